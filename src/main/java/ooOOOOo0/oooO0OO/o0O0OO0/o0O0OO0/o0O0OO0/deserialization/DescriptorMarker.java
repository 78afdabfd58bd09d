/*
 * Declares an empty interface that adds no members of its own.
 */
package ooOOOOo0.oooO0OO.o0O0OO0.o0O0OO0.o0O0OO0.deserialization;

public interface DescriptorMarker {}
