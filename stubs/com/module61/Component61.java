// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module61;

public class Component61 {
}
