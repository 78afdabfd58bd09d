package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.AppConfig;
import com.vivo.unionsdk.Bootstrap;
import com.vivo.unionsdk.net.RequestSigner;
import com.vivo.unionsdk.report.DeviceInfoReporter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.crypto.text.Base64CipherKt;

/**
 * Query strings: appending parameters, reading them back, and the request signature.
 */
public final class UrlHelpers {

    private UrlHelpers() {
    }

    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            sb.append(separator).append(AppConfig.encode(entry.getKey())).append('=').append(AppConfig.encode(entry.getValue()));
            separator = '&';
        }
        return sb.toString();
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** The URL without its query and fragment. */
    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /**
     * Name and value of the signature parameter of a POST request: the parameters signed by
     * RequestSigner, under the key CookieReporter gives the same signature.
     */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        Context context = Bootstrap.getContext();
        String sign = RequestSigner.buildSignedQuery(context, params);
        if (TextUtils.isEmpty(sign)) {
            return new String[0];
        }
        return new String[]{Base64CipherKt.decryptBase64(new byte[]{}, 185), sign};
    }

    /** Adds the device's general parameters (the ids every account request carries). */
    public static void appendAccountGeneralParams(Context context, HashMap<String, String> params) {
        DeviceInfoReporter.addDeviceIds(params, context);
    }
}
