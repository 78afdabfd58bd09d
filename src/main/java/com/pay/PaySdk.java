/*
 * Static entry point for payments that forwards most calls to the PayManager singleton and keeps
 * two static callbacks. Orders come in as separate arguments (pay), a JSON object (payByJson), a
 * map (startPay) or a delimited string (parsePayArgs). The first three build a PayConfig, show it
 * to the privilege listener through onTradeId and then pass it to processPayment.
 * registerPayCallbacks must run once the application exists. It installs a PayManager listener
 * that sends fee info and results to native methods before forwarding them to payCallback.
 */
package com.pay;

import android.widget.Toast;

import com.talletra.pay.base.PayChannel;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.core.sdk.AdManager;
import app.ad.log.MainThread;
import app.device.info.PayConfig;
import app.device.info.PayManager;
import app.crypto.text.StringDecoder;
import com.deviceinfo.DeviceInfoHelper;

/**
 * 支付能力的静态入口，大部分调用转发给 {@link PayManager#getInstance()} 单例。
 */
public class PaySdk {

    /**
     * Set by setPayCallback and read at call time by notifyPayFailed and by the registered
     * listener, so it can be replaced after registerPayCallbacks without registering again.
     */
    public static PayManager.OnPayAgentListener payCallback;

    /**
     * Set by setExitCallback. It receives onTradeId before each startPay order and onPrivilege
     * from notifyPayFailed.
     */
    public static PayManager.OnPrivilegeListener exitCallback;

    public static native void WiwOqeAAWpIJwFGpkHD(String extra);

    public native static void XdROtKOFJumqIni(String acctId, int vipLevel, int gameLevel, String roleId, String serverId);

    public static void notifyPayFailed() {
        // Each callback is optional and null-checked on its own, so either one can fire without
        // the other.
        PayManager.OnPrivilegeListener back = exitCallback;
        if (back != null) {
            back.onPrivilege();
        }
        if (payCallback != null) {
            PayConfig payConfig = new PayConfig();
            // The failure goes to payCallback as a new PayConfig whose result code is -1, which is
            // the only field this method sets.
            payConfig.setResultCode(-1);
            payCallback.onPayFinish(payConfig);
        }
    }

    public static void showPayCenter() {
        PayManager.getInstance().openPayCenter();
    }

    public static void startPay(HashMap<String, String> params) {
        final PayConfig payConfig = new PayConfig(params);

        // The privilege listener sees the order before PayManager starts processing it.
        PayManager.OnPrivilegeListener back = exitCallback;
        if (back != null) {
            back.onTradeId(payConfig);
        }
        PayManager.getInstance().processPayment(payConfig);

    }

    public static boolean hasMoreGame() {
        return PayManager.getInstance().isMoreGame();
    }

    /**
     * 将参数转发给 {@link PayManager#payWithParams} 发起支付。
     */
    public static void payWithParams(String orderId, String productId, int payType, String channelId, String productName, String notifyUrl, int product, int orderCount, String extra) {
        PayManager.getInstance().payWithParams(orderId, productId, payType, channelId, productName, notifyUrl, product, orderCount, extra);
    }

    public static void triggerLogin(boolean silent) {
        // Only a silent request logs in, with argument 1; passing false does nothing.
        if (silent) {
            PayManager.getInstance().login(1);
        }
    }

    /**
     * 在主线程显示 Toast 消息
     *
     * @param message Toast 文字
     */
    public static void showToast(final String message) {
        // A Toast must be shown on the main thread, so the call is posted there and uses the
        // AdManager context.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AdManager.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean isExitGame2() {
        return PayManager.getInstance().isExitGame();
    }

    public static void setScreenMode(int mode) {
        PayManager.getInstance().setScreenMode(mode);
    }

    public static boolean rateApp() {
        return PayManager.getInstance().openAppraise();
    }

    public static native void gQEUkL(HashMap<String, String> nickname);

    public static native void gRkGE(HashMap<String, String> nickname);

    public static int getDefaultPayType2() {
        return PayManager.getInstance().getDefaultPayType();
    }

    public static native void jKkf();

    public static native void lrciRYQRfytiVuXJpp(String level);

    public static void openExitGame2() {
        PayManager.getInstance().openExitGame();
    }

