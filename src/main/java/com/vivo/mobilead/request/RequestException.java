package com.vivo.mobilead.request;

/** A failed request or answer, with the SDK's error code. */
public class RequestException extends Exception {
    private final int code;

    public RequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
