/*
 * Joins Kotlin reflection's CallableMemberDescriptor and DeserializedMemberDescriptor into one
 * interface, so a single type meets both contracts without declaring anything new.
 */
package ooOOOOo0.oooO0OO.o0O0OO0.o0O0OO0.o0O0OO0.oooO0OO.o0O0OO0.deserialized;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedMemberDescriptor;

public interface CallableDeserializedDescriptor
  extends CallableMemberDescriptor, DeserializedMemberDescriptor
{}
