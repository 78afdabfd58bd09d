package com.vivo.mobilead.util.threading;

import android.util.Log;

/** A Runnable whose failure is logged instead of ending its thread. */
public abstract class SafeRunnable implements Runnable {

    public abstract void safelyRun();

    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            Log.e(SafeRunnable.class.getSimpleName(), String.valueOf(t), t);
        }
    }
}
