// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module42;

public class Component42 {
}
