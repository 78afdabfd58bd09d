// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.lib.core.impl;

public class Component09 {
}
