// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module46;

public class Component46 {
}
