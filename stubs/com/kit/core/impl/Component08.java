// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.kit.core.impl;

public class Component08 {
}
