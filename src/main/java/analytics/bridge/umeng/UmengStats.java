/*
 * Starts the Umeng game and analytics SDKs once, guarded by a static flag, and registers a crash
 * client with a crash SDK through reflection. It then posts events to MobclickAgent with shared
 * app fields attached. The timing helpers build maps through buildBaseParams and
 * buildTimingParams. sendEvent merges those maps again through buildEventParams and uses the
 * AdManager context. initSdk records startTime, which sets the elapsed field of every timing map.
 * reportEvent goes through ServiceLocator.adSender instead of MobclickAgent.
 */
package analytics.bridge.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appinfo.AppInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.ad.log.Logger;
import app.ad.log.SystemUtils2;
import app.ads.core.sdk.AdManager;
import app.ads.core.sdk.EventTracker;
import app.crash.client.CrashClientImpl;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.services.registry.ServiceLocator;

public class UmengStats {
    public static final String encodedLabel;
    /**
     * Set to true before any SDK call runs. If a later step throws, further initSdk calls still
     * return early and do not retry.
     */
    private static boolean initialized;
    private static String pageName;
    /**
     * Wall-clock milliseconds at the first initSdk call. buildTimingParams uses it as the base for
     * the elapsed field.
     */
    private static long startTime;

    static {
        encodedLabel = StringDecoder.decode(new byte[0], 75);
        initialized = false;
        startTime = 0L;
        pageName = "";
    }

    public static void initSdk(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        String appKey = SystemUtils2.getMetaDataValue(context, StringDecoder.decode(new byte[0], 237));
        String pushSecret = SystemUtils2.getMetaDataValue(context, StringDecoder.decode(new byte[0], 120));
        String channel = AppInfo.getChannel();
        Logger.logInfo(Base64CipherKt.decode(new byte[0], 64), Base64CipherKt.decode(new byte[0], 236) + channel);
        // Device type 1 is UMConfigure.DEVICE_TYPE_PHONE. The channel string comes from AppInfo.
        UMConfigure.init(context, appKey, channel, 1, pushSecret);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        // In manual page mode, pages are not collected automatically. They are reported only when
        // the app calls the page start and end APIs itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        registerCrashClient();
    }

    // Hands a crash client to the crash SDK through a reflective static call
    private static void registerCrashClient() {
        try {
            CrashClientImpl crashClientImpl = new CrashClientImpl();
            Class<?> cls = Class.forName(Base64CipherKt.decode(new byte[0], 36));
            // getMethod finds only a public method that takes an ICrashClient. Passing null to
            // invoke requires that method to be static.
            Method declaredMethod = cls.getMethod(Base64CipherKt.decode(new byte[0], 104), ICrashClient.class);
            declaredMethod.invoke(null, crashClientImpl);
            Logger.logInfo(Base64CipherKt.decode(new byte[0], 94), StringDecoder.decode(new byte[0], 146));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logInfo(StringDecoder.decode(new byte[0], 66), StringDecoder.decode(new byte[0], 217) + e);
        }
    }

    public static void sendEvent(String eventId, Map<String, Object> params) {
        Log.i(StringDecoder.decode(new byte[0], 25), StringDecoder.decode(new byte[0], 229) + eventId + StringDecoder.decode(new byte[0], 209) + params);
        Context context = AdManager.getInstance().getContext();
        // A null AdManager context drops the event without any error.
        if (context != null) {
            // Non-null params are wrapped by buildEventParams. Null params send a bare event with
            // no shared fields.
            if (params != null) {
                MobclickAgent.onEventObject(context, eventId, buildEventParams(params));
            } else {
                MobclickAgent.onEvent(context, eventId);
            }
        }
    }

