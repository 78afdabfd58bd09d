// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module55;

public class Component55 {
}
