// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module39;

public class Component39 {
}
