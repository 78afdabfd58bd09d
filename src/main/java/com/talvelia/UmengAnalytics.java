/*
 * Forwards app analytics calls to the Umeng SDK. init starts the SDK through UmengStats. The
 * params form of event turns an event id and its string parameters into one or more Umeng events.
 * It maps the id to a label, builds a parameter map with app and device fields added, then picks
 * event names from the label and from values in params. Both pay forms pass their arguments
 * unchanged to UMGameAgent.
 */
package com.talvelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import analytics.bridge.umeng.UmengStats;
import app.ad.log.Logger;
import app.stats.ModuleListener;

public class UmengAnalytics extends ModuleListener {
    private static final String tag = null;

    @Override
    public boolean init(Context context) {
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 80));
        // UmengStats.initSdk runs on every init call, and init returns true regardless, so the
        // return value says nothing about whether the SDK started.
        UmengStats.initSdk(context);

        return true;
    }

    @Override
    public void event(Context context, String id) {
    }

    @Override
    public void event(Context context, String id, String launchfrom) {
    }

    /**
     * 友盟数据统计
     */
    @Override
    public void event(Context context, String id, HashMap<String, String> params) {
        // id must be non-null, since it is concatenated here and then compared with equals. params
        // must also be non-null for the keySet loop below.
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 45) + id);

        HashMap<String, Object> data = new HashMap<>();
        // Stays empty when id matches none of the branches below, and an empty label later sends
        // the event under the raw id instead of a composed name.
        String eventLabel = "";

        if (id.equals(StringDecoder.decode(new byte[]{}, 145))) {
            eventLabel = StringDecoder.decode(new byte[]{}, 151);
        } else if (id.equals(StringDecoder.decode(new byte[]{}, 145))) {
            eventLabel = Base64CipherKt.decryptBase64(new byte[]{}, 238);
        } else if (id.equals(Base64CipherKt.decryptBase64(new byte[]{}, 56))) {
            eventLabel = Base64CipherKt.decryptBase64(new byte[]{}, 240);
        } else if (id.equals(StringDecoder.decode(new byte[]{}, 55))) {
            eventLabel = Base64CipherKt.decryptBase64(new byte[]{}, 37);
        } else if (id.equals(Base64CipherKt.decryptBase64(new byte[]{}, 239))) {
            eventLabel = StringDecoder.decode(new byte[]{}, 35);
        } else if (id.equals(StringDecoder.decode(new byte[]{}, 242))) {
            eventLabel = StringDecoder.decode(new byte[]{}, 215);
        }
        // Copies every parameter except one fixed key into data. data holds Objects so that
        // numeric entries can be stored as Integer.
        for (String key : params.keySet()) {
            if (Base64CipherKt.decryptBase64(new byte[]{}, 116).equals(key)) {
                continue;
            }
            String value = params.get(key);
            // For keys containing a fixed substring, a non-empty value is parsed as an int. "12"
            // is stored as Integer 12, while "12a" or "1.5" makes valueOf throw and the original
            // string is kept. Empty or null values skip parsing.
            if (key.contains(StringDecoder.decode(new byte[]{}, 66)) && !TextUtils.isEmpty(value)) {
                try {
                    Integer num = Integer.valueOf(value);
                    data.put(key, num);
                } catch (Exception e) {
                    data.put(key, value);
                }
            } else {
                data.put(key, value);
            }
        }
        // App name, app id and device hash id are always added, and they overwrite any caller
        // parameter with the same key because they are put after the copy loop.
        data.put(StringDecoder.decode(new byte[]{}, 93), DeviceInfoHelper.getAppName());
        data.put(StringDecoder.decode(new byte[]{}, 137), DeviceInfoHelper.getAppId());
        data.put(Base64CipherKt.decryptBase64(new byte[]{}, 246), DeviceInfoHelper.getDeviceHashId());
        // The secure id and stored session are added only when non-empty. getOrCreateSecureId is
        // called twice, once for the check and once for the value.
        if (!TextUtils.isEmpty(DeviceInfoHelper.getOrCreateSecureId()))
            data.put(StringDecoder.decode(new byte[]{}, 241), DeviceInfoHelper.getOrCreateSecureId());
        if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredSession()))
            data.put(StringDecoder.decode(new byte[]{}, 43), DeviceInfoHelper.getStoredSession());
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 177),
                Base64CipherKt.decryptBase64(new byte[]{}, 73) + id
                        + Base64CipherKt.decryptBase64(new byte[]{}, 115) + eventLabel
                        + Base64CipherKt.decryptBase64(new byte[]{}, 62) + data.toString());

        // The same converted parameter map is reused for every onEventObject call below.
        Map<String, Object> umengEventParams = UmengStats.buildEventParams(data);
        if (eventLabel.length() > 0) {
            // For three specific ids an extra event is sent first, named from a prefix, the params
            // value under a fixed key, and the label. An absent key gives null from params.get,
            // and string concatenation renders it as "null".
            if (id.equals(Base64CipherKt.decryptBase64(new byte[]{}, 242))
                    || id.equals(StringDecoder.decode(new byte[]{}, 87))
                    || id.equals(Base64CipherKt.decryptBase64(new byte[]{}, 17))) {
                MobclickAgent.onEventObject(
                        context,
                        StringDecoder.decode(new byte[]{}, 67)
                                + params.get(StringDecoder.decode(new byte[]{}, 240))
                                + StringDecoder.decode(new byte[]{}, 162)
                                + eventLabel,
                        umengEventParams);
            }

            // The page segment of the main event name comes from params, but it is replaced by a
            // fixed page when the label contains a certain substring.
            String page = params.get(StringDecoder.decode(new byte[]{}, 123));
            if (eventLabel.contains(Base64CipherKt.decryptBase64(new byte[]{}, 251))) {
                page = StringDecoder.decode(new byte[]{}, 160);
            }
            // Every labelled event ends with this call, so ids in the three-id group above produce
            // two Umeng events.
            MobclickAgent.onEventObject(
                    context,
                    StringDecoder.decode(new byte[]{}, 155) + params.get(StringDecoder.decode(new byte[]{}, 10))
                            + Base64CipherKt.decryptBase64(new byte[]{}, 116)
                            + page + Base64CipherKt.decryptBase64(new byte[]{}, 78) + eventLabel,
                    umengEventParams);
        } else {
            // Without a label, the id itself becomes the Umeng event name.
            MobclickAgent.onEventObject(context, id, umengEventParams);
        }
    }

    @Override
    public void onCreate(Activity context) {

    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onDestroy(Activity context) {

    }

    /**
     * 友盟游戏支付统计
     */
    @Override
    public void pay(double money, double cion, int payWay) {
        // Passes money, cion and payWay unchanged to UMGameAgent.
        UMGameAgent.pay(money, cion, payWay);
    }

    /**
     * 友盟游戏支付统计
     */
    @Override
    public void pay(double money, String item, int cion, double price, int payWay) {
        // Same forwarding for the item form, passing item, cion and price along with money and
        // payWay.
        UMGameAgent.pay(money, item, cion, price, payWay);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent result) {
    }

}
