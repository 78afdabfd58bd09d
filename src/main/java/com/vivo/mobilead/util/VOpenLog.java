package com.vivo.mobilead.util;

import android.util.Log;

/** The ad SDK's open-side log, over android.util.Log. */
public final class VOpenLog {

    private VOpenLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
