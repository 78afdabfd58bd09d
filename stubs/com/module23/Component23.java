// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module23;

public class Component23 {
}
