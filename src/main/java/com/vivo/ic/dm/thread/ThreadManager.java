/*
 * Process-wide singleton with an unbounded pool for one-off tasks and named HandlerThreads. Each
 * HandlerThread is made on first use and kept in the map until its IdleQuitHandler quits it when
 * idle. Methods touching the map lock the instance, the monitor the quit path takes, so a post
 * never reaches a thread being removed.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ThreadManager {

  /// 优先级：高
  public static final int PRIORITY_HIGH = 1;

  /// 优先级：低
  public static final int PRIORITY_LOW = 2;

  /**
   * Numbers pool threads 1, 2, 3 in creation order; the counter never resets, even after idle
   * threads exit.
   */
  private static final ThreadFactory threadFactory = new ThreadFactory() {
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
      return new PriorityThread(r, Base64CipherKt.decrypt(new byte[]{}, 170) + threadNumber.getAndIncrement());
    }
  };

  private static ThreadManager instance;

  private static final String TAG = Base64CipherKt.decrypt(new byte[]{}, 48);
  private static final int CORE_POOL_SIZE = 4;
  private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
  private static final int KEEP_ALIVE_SECONDS = 10;

  private final ExecutorService executor;
  private final ConcurrentHashMap<String, IdleQuitHandler> handlers =
      new ConcurrentHashMap<String, IdleQuitHandler>();

  public static synchronized ThreadManager getInstance() {
    if (instance == null) {
      instance = new ThreadManager();
    }
    return instance;
  }

  private ThreadManager() {
    // A SynchronousQueue holds no tasks, so each execute goes to an idle thread or a new one;
    // allowing core timeout lets every thread exit after 10 idle seconds.
    executor = new ThreadPoolExecutor(
        CORE_POOL_SIZE,
        MAX_POOL_SIZE,
        KEEP_ALIVE_SECONDS,
        TimeUnit.SECONDS,
        new SynchronousQueue<Runnable>(),
        threadFactory);
    ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
  }

  public ExecutorService getExecutor() {
    return executor;
  }

  /**
   * Reuses the live handler for a name or starts a new thread; getLooper blocks until that thread
   * has prepared its looper.
   */
  private synchronized Handler getHandler(String name) {
    Handler handler = handlers.get(name);
    if (handler == null) {
      String s = StringDecoder.decrypt(new byte[]{}, 71) + name;
      VLog.d(StringDecoder.decrypt(new byte[]{}, 67), s);
      HandlerThread handlerThread = new NamedHandlerThread(name);
      handlerThread.start();
      IdleQuitHandler idleQuitHandler = new IdleQuitHandler(name, handlerThread.getLooper());
      handlers.put(name, idleQuitHandler);
      return idleQuitHandler;
    }
    return handler;
  }

  /**
   * Called from IdleQuitHandler while holding this lock; quit() drops messages still queued on
   * that looper, and a later post with the same name starts a fresh thread.
   */
  public synchronized void quitHandler(String name) {
    String s = Base64CipherKt.decrypt(new byte[]{}, 131) + name;
    VLog.d(Base64CipherKt.decrypt(new byte[]{}, 53), s);
    Handler handler = handlers.remove(name);
    if (handler != null && handler.getLooper() != null) {
      handler.getLooper().quit();
    }
  }

  public synchronized void post2(Runnable runnable, String threadName) {
    Handler handler = getHandler(threadName);
    handler.post(runnable);
  }

  public synchronized void postDelayed2(Runnable runnable, String threadName, long delay) {
    Handler handler = getHandler(threadName);
    handler.postDelayed(runnable, delay);
  }

  /**
   * Removing pending messages of this what leaves only the newest runnable of that type queued on
   * the named thread.
   */
  public synchronized void postReplacing(Runnable runnable, String threadName, int what) {
    Handler handler = getHandler(threadName);
    handler.removeMessages(what);
    Message message = Message.obtain(handler, runnable);
    message.what = what;
    message.sendToTarget();
  }

  /**
   * Same replacement as postReplacing, but the new runnable falls due after delay milliseconds.
   */
  public synchronized void postReplacingDelayed(Runnable runnable, String threadName, int what, long delay) {
    Handler handler = getHandler(threadName);
    handler.removeMessages(what);
    Message message = Message.obtain(handler, runnable);
    message.what = what;
    handler.sendMessageDelayed(message, delay);
  }

  public void execute(Runnable runnable) {
    executor.execute(runnable);
  }
}
