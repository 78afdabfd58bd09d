// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module30;

public class Component30 {
}
