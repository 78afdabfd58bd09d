/*
 * Encrypts and decrypts strings with a symmetric cipher, using Base64 text as the carried form.
 * Both directions take the IV from clientSeed's bytes and the key from serverSeed's bytes through
 * toSecretKey, so decrypt only reverses encrypt when given the same two seeds. decrypt runs the
 * steps backwards: first Base64 decode, then the cipher. Byte and string conversions use the
 * platform default charset.
 */
package com.vivo.httpdns.env;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class CipherUtils {
    public static final String IV = null;
    public static final String KEY = null;
    public static final String ENCODING = null;
    private static final String TRANSFORMATION = null;
    private static final String ALGORITHM = null;

    public static String decrypt(String sSrc, String clientSeed, String serverSeed) throws Exception {
        byte[] raw = Base64.decode(sSrc, 0);
        IvParameterSpec iv = new IvParameterSpec(clientSeed.getBytes());
        SecretKey skeySpec = toSecretKey(serverSeed);
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 149));
        // Mode 2 is Cipher.DECRYPT_MODE. doFinal throws on a wrong key, wrong IV or damaged input,
        // and the exception reaches the caller.
        cipher.init(2, skeySpec, iv);
        byte[] original = cipher.doFinal(raw);
        return new String(original);
    }

    public static String encrypt(String sSrc, String clientSeed, String serverSeed) throws Exception {
        IvParameterSpec iv = new IvParameterSpec(clientSeed.getBytes());
        SecretKey skeySpec = toSecretKey(serverSeed);
        Cipher cipher = Cipher.getInstance(Base64CipherKt.decryptBase64(new byte[]{}, 41));
        // Mode 1 is Cipher.ENCRYPT_MODE. The Base64 flag 0 (DEFAULT) matches the flag decrypt uses
        // to decode.
        cipher.init(1, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes());
        return Base64.encodeToString(encrypted, 0);
    }

    public static SecretKey toSecretKey(String key) throws NoSuchAlgorithmException {
        // The seed's byte length becomes the key length, and Cipher.init rejects lengths the
        // algorithm does not accept.
        return new SecretKeySpec(key.getBytes(), StringDecoder.decode(new byte[]{}, 74));
    }
}
