// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.common.core.impl;

public class Component04 {
}
