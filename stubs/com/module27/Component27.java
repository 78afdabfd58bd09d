// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module27;

public class Component27 {
}
