package com.vivo.ad.model;

/**
 * Stand-in for the ad SDK's (obfuscated) ad item model: only the accessors the ad reporter
 * reads (id text, two counters, a flag, the native info, the material, the extra object).
 */
public class b {

    public String L() {
        return "";
    }

    public int n() {
        return 0;
    }

    public int l() {
        return 0;
    }

    public boolean e0() {
        return false;
    }

    public w J() {
        return null;
    }

    public w g() {
        return null;
    }

    public Object f() {
        return null;
    }
}
