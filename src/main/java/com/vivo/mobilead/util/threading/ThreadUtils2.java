/*
 * Gives callers several shared places to run work: a background pool, a network pool, a growable
 * cached pool, the main thread, or one dedicated worker looper thread. Each resource sits in its
 * own nested holder class, so it is built the first time that holder is touched and is then shared
 * by every caller. The static helpers pick a holder and then submit, post or cancel a Runnable.
 * Cancelling works only with the same Runnable instance that was posted.
 */
package com.vivo.mobilead.util.threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ThreadUtils2 {
    public static class BackgroundExecutorHolder {
        /**
         * Two fixed threads over an unbounded deque: once both are busy, extra tasks wait in the
         * queue instead of starting new threads.
         */
        private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
                2, 2, 15, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(Base64CipherKt.decryptBase64(new byte[]{  }, 0x19) )
        );

        public static ThreadPoolExecutor getExecutor() {
            return executor;
        }
    }

    public static class NetworkExecutorHolder {
        /**
         * Same shape as the background pool, but with four threads, so up to four tasks run at
         * once.
         */
        private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
                4, 4, 15, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(StringDecoder.decode(new byte[]{  }, 0x68) )
        );

        public static ThreadPoolExecutor getExecutor() {
            return executor;
        }
    }

    public static class MainHandlerHolder {
        private static final Handler handler = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class WorkerHandlerHolder {
        private static final HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{  }, 0x7c) );
        private static Handler handler;

        public static Handler getHandler() {
            return handler;
        }
        static {
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    public static class CachedExecutorHolder {
        /**
         * Creates threads on demand and reuses idle ones, so submitTask never waits behind busy
         * work.
         */
        private static ExecutorService executor = Executors.newCachedThreadPool(
                new NamedThreadFactory(StringDecoder.decode(new byte[]{  }, 0x40) )
        );

        public static ExecutorService getExecutor() {
            return executor;
        }
    }

    public static <T> Future<T> submitTask(final Callable<T> runnable) {
        return CachedExecutorHolder.getExecutor().submit(runnable);
    }

    public static void runOnNetworkPool(Runnable runnable) {
        NetworkExecutorHolder.getExecutor().execute(runnable);
    }

    /**
     * Only main-thread callers are handed to the network pool; calls from any other thread run
     * synchronously on that thread.
     */
    public static void runAsyncIfOnMain(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            NetworkExecutorHolder.getExecutor().execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static void runOnBackgroundPool(Runnable runnable) {
        BackgroundExecutorHolder.getExecutor().execute(runnable);
    }

    /**
     * Runs inline when already on the main thread, so such a call cannot be cancelled afterwards;
     * otherwise the task is posted.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            MainHandlerHolder.getHandler().post(runnable);
        }
    }

    /**
     * Removes only pending posts; cancelMainThreadTask does the same.
     */
    public static void removeMainThreadCallback(Runnable runnable) {
        MainHandlerHolder.getHandler().removeCallbacks(runnable);
    }

    /**
     * Removing first drops any pending post of this same Runnable, so repeated calls move it to
     * the latest delay instead of stacking runs.
     */
    public static void postOnWorkerThreadDelayed(Runnable runnable, long delay) {
        WorkerHandlerHolder.getHandler().removeCallbacks(runnable);
        WorkerHandlerHolder.getHandler().postDelayed(runnable, delay);
    }

    public static void postOnMainThreadDelayed(Runnable runnable, long delay) {
        MainHandlerHolder.getHandler().postDelayed(runnable, delay);
    }

    public static void cancelMainThreadTask(Runnable runnable) {
        MainHandlerHolder.getHandler().removeCallbacks(runnable);
    }
}
