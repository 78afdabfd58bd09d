package com.vivo.httpdns.http;

import java.io.IOException;

/**
 * A request that failed or was not sent.
 */
public class HttpException extends IOException {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
