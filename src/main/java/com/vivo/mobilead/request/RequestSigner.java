/*
 * Computes a request signature as a hex digest. sign() joins the upper-cased HTTP method, the URL
 * path and a canonical query string with carriage returns, then hashes them with HashUtil.hashHex.
 * buildQuery() URL-encodes non-empty values and orders the pairs by key in a TreeMap before
 * joining them, so equal parameters give the same digest whatever the input map's iteration order.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.vivo.mobilead.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeMap;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class RequestSigner {

    public RequestSigner() {
    }

    public static String sign(String method, String url, Map<String, String> params) throws Exception {
        // A malformed url throws MalformedURLException, which sign() passes on through its throws
        // clause.
        URL text = new URL(url);
        // Used only for logging; the message has no effect on the digest.
        String message = StringDecoder.decode(new byte[]{},171) + text.getPath();
        Logger.i(Base64CipherKt.decryptBase64(new byte[]{},234), message);
        StringBuilder stringBuilder = new StringBuilder();
        // Method "post" with path "/a/b" yields "POST\r/a/b\r" followed by the query string.
        stringBuilder.append(method.toUpperCase())
                .append("\r")
                .append(text.getPath())
                .append("\r");
        String query = buildQuery(params);
        stringBuilder.append(query);
        return HashUtil.hashHex(stringBuilder.toString());
    }

    /**
     * params must be non-null, or entrySet() throws NullPointerException.
     */
    private static String buildQuery(Map<String, String> params) throws Exception {
        SortedMap<String, String> sortedMap = new TreeMap();

        try {
            StringBuilder query = new StringBuilder();
            Iterator iterator = params.entrySet().iterator();

            String value;
            while (iterator.hasNext()) {
                Entry<String, String> entry = (Entry) iterator.next();
                // Null or empty values skip encoding; a null value is later appended as the text
                // "null" by StringBuilder.
                if (TextUtils.isEmpty(entry.getValue())) {
                    value = entry.getValue();
                } else {
                    String encoderValue = URLEncoder.encode(entry.getValue(),
                            StringDecoder.decode(new byte[]{},64));
                    value = encoderValue;
                }

                // TreeMap sorts keys in natural String order, which fixes the pair order that is
                // signed.
                sortedMap.put(entry.getKey(), value);
            }

            iterator = sortedMap.entrySet().iterator();

            // Sorted key/value pairs joined into the string that gets signed
            while (iterator.hasNext()) {
                Entry<String, String> entry = (Entry) iterator.next();
                // The separator goes before every pair except the first.
                if (query.length() > 0) {
                    query.append(StringDecoder.decode(new byte[]{},192));
                }

                query.append(entry.getKey())
                        .append(StringDecoder.decode(new byte[]{},104))
                        .append(entry.getValue());
            }

            // The fixed suffix is appended even when params is empty.
            query.append(StringDecoder.decode(new byte[]{},46))
                    .append(Base64CipherKt.decryptBase64(new byte[]{},36))
                    .append(Base64CipherKt.decryptBase64(new byte[]{},203))
                    .append(Base64CipherKt.decryptBase64(new byte[]{},195));
            value = query.toString();
            return value;
        } catch (UnsupportedEncodingException e) {
            throw new Exception(e);
        }
    }
}
