/*
 * Builds and parses query-style parameter strings. encode sorts the keys and URL-encodes each
 * non-empty key and value. It joins the pairs with separators and then URL-encodes the whole
 * joined string a second time. parseQuery takes the text after a marker and splits it into
 * key/value pairs in an insertion-ordered LinkedHashMap. A malformed pair or a duplicate key makes
 * it return null rather than a partial map.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * 参数处理
 */
public final class UrlParams {

    /**
     * 组装参数
     */
    public static String encode(Map<String,String> params) throws UnsupportedEncodingException{
        List<String> sortedKeys = new ArrayList<>(params.keySet());
        // Sorting makes the output independent of map order, e.g. {b=2, a=1} and {a=1, b=2} encode
        // to the same string.
        java.util.Collections.sort(sortedKeys);
        StringBuilder sb = new StringBuilder();
        String value;
        String key;
        for ( int i= 0; i < sortedKeys.size(); i++ ) {
            key = sortedKeys.get(i);
            value = params.get(key);
            // Empty keys and values are not encoded; a null value is appended by StringBuilder as
            // the text "null".
            if(!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, Base64CipherKt.decryptBase64(new byte[]{}, 56));
            }
            if(!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, Base64CipherKt.decryptBase64(new byte[]{}, 6));
            }
            // The last pair is joined without the trailing separator that follows every earlier
            // pair.
            if ( i == sortedKeys.size() - 1) {
                sb.append(key).append(StringDecoder.decode(new byte[]{}, 241)).append(value);
            } else {
                sb.append(key).append(Base64CipherKt.decryptBase64(new byte[]{}, 69)).append(value).append(Base64CipherKt.decryptBase64(new byte[]{}, 81));
            }
        }
        String encodeStr = sb.toString();
        // The second pass encodes the '%' signs produced in the first pass again, e.g. "%20"
        // becomes "%2520".
        return URLEncoder.encode(encodeStr, Base64CipherKt.decryptBase64(new byte[]{}, 211));
    }

    /**
     * 参数处理
     */
    public static Map<String,String> parseQuery(String qryStr) {
        String[] keys;
        Map params;
        Scanner sc;
        String path = null;
        params = new LinkedHashMap<>();
        // Null or empty input returns an empty map, not null.
        if ( TextUtils.isEmpty(qryStr) ) {
            return params;
        }
        if ( qryStr.contains(Base64CipherKt.decryptBase64(new byte[]{}, 60)) ) {
            // The limit of 2 splits only at the first match, so later occurrences stay in the
            // parameter part; if the marker is missing, path stays null and the empty map is
            // returned.
            keys = qryStr.split(StringDecoder.decode(new byte[]{}, 142), 2);
            if ( keys != null && 2 == keys.length ) {
                path = keys[1];
            }
        }
        if ( !TextUtils.isEmpty(path) ) {
            sc = null;
            try {
                sc= new Scanner(path);
                sc.useDelimiter(StringDecoder.decode(new byte[]{}, 194));
                while( sc.hasNext() ) {
                    keys = sc.next().split(StringDecoder.decode(new byte[]{}, 243), 2);
                    if (keys.length > 2 ) {
                        throw new SecBoxCipherException(Base64CipherKt.decryptBase64(new byte[]{}, 70), -1000);
                    }
                    String key = keys[0];
                    // A pair without the inner separator maps to "", e.g. "flag" gives flag="".
                    String value = keys.length == 1 ? "" : keys[1];
                    // A repeated key stops parsing with an exception, which the catch below
                    // handles.
                    if ( params.containsKey( key ) ) {
                        throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 185), -1000);
                    }
                    params.put( key, value );
                }
            }
            catch (Exception e) {
                SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 209), new StringBuilder(Base64CipherKt.decryptBase64(new byte[]{}, 170)).append(e.getMessage()).toString());
                // On any failure the partly filled map is dropped and the caller gets null; empty
                // input, by contrast, returns an empty map.
                params = null;
            }
            finally {
                // The Scanner is closed on success and on failure.
                if ( sc != null ) {
                    sc.close();
                }
            }
        }
        return params;
    }
}
