// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module59;

public class Component59 {
}
