package com.vivo.unionsdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Addresses of the platform's servers and text lookups. The addresses are not known here: they
 * stay empty (requests to them fail) until a setting gives them.
 */
public final class AppConfig {
    /** Event report server. */
    public static String url = "";
    /** Remote configuration server. */
    public static String configUrl = "";
    /** Page whose cookies carry the logged-in account. */
    public static String PLUGIN_COOKIE_KEY = "";
    public static String REPORT_MISS_ORDERS_URL = "";
    public static String QUERY_MISS_ORDERS_URL = "";

    private AppConfig() {
    }

    /** URL-encodes a cookie or parameter value (null as empty). */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The text shown for a message key; the client's texts are its keys themselves. */
    public static String getString(String key) {
        return key;
    }
}
