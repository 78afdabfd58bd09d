// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.core.common.impl;

public class Component01 {
}
