// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.support.core.impl;

public class Component03 {
}
