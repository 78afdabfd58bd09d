// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module58;

public class Component58 {
}
