package com.vivo.unionsdk.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Lets a call through once: a repeated call of the same method is to be blocked.
 */
public final class DoubleCallInterceptor {
    private static final Set<String> CALLED = new HashSet<>();

    private DoubleCallInterceptor() {
    }

    /** True when the method was called before (the call is to be blocked). */
    public static synchronized boolean intercept(String methodSignature) {
        return !CALLED.add(methodSignature);
    }
}
