// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module41;

public class Component41 {
}
