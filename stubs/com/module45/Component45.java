// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module45;

public class Component45 {
}
