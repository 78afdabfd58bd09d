// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.base.extra.impl;

public class Component10 {
}
