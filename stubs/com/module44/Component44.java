// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module44;

public class Component44 {
}
