// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module54;

public class Component54 {
}
