/*
 * Quits its thread after ten idle seconds. Each non-quit send raises the latest due time and
 * cancels any pending quit. After each dispatch the quit is re-armed once that time has passed.
 * The quit runs under the ThreadManager lock, which unregisters the thread.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * Schedules a thread to quit when idle.
 */
public class IdleQuitHandler extends Handler {
  private static final int MSG_QUIT = -27;
  private static final int IDLE_TIMEOUT_MS = 10000;

  private boolean quitScheduled = false;
  private long scheduledTime = -1L;
  private final String threadName;

  private static final boolean ENABLED = true;

  public IdleQuitHandler(String name, Looper looper) {
    super(looper);
    this.threadName = name;
    log(Base64CipherKt.decrypt(new byte[]{}, 90));
  }

  private void scheduleQuit() {
    if (quitScheduled) {
      return;
    }

    // Example: the last message, due at 5000 and dispatched at 5000, gives delay 0 and arms a quit
    // at 15000; had another been posted for 20000, delay is negative and nothing is armed until
    // that one runs.
    long delay = SystemClock.uptimeMillis() - scheduledTime;
    log(StringDecoder.decrypt(new byte[]{}, 138) + delay + Base64CipherKt.decrypt(new byte[]{}, 246));

    // Only arm the idle timeout once no message is scheduled for a later time.
    if (delay >= 0) {
      removeMessages(MSG_QUIT);
      sendEmptyMessageDelayed(MSG_QUIT, IDLE_TIMEOUT_MS);
    }
  }

  @Override public void dispatchMessage(Message msg) {
    log(Base64CipherKt.decrypt(new byte[]{}, 35) + msg.what);
    super.dispatchMessage(msg);
    scheduleQuit();
  }

  @Override public void handleMessage(Message msg) {
    log(StringDecoder.decrypt(new byte[]{}, 87) + msg.what);
    if (msg.what == MSG_QUIT) {
      // Same monitor as ThreadManager's posting methods, so a post either lands before this check
      // and keeps the thread, or comes after the handler is removed and gets a new thread.
      synchronized (ThreadManager.getInstance()) {
        // A message sent while this quit fell due keeps the thread; its dispatch arms the timeout again.
        if (scheduledTime >= msg.getWhen()) {
          return;
        }
        ThreadManager.getInstance()
            .quitHandler(threadName);
      }
      removeMessages(MSG_QUIT);
      // Set before dispatchMessage's trailing scheduleQuit, so the quit message's own dispatch
      // does not arm another timeout.
      quitScheduled = true;
    } else {
      super.handleMessage(msg);
    }
  }

  @Override public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
    log(StringDecoder.decrypt(new byte[]{}, 183) + msg.what);
    if (msg.what != MSG_QUIT && scheduledTime < uptimeMillis) {
      scheduledTime = uptimeMillis;
      removeMessages(MSG_QUIT);
    }
    return super.sendMessageAtTime(msg, uptimeMillis);
  }

  private void log(String msg) {
    if (ENABLED) {
      msg = threadName + Base64CipherKt.decrypt(new byte[]{}, 109) + msg;
      VLog.d(StringDecoder.decrypt(new byte[]{}, 45), msg);
    }
  }
}
