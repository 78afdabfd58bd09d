// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.support.common.impl;

public class Component05 {
}
