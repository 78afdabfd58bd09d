/*
 * HandlerThread whose one-argument constructor picks its priority from the shared PriorityThread
 * flag.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;

import com.vivo.ic.VLog;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class NamedHandlerThread extends HandlerThread {
  public NamedHandlerThread(String name) {
    // With PriorityThread.highPriority true the thread gets THREAD_PRIORITY_BACKGROUND, otherwise
    // THREAD_PRIORITY_DEFAULT.
    super(name, isPriorityEnabled(name) ? android.os.Process.THREAD_PRIORITY_BACKGROUND : android.os.Process.THREAD_PRIORITY_DEFAULT);
  }

  public NamedHandlerThread(String name, int priority) {
    super(name, priority);
  }

  /**
   * Logs the flag with the thread name; the name affects only the log.
   */
  private static boolean isPriorityEnabled(String name) {
    boolean isHigh = PriorityThread.highPriority;
    String s = Base64CipherKt.decrypt(new byte[]{}, 240)+isHigh+StringDecoder.decrypt(new byte[]{}, 156)+name;
    VLog.d(Base64CipherKt.decrypt(new byte[]{}, 40),s);
    return isHigh;
  }
}
