// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module51;

public class Component51 {
}
