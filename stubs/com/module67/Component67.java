// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module67;

public class Component67 {
}
