package com.vivo.mobilead.util;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of request parameters: AES-GCM under a fresh key, each result the URL-safe Base64 of
 * IV and cipher text. The server's scheme is not in this code; this one is consistent in itself.
 */
public final class SignHelper {
    private static final SignHelper INSTANCE = new SignHelper();
    private final SecureRandom random = new SecureRandom();

    private SignHelper() {
    }

    public static SignHelper getInstance() {
        return INSTANCE;
    }

    public byte[] generateKey() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        return key;
    }

    /** The URL with its query replaced by the encrypted query. */
    public String encryptUrl(String url, byte[] key) throws Exception {
        int query = url.indexOf('?');
        if (query < 0) {
            return url;
        }
        return url.substring(0, query + 1) + encrypt(url.substring(query + 1), key);
    }

    /** The parameters as one encrypted JSON object under "data"; empty for no parameters. */
    public Map<String, String> encryptParams(Map<String, String> params, byte[] key) throws Exception {
        Map<String, String> out = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            out.put("data", encrypt(new JSONObject(params).toString(), key));
        }
        return out;
    }

    private String encrypt(String text, byte[] key) throws Exception {
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
