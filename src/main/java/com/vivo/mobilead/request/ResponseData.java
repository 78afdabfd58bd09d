/*
 * Holds an answer's body stream and headers; content and inputStream name the same stream object,
 * so reading through one consumes the other.
 */
package com.vivo.mobilead.request;

import java.io.InputStream;
import java.util.Map;

/** The body and headers of an HTTP 200 answer. */
public class ResponseData {
    public final InputStream content;
    public final InputStream inputStream;
    public final Map<String, String> headers;

    public ResponseData(InputStream content, Map<String, String> headers) {
        this.content = content;
        this.inputStream = content;
        this.headers = headers;
    }
}
