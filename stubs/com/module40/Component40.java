// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module40;

public class Component40 {
}
