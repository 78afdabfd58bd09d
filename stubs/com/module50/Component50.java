// Stand-in: a class that com.welnofen.ClassRegistry lists and nothing else uses.
package com.module50;

public class Component50 {
}
