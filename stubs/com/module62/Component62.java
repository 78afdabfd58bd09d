// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module62;

public class Component62 {
}
