// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module33;

public class Component33 {
}
