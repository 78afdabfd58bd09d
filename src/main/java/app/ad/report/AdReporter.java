/*
 * Decides whether ad analytics are enabled and sends three kinds of events. reportAdEvent and
 * reportCustomEvent first read an on/off switch from a JSON value in ConfigStore and return early
 * unless it is 1. reportRateConfig skips that check. reportAdEvent builds a map from an ad item
 * after a 1000 ms delay and sends it through ReportUtils, attaching the shared pendingCount and
 * then clearing it. The other two send maps through ServiceLocator.adSender on a new thread.
 */
package app.ad.report;

import android.text.TextUtils;

import com.ads.vivo.adapter.VivoAdAdapter;
import com.config.ConfigStore;
import com.vivo.ad.model.b;
import com.vivo.ad.model.w;

import java.util.HashMap;

import app.ads.core.sdk.AdManager;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.services.registry.ServiceLocator;
import app.services.registry.api.AdSender;
import app.ad.log.MainHandler;
import app.ad.log.Logger;
import app.ad.log.ReportUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReporter {

    /**
     * Attached to the next ad event only when nonzero, and set back to zero once that report call
     * returns. It is read when the delayed task runs, so changes made during the 1000 ms delay are
     * included.
     */
    public static int pendingCount = 0;

    // 读取配置开关，值为 1 时开启上报
    private static boolean fetchSwitch() {

        try {
            // A decoded key is looked up in ConfigStore, and the stored string is parsed as a JSON
            // object.
            String config = StringDecoder.decode(new byte[]{}, 50);
            config = ConfigStore.readValue(config);
            if (!TextUtils.isEmpty(config)) {
                JSONObject object = new JSONObject(config);
                // The presence check and getInt use separately decoded keys. If getInt finds no
                // usable integer, it throws JSONException and the method returns false.
                if (object.has(StringDecoder.decode(new byte[]{}, 42))) {
                    int state = object.getInt(Base64CipherKt.decode(new byte[]{}, 33));
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 39),Base64CipherKt.decode(new byte[]{}, 113) + state);
                    return state == 1;
                }
            } else {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 205),Base64CipherKt.decode(new byte[]{}, 124));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for an empty value, a missing key or a JSON error. Only JSONException is caught,
        // so other exceptions reach the caller.
        return  false;

    }

    public static void reportAdEvent(final b adItem) {

        if (!fetchSwitch()) {
            return;
        }

        // The map is built when the task runs, not when it is posted, so it reads the ad item's
        // values as they are 1000 ms later.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {

                    HashMap params = new HashMap<>();
                    params.put(StringDecoder.decode(new byte[]{}, 223), adItem.L());
                    params.put(StringDecoder.decode(new byte[]{}, 86), adItem.n() + "");
                    params.put(StringDecoder.decode(new byte[]{}, 144), adItem.l() + "");
                    // The boolean from e0() selects one of two decoded strings as the value.
                    params.put(StringDecoder.decode(new byte[]{}, 124),
                            adItem.e0() ? Base64CipherKt.decode(new byte[]{}, 187) : Base64CipherKt.decode(new byte[]{}, 45));

                    // The optional fields share one silent catch. If the info from u() is not
                    // valid JSON, the remaining optional fields are skipped, but the event is
                    // still sent.
                    try {
                        if (adItem.J() != null) {
                            w vivoAdInfo = adItem.J();
                            JSONObject vivo_nativeJson = new JSONObject(vivoAdInfo.u());
                            params.put(StringDecoder.decode(new byte[]{}, 245), vivo_nativeJson.optString(StringDecoder.decode(new byte[]{}, 254)));
                        }
                        if (adItem.g() != null) {
                            params.put(Base64CipherKt.decode(new byte[]{}, 24), adItem.g().e());
                        }

                        if (adItem.f() != null) {
                            params.put(StringDecoder.decode(new byte[]{}, 23), adItem.f().toString());
                        }
                    } catch (Exception e) {

                    }

                    // A zero count is left out of the map rather than sent as "0".
                    if (AdReporter.pendingCount != 0) {
                        params.put(StringDecoder.decode(new byte[]{}, 81), pendingCount + "");
                    }

                    // 上报事件
                    ReportUtils.report(AdManager.getInstance().getContext(),
                            StringDecoder.decode(new byte[]{}, 167), params);

                    // 重置计数器
                    AdReporter.pendingCount = 0 ;

                } catch (Exception e) {
                    // A failure before or during the report call skips the reset, so the count
                    // carries over to the next event.
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 238),
                            StringDecoder.decode(new byte[]{}, 145));
                }
            }
        }, 1000);
    }

    public static HashMap<String, String> extraParams = new HashMap<>();
    /**
     * The caller's map is handed to the thread without copying. Changes the caller makes after
     * this returns may therefore be sent.
     */
    public static void reportCustomEvent(final HashMap params) {

        if (!fetchSwitch()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reading the field once means the null check and the call see the same sender.
                // With no sender registered, the event is dropped.
                AdSender sender = ServiceLocator.adSender;

                if(sender!= null) {
                    sender.event2(AdManager.getInstance().getApplication(),
                            Base64CipherKt.decode(new byte[]{}, 171), params);
                }

            }
        }).start();

        Logger.logDebug(Base64CipherKt.decode(new byte[]{}, 127),
                Base64CipherKt.decode(new byte[]{}, 94) + params.toString());

    }

    /**
     * 上报开关状态与比率配置
     *
     */
    public static void reportRateConfig(boolean x5, boolean x6) {
        // This method sends even when the config switch is off.
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (ServiceLocator.adSender == null) {
                    return;
                }
                final HashMap<String, String> info = new HashMap<>();
                info.put(StringDecoder.decode(new byte[]{}, 17), x5 ? StringDecoder.decode(new byte[]{}, 120) : Base64CipherKt.decode(new byte[]{}, 11));
                info.put(StringDecoder.decode(new byte[]{}, 78), x6 ? StringDecoder.decode(new byte[]{}, 170) : Base64CipherKt.decode(new byte[]{}, 52));

                // The rates are read from the adapter's static fields when the thread runs, not
                // when this method is called.
                info.put(StringDecoder.decode(new byte[]{}, 152), VivoAdAdapter.x5_rate+"");
                info.put(StringDecoder.decode(new byte[]{}, 161), VivoAdAdapter.x6_rate+"");

                ServiceLocator.adSender.event2(AdManager.getInstance().getApplication(),
                        StringDecoder.decode(new byte[]{}, 120), info);

            }
        }).start();

        // The log runs on the calling thread right away, possibly before the event has been sent.
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 116),
                Base64CipherKt.decode(new byte[]{}, 54) + x5 + StringDecoder.decode(new byte[]{}, 201) + x6);
    }
}
