/*
 * Reads the version from the TT ad manager and returns whether it exactly matches a constant from
 * decryptBase64; a null version yields false.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.crypto.text.Base64CipherKt;

/**
 * @Description TT 版本校验。
 */
public class TtVersionChecker {
    
    public static boolean isTtVersionMatched() {
        String version = TTAdSdk.getAdManager().getSDKVersion();
        return Base64CipherKt.decryptBase64(new byte[]{  }, 0x80) .equals(version);
    }
}
