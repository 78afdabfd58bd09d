package com.vivo.httpdns.http;

/**
 * A server's answer; {@link #exception} tells why a request was not sent.
 */
public class HttpResponse {
    public int statusCode;
    public String message;
    public String body;
    public HttpException exception;

    public boolean isSuccessful() {
        return statusCode == 200;
    }

    public boolean isFailure() {
        return !isSuccessful();
    }

    public boolean hasError() {
        return exception != null;
    }
}
