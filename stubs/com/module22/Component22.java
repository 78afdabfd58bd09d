// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module22;

public class Component22 {
}
