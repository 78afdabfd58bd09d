// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module18;

public class Component18 {
}
