// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module66;

public class Component66 {
}
