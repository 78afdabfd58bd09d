package com.vivo.mobilead.util;

import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/** Background work of the caches and the image loader, on ThreadUtils2's pools. */
public final class ExecutorUtil {

    private ExecutorUtil() {
    }

    public static void execute(Runnable runnable) {
        ThreadUtils2.runOnBackgroundPool(runnable);
    }

    public static <T> Future<T> submit(Callable<T> task) {
        return ThreadUtils2.submitTask(task);
    }
}
