package com.droplb;

/** Stand-in for the config library's native wrapper: releasing it has nothing to free here. */
public final class NativeBridge {

    private NativeBridge() {
    }

    public static void release() {
    }
}
