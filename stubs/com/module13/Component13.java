// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module13;

public class Component13 {
}
