// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.kit.extra.impl;

public class Component02 {
}
