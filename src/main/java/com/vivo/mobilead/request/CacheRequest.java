/*
 * Measures a downloaded response body and hands its stream to the file cache under the request
 * URL. The length comes from the stream's available() count, or, when that is zero, from a
 * response header parsed as a long. Errors while reading it are swallowed and leave zero. A static
 * lock makes parseResponse run one call at a time across every instance, so measuring and saving
 * never overlap.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.vivo.mobilead.cache2.FileCache;

import java.io.IOException;
import java.util.Map;

import app.crypto.text.Base64CipherKt;

public class CacheRequest extends BaseRequest<CacheRequest.Response2> {
    private String url;
    /**
     * Static, so one monitor is shared by every CacheRequest; the zero-length array is used only
     * for synchronization.
     */
    private static byte[] LOCK = new byte[0];

    public CacheRequest(String url, RequestConfig requestConfig) {
        super(1, url, requestConfig);
        this.url = url;
    }

    @Override
    public CacheRequest.Response2 parseResponse(ResponseData ret) {
        synchronized (LOCK) {
            Response2 response = new Response2();
            try {
                if (ret != null && ret.inputStream != null) {
                    response.contentLength = ret.inputStream.available();
                }
            } catch (IOException e) {

            }
            try {
                // The header is consulted only when available() returned zero or threw; a missing
                // header or a non-numeric value leaves the length at zero.
                if (response.contentLength == 0) {
                    if (ret != null && ret.headers != null && ret.headers.containsKey(Base64CipherKt.decryptBase64(new byte[]{}, 122))) {
                        String value = ret.headers.get(Base64CipherKt.decryptBase64(new byte[]{}, 207));
                        if (!TextUtils.isEmpty(value)) {
                            response.contentLength = Long.parseLong(value);
                        }
                    }
                }
            } catch (Exception e) {
            }

            // The length is determined before the stream is handed to saveStream.
            if (ret != null && ret.inputStream != null) {
                FileCache.getInstance().saveStream(url, ret.inputStream);
            }
            return response;
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public static class Response2 {
        public long contentLength;
    }
}
