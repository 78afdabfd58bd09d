// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module37;

public class Component37 {
}
