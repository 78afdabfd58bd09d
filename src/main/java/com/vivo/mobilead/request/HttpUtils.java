/*
 * Static, stateless helpers for building, signing and reading ad request URLs and HTTP traffic.
 * parseQuery turns a URL's query into a map; signUrl and sendRequest pass that map to
 * RequestSigner.sign, and signUrl then appends the signature through appendParam, which
 * URL-encodes values with urlEncode. fillTemplate substitutes click coordinates, timings and ad
 * bounds into a request template. Most methods catch their own failures and return the input or an
 * empty result instead of throwing. readAllBytes and copyStream are the exceptions: they propagate
 * IOException.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONObject;

public class HttpUtils extends BaseNetwork {

    /**
     * Returns its argument unchanged, including null.
     */
    public static String identity(String s) {
        return s;
    }

    /** Flatten multi-value headers map into single-value map (take first value). */
    public static Map<String, String> flattenHeaders(Map<String, List<String>> headers) {
        Map<String, String> out = new HashMap<String, String>();
        // A null or empty header map yields an empty, mutable map rather than null.
        if (headers == null || headers.size() == 0) {
            return out;
        }
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            // Entries with a null key are skipped, so only named headers are kept.
            if (e.getKey() != null) {
                java.util.List<String> values = e.getValue();
                // Only the first value survives, so {"A": ["x", "y"]} becomes {"A": "x"}.
                out.put(e.getKey(), values.get(0));
            }
        }
        return out;
    }

    /** Base64-encodes the string's bytes without line wrapping; returns the input on failure. */
    public static String base64Encode(String source) {
        try {
            // The string is turned into bytes with the platform default charset, and NO_WRAP keeps
            // the output on one line.
            byte[] encoded = Base64.encode(source.getBytes(), Base64.NO_WRAP);
            String base64 = new String(encoded, StringDecoder.decryptBase64(new byte[]{}, 30));
            return base64;
        } catch (Exception e) {
            Logger.error(StringDecoder.decryptBase64(new byte[]{}, 255), Base64CipherKt.decryptBase64(
                    new byte[]{}, 184),
                    e);
        }
        // Reached only after an exception, so callers get the original text back and cannot tell
        // it apart from a successful encoding.
        return source;
    }

    public static String urlEncode(String source) {
        try {
            // The charset name is decoded at run time; if encoding fails, the error is logged and
            // the raw source is returned below.
            return URLEncoder.encode(source, Base64CipherKt.decryptBase64(new byte[]{}, 40));
        } catch (Exception e) {
            Logger.error(Base64CipherKt.decryptBase64(new byte[]{}, 1), StringDecoder.decryptBase64(
                    new byte[]{}, 176
            ), e);
        }
        return source;
    }

    public static String signUrl(String url) {
        // The query values are URL-decoded before signing, so the signer sees plain values.
        HashMap params = parseQuery(url, true);
        try {
            String sign = RequestSigner.sign(Base64CipherKt.decryptBase64(new byte[]{}, 163), url,
                    params);
            try {
                Logger.debug(StringDecoder.decryptBase64(new byte[]{}, 73), Base64CipherKt.decryptBase64(
                        new byte[]{}, 45) + sign);
                // The signature value is URL-encoded by appendParam; if this step throws, the URL
                // is returned unsigned.
                url = appendParam(url, Base64CipherKt.decryptBase64(new byte[]{}, 106), sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // On any failure in signing or appending, this is the URL exactly as passed in.
        return url;
    }

    public static String parseHeaderParam(Map<String, String> headers, String defaultValue) {
        // The header name is looked up exactly as given, so the caller's map must use the same key
        // spelling and case.
        String headerValue = headers.get(Base64CipherKt.decryptBase64(new byte[]{}, 243));
        if (headerValue != null) {
            String[] split = headerValue.split(Base64CipherKt.decryptBase64(new byte[]{},
                    240
            ));
            // The loop starts at index 1, so the first segment of the header value is never
            // matched as a pair.
            for (int i = 1; i < split.length; i++) {
                String[] splitItem = split[i].trim().split(Base64CipherKt.decryptBase64(new byte[]{},
                        115
                ));
                // Only a segment that splits into exactly two parts and whose name equals the
                // decoded key counts; the first match wins.
                if (splitItem.length == 2 && splitItem[0].equals(Base64CipherKt.decryptBase64(new byte[]{}, 51))) {
                    return splitItem[1];
                }
            }
        }
        return defaultValue;
    }

    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is read in 8 KB chunks until read returns -1. The input is not closed here.
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int nRead = in.read(buffer, 0, buffer.length);
                if (nRead == -1) {
                    break;
                }
                out.write(buffer, 0, nRead);
            }
        } finally {
            out.flush();
        }
        // An empty stream gives a zero-length array.
        if (out.toByteArray() != null) {
            return out.toByteArray();
        }
        return new byte[0];
    }

    public static void useDefaultSslContext(HttpsURLConnection httpsURLConnection) {
        try {
            SSLContext sslContext = SSLContext.getInstance(StringDecoder.decryptBase64(new byte[]{}, 64));
            // Passing nulls makes the context use the default key managers, trust managers and
            // secure random source.
            sslContext.init(null, null, null);
            // Any exception leaves the connection's existing socket factory in place.
            httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
        }
    }

    /** Copies the input into the output, then flushes and closes the output. */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // The copy uses a 1 KB buffer and returns as soon as read reports end of stream.
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int byteCount = in.read(buffer, 0, buffer.length);
                if (byteCount != -1) {
                    out.write(buffer, 0, byteCount);
                } else {
                    return;
                }
            }
        } finally {
            // This runs after both a normal return and an IOException. The output is flushed and
            // closed, while the input is left for the caller to close.
            if (out != null) {
                try {
                    out.flush();
                } catch (Exception ignored) {
                }
                IoUtils.closeQuietly(out);
            }
        }
    }

    public static String sendRequest(String url1, boolean isParse1, String url2, boolean isParse2) {
        // Each URL's query is decoded only if its own flag is set.
        HashMap params1 = parseQuery(url1, isParse1);
        HashMap params2 = parseQuery(url2, isParse2);
        String urlString = "";
        try {
            if (!(params1 == null || params2 == null)) {
                // Keys from url2 overwrite the same keys from url1; for example {a:1, b:2} merged
                // with {b:3} gives {a:1, b:3}.
                params1.putAll(params2);
            }
            // The signature is computed over url1 and the merged parameters.
            urlString = RequestSigner.sign(Base64CipherKt.decryptBase64(new byte[]{}, 59), url1,
                    params1);
            try {
                Logger.debug(Base64CipherKt.decryptBase64(new byte[]{}, 198), StringDecoder.decryptBase64(new byte[]{}, 103) + urlString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Returns the signature, or "" if signing threw.
        return urlString;
    }

    public static void requestAndStore(String url, Map<String, String> params) {
        try {
            // Unlike signUrl, this signs the caller's map as given, without parsing the URL.
            String urlString = RequestSigner.sign(Base64CipherKt.decryptBase64(new byte[]{}, 250),
                    url, params);
            try {
                Logger.debug(Base64CipherKt.decryptBase64(new byte[]{}, 114), StringDecoder.decryptBase64(new byte[]{}, 42) + urlString);
                // The signature is written into the caller's map, so the map must be mutable. It
                // is skipped if signing or the debug log throws.
                params.put(StringDecoder.decryptBase64(new byte[]{}, 13), urlString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static String appendParam(String url, String key, String value) {
        // The separator placed before the key depends on whether the URL already contains the
        // decoded marker. Only the value is URL-encoded; the key is appended as is.
        if (url.contains(StringDecoder.decryptBase64(new byte[]{}, 235))) {
            return url + Base64CipherKt.decryptBase64(new byte[]{}, 104) + key +
                    StringDecoder.decryptBase64(new byte[]{}, 94) + urlEncode(value);
        }
        return url + Base64CipherKt.decryptBase64(new byte[]{}, 202) + key +
                Base64CipherKt.decryptBase64(new byte[]{}, 206) + urlEncode(value);
    }

    public static HashMap parseQuery(String s, boolean isParse) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Null or empty input gives an empty map; this method never returns null.
        if (TextUtils.isEmpty(s)) {
            return map;
        }
        if (s.contains(Base64CipherKt.decryptBase64(new byte[]{}, 51))) {
            try {
                // Keeps the second piece of the split. If the split yields no second piece, the
                // exception is caught and the query becomes empty, so an empty map is returned
                // after the error is logged.
                s = s.split(Base64CipherKt.decryptBase64(new byte[]{}, 252))[1];
            } catch (Exception e) {
                e.printStackTrace();
                s = "";
            }
        }
        // String.split treats the decoded separators as regular expressions.
        if (!TextUtils.isEmpty(s) && s.contains(Base64CipherKt.decryptBase64(new byte[]{}, 40))) {
            String[] strArray = s.split(StringDecoder.decryptBase64(new byte[]{}, 220));
            for (String subStr : strArray) {
                // A piece that splits into three or more parts keeps only the second part as its
                // value; a repeated key keeps the last value seen.
                String[] parts = subStr.split(StringDecoder.decryptBase64(new byte[]{}, 98));
                if (parts.length > 1) {
                    if (TextUtils.isEmpty(parts[1])) {
                        parts[1] = "";
                    }
                    String urlEncode = parts[1];
                    if (isParse) {
                        try {
                            // If decoding fails, the raw encoded value is stored instead.
                            urlEncode = URLDecoder.decode(parts[1],
                                    StringDecoder.decryptBase64(new byte[]{}, 166));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    map.put(parts[0], urlEncode);
                } else if (parts.length == 1) {
                    // A key with no value part is stored with an empty string.
                    map.put(parts[0], "");
                }
            }
            return map;
        }
        // Reached when there is nothing to split into pairs; the map returned is empty.
        Logger.error(Base64CipherKt.decryptBase64(new byte[]{}, 15), StringDecoder.decryptBase64(new byte[]{}, 69));
        return map;
    }

    public static String fillTemplate(String requestTemp, long clickTime, int downX,
            float adDownX, float adDownY,
            float downMillis, float adUpX, float adUpY,
            float downMillis2, float upX, float upY, AdInfo adInfo, int batchAttr, String adTitle, String deviceInfo,
            String clientId, String promotionId, String appSource) {
        String requestTemp2 = requestTemp;
        // The title, device, client and promotion placeholders are filled only for batchAttr 2;
        // for any other value they remain in the result.
        if (batchAttr == 2) {
            if (requestTemp.contains(StringDecoder.decryptBase64(new byte[]{}, 150))) {
                requestTemp2 = requestTemp.replace(StringDecoder.decryptBase64(new byte[]{}, 151),
                        urlEncode(batchAttr + ""));
            }
            if (requestTemp2.contains(StringDecoder.decryptBase64(new byte[]{}, 191))) {
                requestTemp2 = requestTemp2.replace(StringDecoder.decryptBase64(new byte[]{}, 106), urlEncode(adTitle));
            }
            if (requestTemp2.contains(StringDecoder.decryptBase64(new byte[]{}, 8))) {
                requestTemp2 = requestTemp2.replace(StringDecoder.decryptBase64(new byte[]{}, 40), urlEncode(deviceInfo));
            }
            if (requestTemp2.contains(Base64CipherKt.decryptBase64(new byte[]{}, 132))) {
                requestTemp2 = requestTemp2.replace(StringDecoder.decryptBase64(new byte[]{}, 197), urlEncode(clientId));
            }
            if (requestTemp2.contains(Base64CipherKt.decryptBase64(new byte[]{}, 224))) {
                requestTemp2 = requestTemp2.replace(StringDecoder.decryptBase64(new byte[]{}, 50), urlEncode(promotionId));
            }
        }
        // The click time and downX are URL-encoded, while the float values below are inserted raw
        // through string concatenation.
        if (requestTemp2.contains(Base64CipherKt.decryptBase64(new byte[]{}, 48))) {
            requestTemp2 = requestTemp2.replace(StringDecoder.decryptBase64(new byte[]{}, 103), urlEncode(clickTime + ""));
        }
        if (requestTemp2.contains(Base64CipherKt.decryptBase64(new byte[]{}, 103))) {
            requestTemp2 = requestTemp2.replace(Base64CipherKt.decryptBase64(new byte[]{}, 102), urlEncode(downX + ""));
        }
        if (requestTemp2.contains(StringDecoder.decryptBase64(new byte[]{}, 16))) {
            // Float-to-string conversion gives forms such as 12.5f to "12.5" and 3f to "3.0".
            requestTemp2 = requestTemp2.replace(StringDecoder.decryptBase64(new byte[]{}, 172), downMillis + "");
        }
        if (requestTemp2.contains(Base64CipherKt.decryptBase64(new byte[]{}, 221))) {
            requestTemp2 = requestTemp2.replace(StringDecoder.decryptBase64(new byte[]{}, 92), adUpX + "");
        }
        if (requestTemp2.contains(Base64CipherKt.decryptBase64(new byte[]{}, 160))) {
            requestTemp2 = requestTemp2.replace(Base64CipherKt.decryptBase64(new byte[]{}, 26), adDownX + "");
        }
        if (requestTemp2.contains(Base64CipherKt.decryptBase64(new byte[]{}, 169))) {
            requestTemp2 = requestTemp2.replace(Base64CipherKt.decryptBase64(new byte[]{}, 177), adDownY + "");
        }
        if (requestTemp2.contains(StringDecoder.decryptBase64(new byte[]{}, 51))) {
            requestTemp2 = requestTemp2.replace(StringDecoder.decryptBase64(new byte[]{}, 69), adUpY + "");
        }
        if (requestTemp2.contains(Base64CipherKt.decryptBase64(new byte[]{}, 30))) {
            requestTemp2 = requestTemp2.replace(StringDecoder.decryptBase64(new byte[]{}, 145), downMillis2 + "");
        }
        if (requestTemp2.contains(Base64CipherKt.decryptBase64(new byte[]{}, 50))) {
            requestTemp2 = requestTemp2.replace(Base64CipherKt.decryptBase64(new byte[]{}, 18), upX + "");
        }
        if (requestTemp2.contains(Base64CipherKt.decryptBase64(new byte[]{}, 107))) {
            requestTemp2 = requestTemp2.replace(StringDecoder.decryptBase64(new byte[]{}, 100), upY + "");
        }
        // With ad info, its enabled flag and its left, top, right and bottom bounds are filled in.
        // Without it, only the enabled placeholder is filled, with "false".
        if (adInfo != null) {
            if (requestTemp2.contains(Base64CipherKt.decryptBase64(new byte[]{}, 46))) {
                requestTemp2 = requestTemp2.replace(StringDecoder.decryptBase64(new byte[]{},
                        49), Boolean.toString(adInfo.isEnabled()));
            }
            if (requestTemp2.contains(Base64CipherKt.decryptBase64(new byte[]{}, 146))) {
                requestTemp2 = requestTemp2.replace(StringDecoder.decryptBase64(new byte[]{}, 7), adInfo.getLeft() + "");
            }
            if (requestTemp2.contains(Base64CipherKt.decryptBase64(new byte[]{}, 169))) {
                requestTemp2 = requestTemp2.replace(Base64CipherKt.decryptBase64(new byte[]{}, 161), adInfo.getTop() + "");
            }
            if (requestTemp2.contains(Base64CipherKt.decryptBase64(new byte[]{}, 246))) {
                requestTemp2 = requestTemp2.replace(StringDecoder.decryptBase64(new byte[]{}, 138), adInfo.getRight() + "");
            }
            if (requestTemp2.contains(Base64CipherKt.decryptBase64(new byte[]{}, 143))) {
                requestTemp2 = requestTemp2.replace(StringDecoder.decryptBase64(new byte[]{}, 21), adInfo.getBottom() + "");
            }
        } else if (requestTemp2.contains(Base64CipherKt.decryptBase64(new byte[]{}, 104))) {
            requestTemp2 = requestTemp2.replace(Base64CipherKt.decryptBase64(new byte[]{}, 95), Boolean.toString(false));
        }
        // The app source is inserted unencoded and only when it is non-empty; otherwise its
        // placeholder stays in the returned template.
        if (requestTemp2.contains(Base64CipherKt.decryptBase64(new byte[]{}, 11)) && !TextUtils.isEmpty(appSource)) {
            return requestTemp2.replace(Base64CipherKt.decryptBase64(new byte[]{}, 207),
                    appSource);
        }
        return requestTemp2;
    }

    public static String toJsonString(HashMap<String, String> map) {
        String str = "";
        JSONObject jSONObject = new JSONObject();
        // A null or empty map gives "" rather than "{}".
        if (map == null || map.size() == 0) {
            return str;
        }
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with an empty key or value are left out of the JSON, and all stored
                // values are JSON strings.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        jSONObject.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If any put fails, the whole result is "" rather than partial JSON.
                        return str;
                    }
                }
            }
        } catch (Exception e2) {
        }
        return jSONObject.toString();
    }
}
