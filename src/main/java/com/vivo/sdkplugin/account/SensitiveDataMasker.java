/*
 * Masks a string for display, choosing the rule by which Validator format the text matches. Text
 * in the main format keeps a short prefix, the last character of its first part and everything
 * after the separator. The alternate format hides characters 3 through 6, and any other text keeps
 * up to four leading characters plus the last one.
 */
package com.vivo.sdkplugin.account;

import android.text.TextUtils;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import com.vivo.sdkplugin.config.validation.Validator;

/**
 * 敏感数据遮罩工具。
 */
public class SensitiveDataMasker {
    public static String maskSensitiveText(String text) {
        // Null and empty input both return an empty string.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String masked = text;
        if (Validator.isValidFormat(text)) {
            String[] split = text.split(Base64CipherKt.decryptBase64(new byte[]{  }, 0xfe) );
            int prefixLen = split[0].length();
            if (prefixLen > 3) {
                // Example: a 10-character first part gives 7, capped to 4, so four leading
                // characters survive. A 5-character first part gives 2, and a first part of 3
                // characters or fewer stays unmasked.
                prefixLen = prefixLen - 3;
                int minLen = prefixLen > 4 ? 4 : prefixLen;
                masked = split[0].substring(0, minLen) + Base64CipherKt.decryptBase64(new byte[]{  }, 0x5d)  + split[0].substring(split[0].length() - 1) + StringDecoder.decode(new byte[]{ 4 }, 0x44) + split[1];
            }
        } else if (Validator.isValidAltFormat(text)) {
            masked = text.substring(0, 3) + Base64CipherKt.decryptBase64(new byte[]{  }, 0xf0)  + text.substring(7);
        } else {
            int len = masked.length();
            if (len > 3) {
                // Example: length 8 gives 5, capped to 4, so four leading characters, the filler
                // and the last character remain.
                int prefixLen = len - 3;
                int minLen = prefixLen > 4 ? 4 : prefixLen;
                masked = masked.substring(0, minLen) + StringDecoder.decode(new byte[]{  }, 0x54) + masked.substring(masked.length() - 1);
            }  else if (len == 3) {
                masked = masked.substring(0, 1) + Base64CipherKt.decryptBase64(new byte[]{  }, 0x65) + masked.substring(masked.length() - 1);
            } else if (len == 2) {
                masked = masked.substring(0, 1) + Base64CipherKt.decryptBase64(new byte[]{  }, 0x92) ;
            }
        }
        return masked;
    }
}
