// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module53;

public class Component53 {
}
