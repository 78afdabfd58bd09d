package com.vivo.unionsdk.utils;

/**
 * Build variant flags of the client.
 */
public final class MiitHelper {

    private MiitHelper() {
    }

    /** Whether this is the outward (overseas) variant of the client; this build is not. */
    public static boolean isOutward() {
        return false;
    }
}
