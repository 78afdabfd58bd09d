package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the stability SDK's start-up and plugin-install statistics: each report goes to the log.
 */
public final class StabilityReporter2 {

    private StabilityReporter2() {
    }

    public static void report(Context context, int result, StabilityRecord record) {
        Log.i("StabilityReporter2", "client " + result + " " + record);
    }

    public static void report(Context context, int result, int code, String version) {
        Log.i("StabilityReporter2", "install " + result + "/" + code + " version " + version);
    }

    public static void reportStart(Context context, String version) {
        Log.i("StabilityReporter2", "install start, version " + version);
    }

    /** Times of the client's start-up, in milliseconds. */
    public static class StabilityRecord {
        public long elapsedTime;
        public long clientTime;
        public long initTime;

        @Override
        public String toString() {
            return "StabilityRecord{elapsed=" + elapsedTime + ", client=" + clientTime + ", init=" + initTime + "}";
        }
    }
}
