/*
 * Returns true only when the KS SDK reports a version equal to the constant from decryptBase64; a
 * null version never matches.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.kwad.sdk.api.KsAdSDK;

import app.crypto.text.Base64CipherKt;

/**
 * @Description KS 版本校验。
 */
public class KsVersionChecker {
    
    public static boolean isKsVersionMatched() {
        String version = KsAdSDK.getSDKVersion();
        return Base64CipherKt.decryptBase64(new byte[]{  }, 0x5f) .equals(version);
    }
}
