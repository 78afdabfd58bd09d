// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module16;

public class Component16 {
}
