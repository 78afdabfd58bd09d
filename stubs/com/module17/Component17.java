// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module17;

public class Component17 {
}
