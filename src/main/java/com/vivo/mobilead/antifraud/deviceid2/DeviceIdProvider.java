package com.vivo.mobilead.antifraud.deviceid2;

import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A reader of the device maker's advertising id. A reader overrides {@link #getId()} or
 * {@link #getDeviceId()}; {@link #getId(long)} reads on the SDK's cached pool and answers ""
 * when the reader fails or takes longer than the limit (a reader may wait for a service forever).
 */
public abstract class DeviceIdProvider {
    public String getId() {
        return getDeviceId();
    }

    public String getDeviceId() {
        return "";
    }

    public final String getId(long timeoutMs) {
        Future<String> id = ThreadUtils2.submitTask(new Callable<String>() {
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
