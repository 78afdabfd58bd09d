/*
 * Writes Android info and error logs only while the static debug flag is true, prefixing each tag
 * with a string from StringDecoder.
 */
package com.vivo.ad.idcache;

import android.util.Log;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class Logger {
    /**
     * False unless set elsewhere. IdProvider checks it too, so the message concatenation is
     * skipped when logging is off.
     */
    public static boolean debug;

    public static void logInfo(String tag, String message) {
        if (debug) {
            Log.i(StringDecoder.decode(new byte[0], 216) + tag, message);
        }
    }

    public static void logError(String tag, String message, Throwable throwable) {
        if (debug) {
            Log.e(Base64CipherKt.decryptBase64(new byte[0], 146) + tag, message, throwable);
        }
    }
}
