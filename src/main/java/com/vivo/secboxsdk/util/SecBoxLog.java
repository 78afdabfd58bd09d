/*
 * Sends error and info messages to Android's Log and puts a fixed prefix in front of every tag;
 * each method returns Log's own result.
 */
package com.vivo.secboxsdk.util;

import app.crypto.text.Base64CipherKt;

public final class SecBoxLog {

    private static String prefixTag(String tag) {
        // String.valueOf turns a null tag into "null", so concat never gets a null argument.
        String str = String.valueOf(tag);
        return Base64CipherKt.decryptBase64(new byte[]{}, 41).concat(str);
    }

    public static int logError(String tag, String log) {
        return android.util.Log.e(prefixTag( tag ), log);
    }

    public static int logThrowable(String tag, String log, Throwable throwable ) {
        return android.util.Log.e(prefixTag( tag ), log, throwable);
    }

    public static int logInfo(String tag, String log ) {
        return android.util.Log.i(prefixTag( tag ), log);
    }
}
