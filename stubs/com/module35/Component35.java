// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module35;

public class Component35 {
}
