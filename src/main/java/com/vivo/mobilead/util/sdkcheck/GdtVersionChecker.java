/*
 * Reports whether the linked GDT SDK's version string exactly equals a constant from
 * StringDecoder.decode; a null version yields false.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.qq.e.comm.managers.status.SDKStatus;

import app.crypto.text.StringDecoder;

/**
 * @Description GDT 版本校验。
 */
public class GdtVersionChecker {
    
    public static boolean isGdtVersionMatched() {
        String version = SDKStatus.getSDKVersion();
        return StringDecoder.decode(new byte[]{  }, 0xb5) .equals(version);
    }
}
