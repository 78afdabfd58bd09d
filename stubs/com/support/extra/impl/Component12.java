// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.support.extra.impl;

public class Component12 {
}
