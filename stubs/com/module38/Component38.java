// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module38;

public class Component38 {
}
