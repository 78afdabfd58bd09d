/*
 * Connects a module-listener interface to the Tracking SDK. init registers an attribution listener
 * and pre-initializes the SDK with a channel id from manifest metadata. It also registers a
 * lifecycle monitor whose actions go to handleEvent. The first handleEvent call runs initTracking,
 * which fully initializes the SDK with a metadata app key and caches the SDK device id in
 * MmkvStore on a background task. Attribution results become AdManager account info and stored
 * values, then go out as an EventHub event. init and initTracking are one-shot, guarded by boolean
 * flags.
 */
package com.reyun.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoHelper;
import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.utils.IAttributionQueryListener;
import com.midavio.EventHub;

import java.util.HashMap;
import java.util.Map;

import app.stats.LifecycleManager;
import app.stats.ModuleListener;
import app.ads.core.sdk.EventTracker.ResultCallback;
import app.ads.core.sdk.AdManager;
import app.promo.config.PromoConfig;
import app.task.executor.TaskExecutor;
import app.ad.log.Logger;
import app.ad.log.MmkvStore;
import app.ad.log.StringConstants;
import app.ad.log.SystemUtils2;
import app.crypto.text.StringDecoder;
import app.text.codec.string.cipher.TextDecoder;

import org.json.JSONObject;

public class ReyunAdapter extends ModuleListener {
    public static final String PLATFORM_ID = null;

    public static final String CHANNEL_ID = null;

    /**
     * Shared by every attribution callback, including its error path. Entries are only ever added,
     * never cleared, so each later event also carries keys put there by earlier callbacks.
     */
    private HashMap<String, String> mEventParams = new HashMap<>();

    private boolean isInitTracking = false;

    private boolean isInit = false;

