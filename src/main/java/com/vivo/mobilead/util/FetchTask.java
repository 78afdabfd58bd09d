/*
 * Reads an entry of FileCache on ExecutorUtil's pool and makes the running thread wait at most
 * timeout milliseconds for it. It then passes the key and the bytes to the callback, if there is
 * one. The bytes are null when the read timed out, threw or was interrupted.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.unified.base.callback.LoadCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Reads an entry of FileCache's primary cache within a time limit and hands it to the callback. */
public class FetchTask implements Runnable {
    private final String uuid;
    /**
     * Milliseconds, as passed to Future.get below.
     */
    private final int timeout;
    private final LoadCallback callback;

    public FetchTask(String uuid, int timeout, LoadCallback callback) {
        this.uuid = uuid;
        this.timeout = timeout;
        this.callback = callback;
    }

    @Override
    public void run() {
        byte[] data = null;
        try {
            data = ExecutorUtil.submit(new Callable<byte[]>() {
                @Override
                public byte[] call() {
                    return FileCache.getInstance().readBytes(uuid);
                }
            }).get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // Any failure, a TimeoutException included, is only logged; data stays null and the
            // callback still runs.
            Logger.w(FileCache.getTag(), String.valueOf(e));
        }
        if (callback != null) {
            callback.onResult(uuid, data);
        }
    }
}
