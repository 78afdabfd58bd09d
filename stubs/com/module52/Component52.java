// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module52;

public class Component52 {
}
