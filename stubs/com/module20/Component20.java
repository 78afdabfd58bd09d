// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module20;

public class Component20 {
}
