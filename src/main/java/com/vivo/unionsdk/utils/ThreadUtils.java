package com.vivo.unionsdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.ad.log.MainHandler;

/**
 * The UI thread (the project's main handler) and a pool of worker threads.
 */
public final class ThreadUtils {
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "platform-client-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    };

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(sThreadFactory);

    private ThreadUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        MainHandler.post(runnable);
    }

    public static void runOnUiThread(long delayMs, Runnable runnable) {
        MainHandler.postDelayed(runnable, delayMs);
    }

    public static void removeFromUiThread(Runnable runnable) {
        MainHandler.getHandler().removeCallbacks(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        WORKERS.execute(runnable);
    }
}
