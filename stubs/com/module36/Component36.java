// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module36;

public class Component36 {
}
