// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.support.shared.impl;

public class Component11 {
}
