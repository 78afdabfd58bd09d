// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module28;

public class Component28 {
}
