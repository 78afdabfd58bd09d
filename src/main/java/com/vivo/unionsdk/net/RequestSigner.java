/*
 * Builds a signature string for a request from its parameter values only; keys never enter it.
 * buildSignedQuery has collectValues gather and URL-decode the values, then signSortedValues sorts
 * them and hands them to signAndEncode. signAndEncode joins the values with a fixed separator,
 * removes four-byte sequences via stripFourByteChars, turns the text into a long with
 * Wave.waveStringNet, and URL-encodes a prefixed form of that number. A null params map, a null
 * context and exceptions in the signing steps all yield an empty string.
 */
package com.vivo.unionsdk.net;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class RequestSigner {

    // 参数签名生成算法
    public static String buildSignedQuery(Context context, HashMap<String, String> params) {
        ArrayList<String> values = null;

        // A null map is logged with a fresh Throwable to capture the caller's stack, and it signs
        // as "".
        if (params == null) {
            LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 16),
                    StringDecoder.decode(new byte[]{}, 142),
                    new Throwable());
            return "";
        } else {
            // Passing true makes collectValues URL-decode each value before signing.
            values = collectValues(params, true);
        }
        return signSortedValues(context, values);
    }

    private static ArrayList<String> collectValues(HashMap<String, String> params, boolean urlDecode) {
        ArrayList<String> valueList = new ArrayList<String>();
        // A null or empty map gives an empty list, which signSortedValues turns into "" without
        // calling signAndEncode.
        if (params == null || params.isEmpty()) {
            return valueList;
        }
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String value = entry.getValue();
            // Null values count as empty strings, so they still take a slot in the signed
            // sequence.
            if (value == null) {
                value = "";
            }
            if (urlDecode) {
                try {
                    value = URLDecoder.decode(value, StringDecoder.decode(new byte[]{}, 40));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // A malformed escape such as a lone "%" throws IllegalArgumentException inside
                    // decode, and the value is then kept undecoded rather than dropped.
                    e.printStackTrace();
                }
            }
            valueList.add(value);
        }
        return valueList;
    }

    private static String signSortedValues(Context context, ArrayList<String> values) {
        String sign = "";
        if (values != null && values.size() > 0) {
            // Sorting makes the signature independent of HashMap iteration order. Values {"b","a"}
            // are always signed as "a" then "b", in natural String order.
            Collections.sort(values);
            // Copied into an Object array to match the varargs parameter of signAndEncode.
            final Object[] objParams = new Object[values.size()];
            for (int j = 0; j < values.size(); j++) {
                objParams[j] = values.get(j);
            }
            sign = signAndEncode(context, objParams);
        }
        return sign;
    }

    private static String signAndEncode(final Context context, Object... params) {
        if (null == context || null == params) {
            LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 126),
                    Base64CipherKt.decryptBase64(new byte[]{}, 24));
            return "";
        }

        try {
            StringBuffer tmp = new StringBuffer();
            if (params != null) {
                for (Object param : params) {
                    if (param == null) {
                        param = "";
                    }
                    // The separator is written before each value, including the first, so values
                    // "a" and "b" become sep+"a"+sep+"b".
                    tmp.append(StringDecoder.decode(new byte[]{}, 58));
                    tmp.append(param.toString());
                }
            }

            String paramStr = tmp.toString();
            // Four-byte sequences are removed before waveStringNet sees the text. If stripping
            // fails it returns "", and that empty text is what gets signed.
            paramStr = stripFourByteChars(paramStr);
            long tmpText = Wave.waveStringNet(paramStr);

            // The long from waveStringNet is appended to a fixed prefix, and the whole string is
            // URL-encoded with a fixed charset name.
            String value = StringDecoder.decode(new byte[]{}, 52) + tmpText;
            value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 108));
            return value;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String stripFourByteChars(String input) {
        try {
            List<Byte> filteredBytes = new ArrayList<Byte>();
            // Works on the encoded bytes so that multi-byte characters can be dropped as whole
            // byte runs.
            byte[] bytes = input.getBytes(StringDecoder.decode(new byte[]{}, 206));
            int length = bytes.length;
            int i = 0;
            while (i < length) {
                byte b = bytes[i];
                // A byte in 0xF0–0xF7 (high bits 11110) with at least four bytes left is skipped
                // together with the three bytes after it. With length 6, a lead at i=2 has 4 bytes
                // left and skips indexes 2–5. At i=3 only 3 remain, so that byte is kept.
                if ((b & 0b11111000) == 0b11110000 && length - i >= 4) {
                    i += 3;
                } else {
                    filteredBytes.add(b);
                }
                i++;
            }
            // Copies the boxed Byte list into a primitive array for the String constructor.
            byte[] result = new byte[filteredBytes.size()];
            for (int j = 0; j < filteredBytes.size(); j++) {
                result[j] = filteredBytes.get(j);
            }

            return new String(result, Base64CipherKt.decryptBase64(new byte[]{}, 245));
        } catch (Exception e) {
            String message = e.getMessage();
            LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 138),
                    message, e);
            return "";
        }
    }
}
