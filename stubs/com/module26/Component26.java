// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module26;

public class Component26 {
}
