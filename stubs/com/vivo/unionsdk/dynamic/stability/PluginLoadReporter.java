package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the stability SDK's plugin-load statistics: each report goes to the log.
 */
public final class PluginLoadReporter {

    private PluginLoadReporter() {
    }

    public static void report(Context context, int result, String plugin, int type) {
        Log.i("PluginLoadReporter", "plugin " + plugin + " load " + result + " type " + type);
    }
}
