// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module32;

public class Component32 {
}
