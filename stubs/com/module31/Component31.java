// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module31;

public class Component31 {
}
