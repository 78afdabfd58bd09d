// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module14;

public class Component14 {
}
