package com.vivo.mobilead.antifraud.deviceid2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A reader of the device maker's advertising id. A reader overrides {@link #getId()} or
 * {@link #getDeviceId()}; {@link #getId(long)} reads off the caller's thread and answers ""
 * when the reader fails or takes longer than the limit (a reader may wait for a service forever).
 */
public abstract class DeviceIdProvider {
    private static final ExecutorService READERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, DeviceIdProvider.class.getSimpleName());
            thread.setDaemon(true);
            return thread;
        }
    });

    public String getId() {
        return getDeviceId();
    }

    public String getDeviceId() {
        return "";
    }

    public final String getId(long timeoutMs) {
        Future<String> id = READERS.submit(new Callable<String>() {
            @Override
            public String call() {
                return getId();
            }
        });
        try {
            String value = id.get(timeoutMs, TimeUnit.MILLISECONDS);
            return value == null ? "" : value;
        } catch (Exception e) {
            id.cancel(true);
            return "";
        }
    }
}
