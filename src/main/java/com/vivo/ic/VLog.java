package com.vivo.ic;

import android.util.Log;

/** Log output of the download library, through android.util.Log. */
public final class VLog {

    private VLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
