// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module21;

public class Component21 {
}
