// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.shared.core.impl;

public class Component06 {
}
