package com.vivo.mobilead.util;

/** The outcome of an ad load: success, or the error code and message; and the ad network it came from. */
public class LoadResult {
    private boolean success;
    private int code;
    private String message;
    private int source;

    public LoadResult setSuccess(boolean success) { this.success = success; return this; }
    public LoadResult setCode(int code) { this.code = code; return this; }
    public LoadResult setMessage(String message) { this.message = message; return this; }
    public LoadResult setSource(int source) { this.source = source; return this; }

    public boolean isSuccess() { return success; }
    public int getCode() { return code; }
    public String getMessage() { return message; }
    public int getSource() { return source; }
}
