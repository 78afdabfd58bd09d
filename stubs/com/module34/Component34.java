// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module34;

public class Component34 {
}
