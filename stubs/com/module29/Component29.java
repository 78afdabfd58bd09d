// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module29;

public class Component29 {
}
