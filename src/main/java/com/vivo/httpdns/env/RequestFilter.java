/*
 * Gates DNS requests by request type and config provider code. Only an HttpRequest under provider
 * 1 or 3 is constrained, and every other combination returns true.
 */
package com.vivo.httpdns.env;

import androidx.annotation.NonNull;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest2;
import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class RequestFilter {

    private static final String TAG = null;

    public static boolean isRequestAllowed(@NonNull DnsRequest2 request, Map<String, String> queryBody, @NonNull Config config) {
        if (request instanceof HttpRequest && config.getProvider() == 1) {
            // For provider 1 the query body must be non-null and contain all four decoded keys.
            // Values are not examined, so a key mapped to null still passes.
            return queryBody != null && queryBody.containsKey(Base64CipherKt.decryptBase64(new byte[]{}, 221)) && queryBody.containsKey(Base64CipherKt.decryptBase64(new byte[]{}, 182)) && queryBody.containsKey(Base64CipherKt.decryptBase64(new byte[]{}, 247)) && queryBody.containsKey(StringDecoder.decode(new byte[]{}, 107));
        } else {
            return true;
        }
    }

    public static boolean isHttpsRequired(@NonNull DnsRequest2 request, @NonNull Config config) {
        if (request instanceof HttpRequest && config.getProvider() == 3) {
            // Provider 3 defers to config.isHttps(), while every other case requires HTTPS.
            return config.isHttps();
        }
        return true;
    }
}
