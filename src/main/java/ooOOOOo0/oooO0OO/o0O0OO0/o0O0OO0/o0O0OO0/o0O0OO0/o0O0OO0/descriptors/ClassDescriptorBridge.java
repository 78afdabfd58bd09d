/*
 * Re-exposes Kotlin reflection's ClassDescriptor under a new interface name, adding no members.
 */
package ooOOOOo0.oooO0OO.o0O0OO0.o0O0OO0.o0O0OO0.o0O0OO0.o0O0OO0.descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

public interface ClassDescriptorBridge extends ClassDescriptor {}
