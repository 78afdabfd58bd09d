/*
 * Provides small string helpers: null-safe emptiness and blankness checks, a timestamp-plus-random
 * id, random lowercase letters, and a reversible hex encoding. decode parses pairs of hex digits
 * into bytes and flips every bit through invertBytes. encodeToHex does the reverse: it inverts a
 * string's platform-default bytes and writes each byte as hex digits. Logger's TAG is built
 * through decode.
 */
package com.vivo.mobilead.antifraud.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public final class StringUtils {
    public static String generateId() {
        // Locale.CHINA fixes how the numbers are formatted. The random part ranges from 0 to
        // 99999.
        return String.format(Locale.CHINA, StringDecoder.decodeString(new byte[]{}, 74), Long.valueOf(System.currentTimeMillis()), Integer.valueOf(new Random().nextInt(100000)));
    }

    private static String randomLetters(int i) {
        char[] cArr = new char[i];
        Random random = new Random();
        for (int i2 = 0; i2 < i; i2++) {
            // nextInt(26) + 97 covers 'a' to 'z', so 0 gives 'a' and 25 gives 'z'.
            cArr[i2] = (char) (random.nextInt(26) + 97);
        }
        return new String(cArr);
    }

    private static String bytesToHex(byte[] bArr) {
        StringBuilder sb = new StringBuilder(bArr.length << 1);
        for (byte b : bArr) {
            int i = b;
            // Adding 256 maps a signed byte onto 0 to 255; for example, -1 becomes 255, which
            // prints as "ff". One pass is always enough, since a byte is at least -128.
            while (i < 0) {
                i += 256;
            }
            // Values below 16 have a one-digit hex form, so a decoded piece is appended before
            // them.
            if (i < 16) {
                sb.append(Base64CipherKt.decryptBase64(new byte[]{}, 130));
            }
            sb.append(Integer.toString(i, 16));
        }
        return sb.toString();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean textEquals(String str, String str2) {
        return TextUtils.equals(str, str2);
    }

    // Parses a hex string and inverts every byte
    public static String decode(String str) {
        return new String(invertBytes(hexToBytes(str)));
    }

    private static String trimOrNull(String str) {
        return str == null ? null : str.trim();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    private static byte[] invertBytes(byte[] bArr) {
        byte[] bArr2 = new byte[bArr.length];
        for (int i = 0; i < bArr.length; i++) {
            // XOR with -1 flips every bit, so 0x41 becomes 0xBE. Applying it twice restores the
            // input, which is why decode and encodeToHex are inverses.
            bArr2[i] = (byte) (bArr[i] ^ -1);
        }
        return bArr2;
    }

    private static boolean isBlank(String str) {
        // A string counts as blank when it is null, empty, or only whitespace after trimming.
        return isEmpty(str == null ? null : str.trim());
    }

    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    private static byte[] hexToBytes(String str) {
        byte[] bytes = str.getBytes();
        byte[] bArr = new byte[(bytes.length / 2)];
        // The loop steps two characters at a time. An odd-length input makes the last new
        // String(bytes, i, 2) throw, and a non-hex pair throws NumberFormatException.
        for (int i = 0; i < bytes.length; i += 2) {
            // The parsed value, from 0 to 255, is cast to a signed byte: "4a" becomes 74 and "ff"
            // becomes -1.
            bArr[i / 2] = (byte) Integer.parseInt(new String(bytes, i, 2), 16);
        }
        return bArr;
    }

    private static boolean isNotBlank(String str) {
        return !isEmpty(str == null ? null : str.trim());
    }

    // Inverts every byte of the string and writes the result as hex
    private static String encodeToHex(String str) {
        byte[] invertBytes = invertBytes(str.getBytes());
        StringBuilder sb = new StringBuilder(invertBytes.length << 1);
        for (byte b : invertBytes) {
            int i = b;
            // This wraps negative bytes into 0 to 255, the same way bytesToHex does, before they
            // are printed in base 16.
            while (i < 0) {
                i += 256;
            }
            if (i < 16) {
                sb.append(StringDecoder.decodeString(new byte[]{}, 38));
            }
            sb.append(Integer.toString(i, 16));
        }
        return sb.toString();
    }
}
