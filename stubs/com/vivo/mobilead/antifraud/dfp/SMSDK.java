package com.vivo.mobilead.antifraud.dfp;

/**
 * Stand-in for the device-fingerprint SDK (outside code with an obfuscated entry).
 * Its decoding of a stored id is not available here, so the stored value is handed back unchanged.
 */
public final class SMSDK {

    private SMSDK() {
    }

    public static String xx6(String value, String key) {
        return value;
    }
}
