// Stand-in for the ad template engine: its log, over android.util.Log.
package com.vivo.advv.vaf.virtualview.util;

import android.util.Log;

public final class VVLog {

    private VVLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
