/*
 * Declares entry points implemented in native code and routes responses back to Java. Each
 * dispatchResponse call hands its code, message and extra to the single listener set by
 * setListener, or logs an error when no listener is set.
 */
package com.belviren;

import android.util.Log;

import app.crypto.text.StringDecoder;

public class NativeBridge {

    public static native void TfGFNvKBhUddKtVor(String first, String second, String third);

    public static native void QyCDmRdY(int first, int second);

    public static native void uMrKTmClcejWCY(int first, int second);

    public static native void GrCoGe(String value);

    public static native void KjJxxQJjyudWKH(String value);

    public static native void ldEwYFhGzfXqSNsBJD(String value);

    public static native void uzLNPgp(String first, String second, String third);

    public static native void sQXcXXcCJRsNlklds(int level);

    /**
     * Static, so one listener serves the whole process, and each setListener call replaces the
     * previous one.
     */
    private static ResponseListener listener;

    public static void setListener(ResponseListener listener) {
        NativeBridge.listener = listener;
    }

    public static void dispatchResponse(int code, String message, String extra) {
        // Read once into a local so that the null check and the call use the same listener even if
        // setListener runs in between.
        ResponseListener current = listener;
        if (current != null) {
            current.onResponse(code, message, extra);
        } else {
            Log.e(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 91));
        }
    }

    public interface ResponseListener {
        void onResponse(int code, String message, String result);
    }
}
