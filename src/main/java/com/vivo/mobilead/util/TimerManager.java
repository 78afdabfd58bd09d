/*
 * Keeps at most one pending main-thread task per key. Scheduling a key replaces whatever was
 * pending under it, and the map entry is cleared either by cancel or by the task just before it
 * runs. All map access is synchronized on the singleton, because callers may schedule from any
 * thread while tasks run on the main looper.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdItem2;

import java.util.HashMap;
import java.util.Map;

/** Tasks run once on the main thread after a delay, kept under a key until they run or are dropped. */
public final class TimerManager {
    private static final TimerManager INSTANCE = new TimerManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> tasks = new HashMap<>();

    private TimerManager() {
    }

    public static TimerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(final long key, final Runnable task, long delayMs, AdItem2 adItem) {
        // Cancelling first makes a repeated key replace the earlier task instead of letting both
        // run.
        cancel(key);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (TimerManager.this) {
                    // The identity check removes the entry only if it still belongs to this
                    // wrapper, so a newer task under the same key stays tracked.
                    if (tasks.get(key) == this) {
                        tasks.remove(key);
                    }
                }
                // The task runs outside the lock, so other threads can schedule or cancel while it
                // works.
                task.run();
            }
        };
        tasks.put(key, run);
        handler.postDelayed(run, delayMs);
    }

    public synchronized void cancel(long key) {
        Runnable run = tasks.remove(key);
        if (run != null) {
            handler.removeCallbacks(run);
        }
    }

    public void remove(long key) {
        cancel(key);
    }

    public synchronized boolean isScheduled(long key) {
        return tasks.containsKey(key);
    }
}
