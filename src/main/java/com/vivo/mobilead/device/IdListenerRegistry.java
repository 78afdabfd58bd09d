/*
 * Reads the id with DeviceIdManager on ThreadUtils2's background pool and hands it to the callback
 * on that pool thread, so callers must switch threads before touching UI.
 */
package com.vivo.mobilead.device;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid2.DeviceIdManager;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

/** Reads the advertising id through the device maker's reader, off the caller's thread, into the callback. */
public final class IdListenerRegistry {

    private IdListenerRegistry() {
    }

    public static void register(final Context context, final IdCallback callback) {
        ThreadUtils2.runOnBackgroundPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String id = new DeviceIdManager(context).getId();
                // A null or empty id counts as a failure, reported as an IllegalStateException
                // with no message.
                if (TextUtils.isEmpty(id)) {
                    callback.onFailure(new IllegalStateException());
                } else {
                    callback.onSuccess(id);
                }
            }
        });
    }
}
