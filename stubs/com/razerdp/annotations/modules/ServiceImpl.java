package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Stand-in for the module system's service annotation: a marker; the project's registries are written by hand. */
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