    /**
     * Shared fields go in first and caller entries after them, so a caller key overrides a shared
     * key with the same name. Optional and extra fields are added only when they are non-empty.
     * For example, {level=3} yields the shared fields plus level=3.
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> params) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(Base64CipherKt.decode(new byte[0], 195), AppInfo.getPrimaryParam());
        if (!TextUtils.isEmpty(AppInfo.getOptionalParam())) {
            hashMap.put(Base64CipherKt.decode(new byte[0], 139), AppInfo.getOptionalParam());
        }
        if (!TextUtils.isEmpty(AppInfo.getExtraParam())) {
            hashMap.put(StringDecoder.decode(new byte[0], 8), AppInfo.getExtraParam());
        }
        hashMap.put(Base64CipherKt.decode(new byte[0], 142), AppInfo.getCommonParam());
        if (params != null) {
            Iterator<String> it = params.keySet().iterator();
            while (it.hasNext()) {
                String next = it.next();
                hashMap.put(next, params.get(next));
            }
        }
        return hashMap;
    }

    public static void reportEvent(String groupId) {
        Log.d(StringDecoder.decode(new byte[0], 49), Base64CipherKt.decode(new byte[0], 1) + groupId);
        // Nothing is sent when no adSender is registered. Otherwise the groupId and a fixed marker
        // value go out through crashUpload2.
        if (ServiceLocator.adSender != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decode(new byte[0], 156), groupId);
            hashMap.put(StringDecoder.decode(new byte[0], 113), StringDecoder.decode(new byte[0], 41));
            ServiceLocator.adSender.crashUpload2(Base64CipherKt.decode(new byte[0], 222), hashMap);
        }
    }

    public static void logPageEvent(String eventId) {
        // equals is called on the constant, so a null eventId simply does not match.
        if (Base64CipherKt.decode(new byte[0], 199).equals(eventId)) {
            pageName = AppInfo.getPageName();
        }
        // Passing 0 makes buildTimingParams derive the duration itself.
        sendEvent(eventId, buildTimingParams(eventId, 0));
    }

    public static void logEventWithDuration(String eventId, int duration) {
        Log.i(StringDecoder.decode(new byte[0], 184), StringDecoder.decode(new byte[0], 108) + eventId);
        sendEvent(eventId, buildTimingParams(eventId, duration));
    }

    private static HashMap<String, Object> buildTimingParams(String eventId, int duration) {
        HashMap<String, Object> commonParam = buildBaseParams(null);
        // Elapsed milliseconds since initSdk, clamped to 0 when the difference is negative.
        int elapsed = (int) (System.currentTimeMillis() - startTime);
        if (elapsed < 0) {
            elapsed = 0;
        }
        commonParam.put(Base64CipherKt.decode(new byte[0], 109), Integer.valueOf(elapsed));
        // A zero duration is replaced by whole seconds since EventTracker's start time. For
        // example, 12,500 ms gives 12.
        if (duration == 0) {
            duration = ((int) (System.currentTimeMillis() - EventTracker.getStartTime())) / 1000;
        }
        // Durations above 40 are capped at 40
        if (duration > 40) {
            // The capped branch writes three entries: 40, the string "40" and a fixed string. The
            // other branch writes two: the duration and its string form. For example, 55 takes
            // this branch, while 30 writes 30 and "30".
            commonParam.put(StringDecoder.decode(new byte[0], 175), 40);
            commonParam.put(StringDecoder.decode(new byte[0], 54), "" + 40);
            commonParam.put(Base64CipherKt.decode(new byte[0], 99), StringDecoder.decode(new byte[0], 206));
        } else {
            commonParam.put(Base64CipherKt.decode(new byte[0], 223), Integer.valueOf(duration));
            commonParam.put(Base64CipherKt.decode(new byte[0], 229), "" + duration);
        }
        return commonParam;
    }

    public static void logEventWithParams(String eventId, Map<String, Object> params) {
        HashMap<String, Object> timingParams = buildTimingParams(eventId, 0);
        if (params != null) {
            // Caller entries override timing fields that share a key. sendEvent then layers the
            // shared fields on top once more.
            timingParams.putAll(params);
        }
        sendEvent(eventId, timingParams);
    }

    /**
     * Follows the same pattern as buildEventParams but takes string values. A null customParams
     * returns the shared fields alone.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> customParams) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Base64CipherKt.decode(new byte[0], 103), AppInfo.getPrimaryParam());
        if (!TextUtils.isEmpty(AppInfo.getOptionalParam())) {
            params.put(Base64CipherKt.decode(new byte[0], 113), AppInfo.getOptionalParam());
        }
        if (!TextUtils.isEmpty(AppInfo.getExtraParam())) {
            params.put(StringDecoder.decode(new byte[0], 239), AppInfo.getExtraParam());
        }
        params.put(StringDecoder.decode(new byte[0], 50), AppInfo.getCommonParam());
        if (customParams != null) {
            for (String key : customParams.keySet()) {
                params.put(key, customParams.get(key));
            }
        }
        return params;
    }
}