    /**
     * Reports a payment whose amount is scaled from a stored long total. For example, a stored
     * total of 400000 gives 400000 / 200000 = 2.0, while a stored 0 or a negative value keeps the
     * default amount of 1.
     */
    private void trackTrackHelper() {
        // Used only as the order id string. Two calls within the same millisecond produce the same
        // id.
        long payTime = System.currentTimeMillis() + 455;

        long totalAmount = MmkvStore.getLong(TextDecoder.decode(new byte[]{}, 39), 0L);
        float payAmount = 1;
        if (totalAmount > 0) {
            // The cast to float comes before the division, so a total of 100000 yields 0.5 rather
            // than being truncated to 0.
            payAmount = (float) totalAmount / 200000;
        }

        String logContent = TextDecoder.decode(new byte[]{}, 49) + totalAmount
                + TextDecoder.decode(new byte[]{}, 234)
                + TextDecoder.decode(new byte[]{}, 167) + payAmount;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 225), logContent);

        Tracking.setPayment(String.valueOf(payTime),
                TextDecoder.decode(new byte[]{}, 44),
                TextDecoder.decode(new byte[]{}, 2), payAmount);
    }

    /**
     * Runs on a TaskExecutor thread started from initTracking. When no id is stored yet, it blocks
     * that thread for the sleep, fetches the SDK device id and stores it.
     */
    private void initParams() {
        try {
            String payId = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 232), "");

            if (TextUtils.isEmpty(payId)) {
                // wait 6 s so the SDK has a device id before it is cached
                try {
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                payId = Tracking.getDeviceId();
                MmkvStore.putString(StringDecoder.decode(new byte[]{}, 151), payId);
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 108),
                        StringDecoder.decode(new byte[]{}, 111) + payId);
            }
            Logger.logDebug(TextDecoder.decode(new byte[]{}, 199),
                    StringDecoder.decode(new byte[]{}, 50) + payId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from init before Tracking.preInit, so the listener is registered before the SDK is
     * set up. onComplete has three outcomes: empty data, parsed data, or a failure that posts a
     * separate event.
     */
    private void initAttribution() {
        // 注册数据监测实例对象
        Tracking.setAttributionQueryListener(new IAttributionQueryListener() {
            // 回调数据监测Json对象
            @Override
            public void onComplete(int errorCode, String attributionData) {
                String logTag = TextDecoder.decode(new byte[]{}, 186);
                try {
                    Logger.logDebug(logTag, TextDecoder.decode(new byte[]{}, 121) + attributionData
                            + StringDecoder.decode(new byte[]{}, 1) + errorCode);

                    // Empty attribution data still sets the stored flag and the account info, here
                    // using fixed values and a last argument of 1 instead of 0.
                    if (TextUtils.isEmpty(attributionData)) {
                        mEventParams.put(StringDecoder.decode(new byte[]{}, 250),
                                TextDecoder.decode(new byte[]{}, 151));

                        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 129), 1);
                        AdManager.getInstance().setAccountInfo(TextDecoder.decode(new byte[]{}, 95),
                                TextDecoder.decode(new byte[]{}, 135), 1);
                    } else {
                        // optJSONObject returns null when the key is absent. The optString call
                        // below then throws a NullPointerException, which the catch block turns
                        // into the error event.
                        JSONObject dataObj = new JSONObject(attributionData)
                                .optJSONObject(StringDecoder.decode(new byte[]{}, 165));
                        String distinctId = dataObj.optString(TextDecoder.decode(new byte[]{}, 16));
                        String userId = dataObj.optString(TextDecoder.decode(new byte[]{}, 184));
                        String first = dataObj.optString(StringDecoder.decode(new byte[]{}, 190));
                        String secondId = dataObj.optString(StringDecoder.decode(new byte[]{}, 245));
                        String third = dataObj.optString(TextDecoder.decode(new byte[]{}, 133));
                        String type = dataObj.optString(TextDecoder.decode(new byte[]{}, 144));

                        // The stored flag is set before any field is checked, so it is set even
                        // when every field below is empty.
                        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 158), 1);

                        // Account info is applied when at least one id is present. optString
                        // returns "" for a missing key, so the other argument may be empty.
                        if (!TextUtils.isEmpty(distinctId) || !TextUtils.isEmpty(userId)) {
                            AdManager.getInstance().setAccountInfo(distinctId, userId, 0);

                            mEventParams.put(StringDecoder.decode(new byte[]{}, 39), distinctId);
                            mEventParams.put(TextDecoder.decode(new byte[]{}, 154), userId);
                        }

                        // When the type matches, this second setAccountInfo call comes after the
                        // one above, so the fixed values here are applied last.
                        if (TextUtils.equals(TextDecoder.decode(new byte[]{}, 250), type)) {
                            AdManager.getInstance().setAccountInfo(StringDecoder.decode(new byte[]{}, 119),
                                    TextDecoder.decode(new byte[]{}, 231), 0);
                        }

                        // Each of the three values is stored only when checkApk accepts it. A
                        // rejected value leaves whatever was stored before.
                        if (checkApk(first)) {
                            MmkvStore.putString(StringConstants.KEY_FIRST, first);
                        }

                        if (checkApk(secondId)) {
                            MmkvStore.putString(StringConstants.LOG_TAG, secondId);
                        }

                        if (checkApk(third)) {
                            MmkvStore.putString(StringConstants.KEY_THIRD, third);
                        }

                        // The whole nested attribution object is added as a single serialized JSON
                        // string.
                        mEventParams.put(TextDecoder.decode(new byte[]{}, 206), dataObj.toString());
                    }
                    // Both the empty and the parsed branch end by posting the same event with the
                    // accumulated map.
                    EventHub.getInstance().event(AdManager.getInstance().getContext(),
                            StringDecoder.decode(new byte[]{}, 202), mEventParams);
                } catch (Throwable t) {
                    t.printStackTrace();
                    // The exception text stays in the shared map, so later successful callbacks
                    // will send it too.
                    mEventParams.put(StringDecoder.decode(new byte[]{}, 142), t.toString());
                    EventHub.getInstance().event(AdManager.getInstance().getContext(),
                            TextDecoder.decode(new byte[]{}, 141), mEventParams);
                    Logger.logDebug(TextDecoder.decode(new byte[]{}, 181),
                            StringDecoder.decode(new byte[]{}, 176) + t);
                }
            }
        });
    }

    /**
     * Rejects null or empty input. Otherwise String.matches tests the whole string against one of
     * two patterns, chosen by whether the value starts with the marker.
     */
    private boolean checkApk(String apkHash) {
        if (TextUtils.isEmpty(apkHash)) {
            return false;
        }

        // a value with a leading marker is matched without that first character
        if (apkHash.startsWith(TextDecoder.decode(new byte[]{}, 148))) {
            // Only the first character is dropped. A value consisting only of a one-character
            // marker leaves an empty string to be tested.
            return apkHash.substring(1, apkHash.length())
                    .matches(TextDecoder.decode(new byte[]{}, 252));
        }

        return apkHash.matches(TextDecoder.decode(new byte[]{}, 184));
    }

    @Override
    public boolean init(Context context) {
        // Later calls skip all setup and report success. This method returns true on every path.
        if (isInit) {
            return true;
        }

        isInit = true;
        initAttribution();
        Logger.logDebug(TextDecoder.decode(new byte[]{}, 144), TextDecoder.decode(new byte[]{}, 65));

        // Debug mode is switched on unconditionally on every first init.
        Tracking.setDebugMode(true);

        DeviceInfoHelper.putExtraParam(StringDecoder.decode(new byte[]{}, 25),
                StringDecoder.decode(new byte[]{}, 160));
        String appInfo = StringDecoder.decode(new byte[]{}, 173) + DeviceInfoHelper.getStoredAppKey()
                + TextDecoder.decode(new byte[]{}, 152) + DeviceInfoHelper.getStoredAppVersion()
                + StringDecoder.decode(new byte[]{}, 186) + DeviceInfoHelper.getStoredSession()
                + StringDecoder.decode(new byte[]{}, 246) + DeviceInfoHelper.getStoredVersionKey();
        Logger.logInfo(TextDecoder.decode(new byte[]{}, 163), appInfo);

        // The metadata lookup goes through AdManager's context, not the context passed to init.
        String manifestChannelId = SystemUtils2.getMetaDataValue(AdManager.getInstance().getContext(),
                TextDecoder.decode(new byte[]{}, 147));
        String channelParam = TextDecoder.decode(new byte[]{}, 70) + manifestChannelId;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 114), channelParam);

        Tracking.preInit(AdManager.getInstance().getApplication(), manifestChannelId);

        // Each action the monitor reports is forwarded without parameters, so the first one also
        // triggers initTracking.
        LifecycleManager.getManager().registerMonitor(new ResultCallback() {
            @Override
            public void onResult(String action) {
                ReyunAdapter.this.handleEvent(action, null);
            }
        });

        return true;
    }

    /**
     * Calls initTracking first so the SDK is fully initialized before any Tracking call. One
     * action registers the SDK device id as the account id, another reports a payment, a third is
     * ignored, and every other action is sent as a custom event. A null actionName throws.
     */
    public void handleEvent(String actionName, Map<String, String> parameters) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 89),
                StringDecoder.decode(new byte[]{}, 28) + actionName
                        + TextDecoder.decode(new byte[]{}, 252)
                        + (parameters != null ? parameters.toString() : StringDecoder.decode(new byte[]{}, 96)));
        initTracking();
        if (actionName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 116))) {
            Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
        } else if (actionName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 49))) {
            trackTrackHelper();
        } else if (!actionName.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 89))) {
            Tracking.setEvent(actionName, parameters);
        }
    }

    public void initTracking() {
        if (isInitTracking) {
            return;
        }
        // The flag is set before any work, so if something later in this method throws, the next
        // call does not retry it.
        isInitTracking = true;
        String appKey = SystemUtils2.getMetaDataValue(AdManager.getInstance().getContext(),
                TextDecoder.decode(new byte[]{}, 170));

        Tracking.initWithKeyAndChannelId(AdManager.getInstance().getApplication(), appKey,
                DeviceInfoHelper.getDeviceSource());
        // The delayed check is scheduled only for keys longer than three characters.
        if (appKey.length() > 3) {
            DeviceInfoHelper.scheduleDelayedCheck();
        }
        // initParams is moved off the calling thread so its 6-second sleep does not hold up the
        // lifecycle callback that reached handleEvent.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                initParams();
            }
        });
    }

    /**
     * This overload and the other event, pay and trackEvent overrides do nothing; events reach the
     * SDK only through handleEvent.
     */
    @Override
    public void event(Context context, String eventName) {
    }

    @Override
    public void event(Context context, String eventName, String value) {
    }

    @Override
    public void event(Context context, String eventName, HashMap<String, String> params) {
    }

    @Override
    public void pay(double amount, double price, int payType) {
    }

    @Override
    public void pay(double amount, String orderId, int payType, double price, int count) {
    }

    @Override
    public void trackEvent(Context context, String eventName, HashMap<String, String> params) {

    }

    @Override
    public void onCreate(Activity activity) {
        long localTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Logs the activity name ("null" for a null activity) on every call. The SDK is exited only
     * when the activity's local class name equals the channel from PromoConfig.
     */
    @Override
    public void onDestroy(Activity activity) {
        String logContent = TextDecoder.decode(new byte[]{}, 178) + (activity == null ? null : activity.getLocalClassName());
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 39), logContent);
        if (activity == null || !TextUtils.equals(activity.getLocalClassName(),
                PromoConfig.getInstance().getChannel())) {
            return;
        }

        // 退出sdk
        Tracking.exitSdk();
    }

}
