package com.vivo.ic.dm.thread;

import com.vivo.ic.VLog;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class PriorityThread extends Thread{

    public static boolean highPriority;
    private static final String TAG = StringDecoder.decrypt(new byte[]{}, 24);
    /**
     * Allocates a new Thread object
     */
    public PriorityThread() {
        super();
    }

    /**
     * Allocates a new Thread object
     */
    public PriorityThread(Runnable target) {
        super(target);
    }

    /**
     * Allocates a new Thread object
     */
    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    /**
     * Allocates a new Thread object
     */
    public PriorityThread(String name) {
        super(name);
    }

    /**
     * Allocates a new Thread object
     */
    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    /**
     * Allocates a new Thread object
     */
    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    /**
     * Allocates a new Thread object
     */
    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    /**
     * Allocates a new Thread object
     */
    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

    @Override
    public void run() {
        try {
            if (highPriority) {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            }
        } catch (Exception e) {
            VLog.i(StringDecoder.decrypt(new byte[]{}, 137), Base64CipherKt.decrypt(new byte[]{}, 143)+e.getMessage());
        }
        super.run();
    }
}
