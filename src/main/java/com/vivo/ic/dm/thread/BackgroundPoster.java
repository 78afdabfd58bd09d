/*
 * Runs tasks on one process-wide background HandlerThread, which starts with its Handler when the
 * class loads. Work runs in post order, except that a no-delay post made from that thread itself
 * runs inline, ahead of queued tasks.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.crypto.text.StringDecoder;

public class BackgroundPoster {

  private static HandlerThread workThread =
      new NamedHandlerThread(StringDecoder.decrypt(new byte[]{}, 140));
  private static Handler workHandler;

  static {
    workThread.start();
    workHandler = new Handler(workThread.getLooper());
  }

  public interface Callback2<T> {
    void accept(T t);
  }

  /**
   * Dropping pending messages of this what first leaves only the newest runnable per type queued.
   */
  public static void postReplacing(int msgType, Runnable runnable) {
    workHandler.removeMessages(msgType);
    Message message = Message.obtain(workHandler, runnable);
    message.what = msgType;
    message.sendToTarget();
  }

  public static void post(Runnable runnable) {
    postDelayedWithPriority(runnable, 0, Thread.NORM_PRIORITY);
  }

  public static void postWithPriority(Runnable runnable, int priority) {
    postDelayedWithPriority(runnable, 0, priority);
  }

  public static void postDelayedWithPriority(Runnable runnable, long delay, int priority) {
    // The priority belongs to the whole thread, so each call resets it for every task queued
    // there.
    workThread.setPriority(priority);
    // Run inline when already on the work thread and no delay is asked.
    if (delay <= 0 && workThread.getThreadId() == android.os.Process.myTid()) {
      runnable.run();
    } else {
      workHandler.postDelayed(runnable,delay);
    }
  }

  public static void cancel(Runnable runnable) {
    workHandler.removeCallbacks(runnable);
  }
}
