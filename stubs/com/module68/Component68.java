// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module68;

public class Component68 {
}