    /**
     * 设置支付回调。
     */
    public static void setPayCallback(PayManager.OnPayAgentListener payCallback) {
        PaySdk.payCallback = payCallback;
    }

    public static void openMoreGame2() {
        PayManager.getInstance().openMoreGame();
    }

    public static void setOrientation(int orientation) {
        PayManager.getInstance().setOrientation(orientation);
    }

    public static void setExitCallback(PayManager.OnPrivilegeListener exitCallback) {
        PaySdk.exitCallback = exitCallback;
    }

    public static void destroy() {
        PayManager.getInstance().destroy();
    }

    public static void parsePayArgs(String payArgs) {
        // Inputs of 9 or fewer characters are ignored without any callback.
        if (payArgs != null && payArgs.length() > 9) {
            // 按分隔符拆分出 9 段支付参数
            String[] payArgArray = payArgs.split(StringDecoder.decode(new byte[]{-119}, 247), -1);
            // The -1 split limit keeps trailing empty fields, so an input that ends in the
            // separator still yields nine parts. Parts after the ninth are ignored.
            if (payArgArray.length >= 9) {
                try {
                    // Fields 2, 6 and 7 must parse as integers. A bad number throws, and the order
                    // is dropped without any callback.
                    payWithParams(payArgArray[0], payArgArray[1], Integer.parseInt(payArgArray[2]), payArgArray[3], payArgArray[4], payArgArray[5], Integer.parseInt(payArgArray[6]), Integer.parseInt(payArgArray[7]), payArgArray[8]);
                } catch (Exception e) {

                }
            }
        }
    }

    public static void setPayMode(final int mode) {
        // The selected pay type is changed on the main thread, whatever thread calls this.
        MainThread.runOnMainThread(new Runnable() {
            public void run() {
                PayManager.getInstance().setSelectedPayType(mode);
            }
        });
    }

    /**
     * 向 PayManager 注册支付回调，并转发给已设置的回调
     */
    public static void registerPayCallbacks() {
        // With no application, nothing is registered, so no results reach payCallback until this
        // method is called again later.
        if (AdManager.getInstance().getApplication() == null) {
            return;
        }
        PayManager.getInstance().setPayAgentListener(new PayManager.OnPayAgentListener() {
            public void onInitPayAgentFinish(PayChannel channel) {
                // The fee info is passed to xZiTwqZwn only when it is non-null, while payCallback
                // is notified either way.
                String _info = channel.getFeeInfoString();
                if (_info != null) {
                    xZiTwqZwn(channel.getPayType(), _info);
                }
                if (payCallback != null) {
                    payCallback.onInitPayAgentFinish(channel);
                }
            }

            public void onPayFinish(PayConfig payConfig) {
                // The result goes to gQEUkL as a map before the Java callback runs.
                gQEUkL(PayConfig.toMap(payConfig));
                if (payCallback != null) {
                    payCallback.onPayFinish(payConfig);
                }
            }
        });
    }

    public static native void xZiTwqZwn(int payType, String feeInfo);

    public static int getVersionCode() {
        return DeviceInfoHelper.getOperatorType();
    }

    public static boolean openStore(String pkg) {
        return PayManager.getInstance().openMarket(pkg);
    }

    public static int getMarketType2() {
        return PayManager.getInstance().getMarketType();
    }

    /** An order by its product's pay code, price (cents), pay type, subject and description. */
    public static void pay(String payId, int price, int payType, String subject, String body) {
        HashMap<String, String> params = new HashMap<>();
        params.put(PayConfig.PAY_ID, payId);
        // The price is stored as a decimal string of cents, for example 600 becomes "600".
        params.put(PayConfig.PRICE, String.valueOf(price));
        params.put(PayConfig.PAY_TYPE, String.valueOf(payType));
        params.put(PayConfig.SUBJECT, subject);
        params.put(PayConfig.BODY, body);
        startPay(params);
    }

    /** An order as a JSON object, in the keys of an order's map. */
    public static void payByJson(String json) {
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            // Each top-level key is copied with optString, so numbers become strings and nested
            // objects become their JSON text.
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // Invalid JSON returns before startPay, so neither callback fires for that order.
            return;
        }
        startPay(params);
    }

}
