// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module56;

public class Component56 {
}
