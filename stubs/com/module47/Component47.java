// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module47;

public class Component47 {
}
