// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module63;

public class Component63 {
}
