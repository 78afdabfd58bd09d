/*
 * Checks a string against fixed regular expressions and returns whether it matches as a whole.
 */
package com.vivo.sdkplugin.config.validation;

import android.text.TextUtils;

import java.util.regex.Pattern;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class Validator {
    public static boolean isValidFormat(String str) {
        // Empty strings, and strings without the required substring, are rejected before any regex
        // runs.
        if (TextUtils.isEmpty(str) || !str.contains(StringDecoder.decode(new byte[]{}, 96))) {
            return false;
        }
        return Pattern.compile(Base64CipherKt.decryptBase64(new byte[]{}, 138)).matcher(str).matches();
    }

    public static boolean isValidAltFormat(String str) {
        // Unlike isValidFormat, there is no empty or substring precheck here.
        return Pattern.compile(StringDecoder.decode(new byte[]{}, 155)).matcher(str).matches();
    }
}
