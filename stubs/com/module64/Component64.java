// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module64;

public class Component64 {
}
