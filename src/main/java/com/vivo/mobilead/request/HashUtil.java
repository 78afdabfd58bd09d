package com.vivo.mobilead.request;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.crypto.text.Base64CipherKt;

public class HashUtil {

    /**
     * Hashes the bytes of the given string and returns the digest as lowercase hexadecimal text.
     *
     * @param string the text to hash
     * @return the lowercase hexadecimal digest
     * @throws NoSuchAlgorithmException if the digest algorithm is not available
     */
    public static final String hashHex(String string) throws NoSuchAlgorithmException {
        char[] strDigits = {
                '0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        try {
            byte[] strTemp = string.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance(Base64CipherKt.decryptBase64(
                    new byte[]{83, 103, 52, 55, 10}, 7
            ));
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = strDigits[byte0 >>> 4 & 0xf];
                str[k++] = strDigits[byte0 & 0xf];
            }
            return new String(str).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}
