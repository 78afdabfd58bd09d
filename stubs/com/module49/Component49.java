// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module49;

public class Component49 {
}
