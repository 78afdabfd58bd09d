// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module60;

public class Component60 {
}
