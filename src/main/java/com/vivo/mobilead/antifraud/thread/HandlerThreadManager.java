package com.vivo.mobilead.antifraud.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import app.crypto.text.Base64CipherKt;

/**
 * Lazily builds one shared instance that owns five started HandlerThreads (types 1, 2, 4, 6, 7)
 * plus a handler on the main looper (type 3), and posts runnables to them by type number. Two maps
 * hold the state: thread id to type lets code ask which managed thread it runs on, and type to
 * handler serves posting. releaseAll quits every background looper and drops the instance, so the
 * next getInstance starts fresh threads. Posting to a type with no handler does nothing.
 */
public class HandlerThreadManager {

    private static String tag = "";
    private static int threadType2 = 2;
    private static int threadTypeMain = 3;
    private static int threadType1 = 1;
    private static int threadType4 = 4;
    private static int threadType7 = 7;
    private static int threadType6 = 6;


    private static HandlerThreadManager instance;

    /**
     * Type 3 is absent here because it is bound to the main looper in the constructor.
     */
    private static int[] threadTypes = new int[]{1, 2, 4, 6, 7};

    /**
     * Keyed by the looper thread's id so that a lookup from Thread.currentThread() finds the type.
     */
    private Map<Long, Integer> threadTypeById = new HashMap<>();
    private SparseArray<Handler> handlers = new SparseArray<>();

    private HandlerThreadManager() {
        for (int i : threadTypes) {
            // Each thread is named with a decoded prefix followed by its type number.
            HandlerThread handlerThread = new HandlerThread(Base64CipherKt.decryptBase64(new byte[]{}, 191) + i);
            handlerThread.start();
            // getLooper waits until the started thread has prepared its looper, so the handler is
            // never built on a null looper.
            Handler handler = new Handler(handlerThread.getLooper());
            threadTypeById.put(handlerThread.getLooper().getThread().getId(), i);
            handlers.put(i, handler);
        }
        // The main looper is registered as type 3
        Handler handler = new Handler(Looper.getMainLooper());
        threadTypeById.put(handler.getLooper().getThread().getId(), 3);
        handlers.put(3, handler);
    }

    /** The type of the managed thread of the id; -1 for a thread that this class doesn't manage. */
    private int getTypeForThreadId(long id) {
        Integer type = threadTypeById.get(id);
        return type != null ? type : -1;
    }

    public static synchronized void releaseAll() {
        if (instance != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : instance.threadTypeById.entrySet()) {
                // The main looper must not be quit, so its entry is skipped by comparing thread
                // ids.
                if (entry.getKey() != mainHandler.getLooper().getThread().getId()) {
                    Handler handler = instance.getHandler(entry.getValue());
                    // Pending work is removed first, so nothing queued on this thread runs during
                    // shutdown.
                    handler.removeCallbacksAndMessages(null);
                    // quitSafely exists only from API 18. Older versions fall back to quit, which
                    // discards pending messages at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        handler.getLooper().quitSafely();
                    } else {
                        handler.getLooper().quit();
                    }
                }
            }
            // Once both maps are cleared and the instance is dropped, the next getInstance creates
            // five new threads.
            instance.threadTypeById.clear();
            instance.handlers.clear();
            instance = null;
        }
    }

    public static HandlerThreadManager getInstance() {
        // releaseAll is static synchronized and takes the same class lock, so creation and release
        // cannot interleave.
        synchronized (HandlerThreadManager.class) {
            if (instance == null) {
                synchronized (HandlerThreadManager.class) {
                    if (instance == null) {
                        instance = new HandlerThreadManager();
                    }
                }
            }
            return instance;
        }
    }

    public final int getCurrentThreadType() {
        // Returns -1 when called from any thread this class did not create.
        return getTypeForThreadId(Thread.currentThread().getId());
    }

    public final Handler getHandler(int type) {
        return handlers.get(type);
    }

    public final void postTask(Runnable task, int type) {
        postTaskInternal(task, type, false, 0L, false);
    }

    public final void postDelayedTask(Runnable task, int type, long delay, boolean removeOld) {
        postTaskInternal(task, type, false, delay, removeOld);
    }

    /**
     * 添加handler任务
     */
    public final void postTaskInternal(Runnable task, int type, boolean atFront, long delay, boolean removeOld) {
        Handler handler = getHandler(type);
        if (handler == null) {
            return;
        }

        // removeCallbacks matches by Runnable identity, so only earlier posts of this same object
        // are dropped.
        if (removeOld) {
            handler.removeCallbacks(task);
        }

        if (atFront) {
            // The delay is ignored on this path. Both public wrappers pass false, so only direct
            // callers of this method reach it.
            handler.postAtFrontOfQueue(task);
        } else {
            // With a delay of 0, as postTask passes, the task is queued behind messages that are
            // already due.
            handler.postDelayed(task, delay);
        }
    }

}
