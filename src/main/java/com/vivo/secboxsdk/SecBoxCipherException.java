package com.vivo.secboxsdk;

/** A fault of the security box's parameter handling, with its error code. */
public class SecBoxCipherException extends Exception {
    private final int code;

    public SecBoxCipherException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
