package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the platform's stability (crash report) SDK: start does nothing, and a reported
 * throwable goes to the log instead of the SDK's server.
 */
public final class StabilityReporter {
    private static final StabilityReporter INSTANCE = new StabilityReporter();

    private StabilityReporter() {
    }

    public static StabilityReporter getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
    }

    public void report(Throwable t, boolean crash) {
        Log.w("StabilityReporter", "reported (crash=" + crash + ")", t);
    }

    public void reportException(Throwable t, boolean crash) {
        report(t, crash);
    }
}
