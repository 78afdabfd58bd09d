// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module57;

public class Component57 {
}
