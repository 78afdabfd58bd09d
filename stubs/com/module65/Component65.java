// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module65;

public class Component65 {
}
