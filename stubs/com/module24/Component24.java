// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module24;

public class Component24 {
}
