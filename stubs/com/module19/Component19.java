// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module19;

public class Component19 {
}
