package com.vivo.mobilead.util;

/** How an ad's click went: whether it succeeded, and otherwise a code and message. */
public class ClickResult {
    public final boolean success;
    public final int code;
    public final String message;

    public ClickResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }
}
