package com.vivo.mobilead.util;

import com.vivo.mobilead.util.threading.ThreadUtils2;

/** Hands the ad SDK's callbacks to the main thread. */
public final class TaskDispatcher {
    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    private TaskDispatcher() {
    }

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        ThreadUtils2.runOnMainThread(runnable);
    }
}
