/*
 * Sends analytics events to AnalyticsTracker and reports start-up progress levels that only move
 * upward. The postEventName, postKeyValue and postEventParams helpers all lead into postEvent,
 * which copies the parameters and logs before tracking. reportLevel keeps the highest level and
 * the first report time in shared static fields, so levels must arrive in rising order to be sent.
 * fetchAsync makes an HTTP post on a background executor and returns the response body through a
 * callback.
 */
package app.ads.core.sdk;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talmetec.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

import app.ad.log.Logger;
import app.ad.log.MmkvStore;
import app.ad.log.SessionTimer;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.network.http.HttpHelper;
import app.network.http.HttpResult;
import app.task.executor.TaskExecutor;

public final class EventTracker {
    /**
     * Starting at -1 means the first report of level 0 or above is accepted, and each later call
     * must exceed the stored value.
     */
    public static int level = -1;
    /**
     * Zero means unset; the first accepted reportLevel call sets it, and every reported duration
     * is measured from it.
     */
    public static long startTime;

    public interface ResultCallback {
        void onResult(String result);
    }

    public static void postEvent(String event, Map<String, String> params, boolean connectionReady) {
        // The copy means the caller's map, which may be an ArrayMap, is not the one passed to the
        // tracker; null params give an empty map.
        HashMap<String, String> paramMap = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                paramMap.put(key, params.get(key));
            }
        }

        String payload = StringDecoder.decode(new byte[]{}, 144) + event;
        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 100), payload);

        AnalyticsTracker.trackEventWithObjects(event, paramMap);
    }

    public static void postEventName(String event) {
        // The name serves as both the key and the value of the only parameter, e.g. "open" sends
        // {open=open}.
        postKeyValue(event, event);
    }

    public static void postEventParams(String event, Map<String, String> params) {
        postEvent(event, params, false);
    }

    public static void postKeyValue(String key, String value) {
        ArrayMap<String, String> params = new ArrayMap<>(1);
        params.put(key, value);
        // The key is also used as the event name.
        postEventParams(key, params);
    }

    public static void fetchAsync(final String url, final ResultCallback callback) {
        String payload = StringDecoder.decode(new byte[]{}, 23) + url;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 142), payload);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The empty-body post blocks the executor thread, not the caller of fetchAsync.
                HttpResult result = new HttpHelper().postString(url, "");
                if (result.getCode() == 200) {
                    String resultPayload = Base64CipherKt.decryptBase64(new byte[]{}, 172) + result.getContent();
                    Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 125), resultPayload);
                    if (callback != null) {
                        // The callback runs on the executor thread, not on the caller's thread.
                        callback.onResult(result.getContent());
                    }
                } else {
                    if (callback != null) {
                        // Any code other than 200 gives the callback an empty string instead of
                        // the body.
                        callback.onResult("");
                    }
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 236), Base64CipherKt.decryptBase64(new byte[]{}, 3));
                }
            }
        });
    }

    // The SDK is ready: report the next start-up level.
    public static void warmUp() {
        reportLevel(2);
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void reportLevel(int currentLevel) {
        // Equal or lower levels are dropped, so each level is sent at most once and calls that
        // arrive out of order are lost.
        if (currentLevel <= level) {
            return;
        }

        level = currentLevel;
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        // Levels other than 1, 2 or 3 still update level and startTime but send nothing.
        String event = "";
        if (level == 1) {
            event = Base64CipherKt.decryptBase64(new byte[]{}, 52);
        } else if (level == 2) {
            event = StringDecoder.decode(new byte[]{}, 185);
        } else if (level == 3) {
            event = Base64CipherKt.decryptBase64(new byte[]{}, 154);
        }

        if (event.length() > 0) {
            ArrayMap<String, String> params = new ArrayMap<>(1);
            params.put(StringDecoder.decode(new byte[]{}, 55), Build.CPU_ABI);
            long duration = System.currentTimeMillis() - startTime;
            // The duration is capped at 600000 ms, a clock that went backwards gives -1, and any
            // other value is rounded down to 100 ms, e.g. 12345 becomes 12300.
            if (duration > 600000) {
                duration = 600000;
            } else if (duration < 0) {
                duration = -1;
            } else {
                duration = (duration / 100) * 100;
            }
            params.put(Base64CipherKt.decryptBase64(new byte[]{}, 218), duration + "");
            // For one decoded event name, an extra event with the same params is posted before the
            // main one.
            if (event.equals(Base64CipherKt.decryptBase64(new byte[]{}, 17))) {
                postEventParams(StringDecoder.decode(new byte[]{}, 47), params);
            }
            postEventParams(event, params);
            // A further event carrying the time since install is sent only when a stored int reads
            // 0, and a 1 is then stored under a decoded key.
            if (TextUtils.equals(event, Base64CipherKt.decryptBase64(new byte[]{},
                    148)) &&
                    MmkvStore.getInt(Base64CipherKt.decryptBase64(new byte[]{}, 229), 0) == 0) {
                HashMap<String, String> paramsInstall = new HashMap<>();
                String timeInstall = SessionTimer.shared().millisSinceInstall() + "";
                paramsInstall.put(StringDecoder.decode(new byte[]{},
                        136), timeInstall);
                MmkvStore.putInt(StringDecoder.decode(new byte[]{},
                        167), 1);
                postEventParams(Base64CipherKt.decryptBase64(new byte[]{}, 146), paramsInstall);
            }
        }
    }
}
