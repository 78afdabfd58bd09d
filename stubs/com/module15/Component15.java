// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module15;

public class Component15 {
}
