// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module48;

public class Component48 {
}
