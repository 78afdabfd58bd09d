/*
 * Adapts StatsChannel callbacks to the Umeng analytics SDK. It pre-initialises the SDK when the
 * application is created, fully starts it in init, and then forwards page, lifecycle, level, item,
 * payment and profile calls to MobclickAgent or UMGameAgent. The inited flag set by init gates
 * only the resume, pause and destroy forwards, and every other call goes straight through. All
 * custom events funnel into the three-argument event method, which builds the parameter map,
 * reshapes one event's field and sends it. Payment ids are remapped into the 1 to 99 range before
 * they reach the SDK.
 */
package com.talmetec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import analytics.bridge.StatsChannel;
import analytics.bridge.umeng.UmengStats;
import app.ad.log.Logger;
import app.ad.log.SystemUtils2;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class UmengAnalytics extends StatsChannel {
    public static final String TAG = null;
    /**
     * Set by init and never cleared, so once init has run, lifecycle forwarding stays on for the
     * life of this object.
     */
    private boolean inited = false;

    @Override
    public void applicationAttachBaseContext(Application thisApp) {
    }


    @Override
    public void applicationOnCreate(Application thisApp) {
        // Pre-initialises with a value looked up through SystemUtils2 and the device source from
        // DeviceInfoHelper, before init starts the SDK proper.
        UMConfigure.preInit(thisApp, SystemUtils2.getMetaDataValue(thisApp, Base64CipherKt.decryptBase64(new byte[]{}, 192)), DeviceInfoHelper.getDeviceSource());
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {

    }

    @Override
    public boolean init(Context context) {
        // The guard makes repeated init calls start the SDK only once, and the method reports
        // success either way.
        if (!this.inited) {
            UmengStats.initSdk(context);
        }
        this.inited = true;
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    /**
     * 页面开始
     */
    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);

    }

    /**
     * 页面结束
     */
    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);

    }

    @Override
    public void onResume(Activity activity) {
        // Lifecycle forwards are skipped until init has run.
        if (!this.inited) return;
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!this.inited) return;
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!this.inited) return;
        // Activity destruction is reported to the SDK as a process kill.
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void startLevel(String levelName) {
        UMGameAgent.startLevel(levelName);
    }

    @Override
    public void finishLevel(String levelName, String levelScore) {
        UMGameAgent.finishLevel(levelName);
    }

    @Override
    public void failLevel(String levelName, String levelScore) {
        UMGameAgent.failLevel(levelName);
    }

    @Override
    public void setPlayerLevel(int playerLevel) {
        UMGameAgent.setPlayerLevel(playerLevel);
    }

    @Override
    public void use(String item, int number, double pricePerUnit) {
        UMGameAgent.use(item, number, pricePerUnit);
    }

    @Override
    public void profileSignIn(String provider, String uid) {
        MobclickAgent.onProfileSignIn(provider, uid);
    }

    @Override
    public void profileSignIn(String uid) {
        MobclickAgent.onProfileSignIn(uid);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void event(Context context, String eventId) {
        // Casting null picks the HashMap overload, so every event goes through the same sending
        // path.
        event(context, eventId, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String eventId, String label) {
        HashMap<String, String> args = new HashMap<String, String>();
        // The label is stored under the event id itself as the key, for example eventId "x" with
        // label "y" gives the map {x=y}.
        args.put(eventId, label);

        event(context, eventId, args);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> args) {
        // args is null when the call comes from the two-argument event method.
        HashMap baseParams = UmengStats.buildBaseParams(args);

        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 250), Base64CipherKt.decryptBase64(new byte[]{}, 164) + eventId + Base64CipherKt.decryptBase64(new byte[]{}, 59) + baseParams);

        // For this one event, an existing string field is replaced by its integer value under a
        // different key.
        if (TextUtils.equals(eventId, StringDecoder.decode(new byte[]{}, 143)) && baseParams.containsKey(StringDecoder.decode(new byte[]{}, 236))) {
            try {
                String degreeStr = (String) baseParams.get(Base64CipherKt.decryptBase64(new byte[]{}, 202));
                baseParams.remove(Base64CipherKt.decryptBase64(new byte[]{}, 189));
                // The parse runs after the remove, so a non-numeric value leaves the map without
                // that entry, and the exception is only printed.
                baseParams.put(StringDecoder.decode(new byte[]{}, 36), Integer.parseInt(degreeStr));

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // An empty parameter map is sent as null rather than as an empty map.
        if (baseParams.size() == 0) {
            MobclickAgent.onEventObject(context, eventId, null);
        } else {
            MobclickAgent.onEventObject(context, eventId, baseParams);
        }
    }

    /**
     * @param preId 1~29 或 100~149
     * @return 1~99
     */
    private static int convertPayType(int preId) {
        int giId;
        // For example, preId 5 becomes 25, so this range maps to 21 to 49.
        if (preId >= 1 && preId <= 29) {
            giId = preId + 20;
        } else if (preId >= 100 && preId < 150) {
            giId = preId + 50 - 100;
        } else {
            // Any other id, such as 0 or 150, falls back to 1.
            giId = 1;
        }

        // A final range check keeps the result within 1 to 99.
        if (giId <= 0 || giId >= 100) {
            giId = 1;
        }

        return giId;
    }

    @Override
    public void pay(double amount, double price, int n) {
        // The raw id n is converted before reaching the SDK, and the itemised overload below does
        // the same.
        UMGameAgent.pay(amount, price, convertPayType(n));
    }

    @Override
    public void pay(double amount, String itemName, int number, double totalPrice, int n) {
        UMGameAgent.pay(amount, itemName, number, totalPrice, convertPayType(n));
    }

    @Override
    public void bonus(double amount, int n) {
        UMGameAgent.bonus(amount, n);
    }

    @Override
    public void bonus(String item, int number, double totalPrice, int n) {
        UMGameAgent.bonus(item, number, totalPrice, n);
    }

    @Override
    public void buy(String item, int n, double price) {
        UMGameAgent.buy(item, n, price);
    }

    public static String[] getTestDeviceInfo(Context context) {
        // Slot 0 holds the general device id and slot 1 the MAC address. Both stay null when
        // context is null, and the slots not yet filled stay null when a lookup throws, because
        // the exception is swallowed.
        String[] result = new String[2];
        if (context != null) {
            try {
                String oaid = DeviceConfig.getDeviceIdForGeneral(context);
                result[0] = oaid;

                String mac = DeviceConfig.getMac(context);
                result[1] = mac;
            } catch (Exception e) {
            }
        }
        return result;
    }
}
