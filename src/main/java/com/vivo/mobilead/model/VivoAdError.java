package com.vivo.mobilead.model;

/** An error of the ad SDK: message and code (the public API's VivoAdError too). */
public class VivoAdError {
    private final String errorMsg;
    private final int code;

    public VivoAdError(String errorMsg, int code) {
        this.errorMsg = errorMsg;
        this.code = code;
    }

    public VivoAdError(int code, String errorMsg) {
        this(errorMsg, code);
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getMsg() {
        return errorMsg;
    }

    public int getCode() {
        return code;
    }
}
