// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module43;

public class Component43 {
}
