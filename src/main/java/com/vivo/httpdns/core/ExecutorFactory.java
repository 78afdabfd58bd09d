/*
 * Supplies the background executor and the thread factory behind it; createExecutor passes
 * createThreadFactory a fixed name and daemon=false, so every pool thread has the same name and
 * keeps the process alive.
 */
package com.vivo.httpdns.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.text.Base64CipherKt;

/**
 * 用于创建ExecutorService的工厂类
 */
public class ExecutorFactory {

    public synchronized static ExecutorService createExecutor() {
        // Zero core threads and a SynchronousQueue mean each task goes to an idle thread or a
        // newly started one, with no queueing and no upper bound; threads idle for 60 seconds
        // exit, so an unused pool holds none.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), createThreadFactory(Base64CipherKt.decryptBase64(new byte[]{}, 191), false));
    }

    public static ThreadFactory createThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }
}
