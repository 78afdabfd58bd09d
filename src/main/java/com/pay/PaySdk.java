package com.pay;

import android.widget.Toast;

import com.sdk.payment.model.PayChannel;

import java.util.HashMap;

import app.ads.core.sdk.AdManager;
import app.ad.log.MainThread;
import app.device.info.OperatorDetector;
import app.device.info.PayConfig;
import app.device.info.PayManager;
import app.crypto.text.StringDecoder;

/**
 * 支付能力的静态入口，大部分调用转发给 {@link PayManager#getInstance()} 单例。
 */
public class PaySdk {

    public static PayManager.OnPayAgentListener payCallback;

    public static PayManager.OnPrivilegeListener exitCallback;

    public static native void WiwOqeAAWpIJwFGpkHD(String extra);

    public native static void XdROtKOFJumqIni(String acctId, int vipLevel, int gameLevel, String roleId, String serverId);

    public static void notifyPayFailed() {
        PayManager.OnPrivilegeListener back = exitCallback;
        if (back != null) {
            back.onCancel();
        }
        if (payCallback != null) {
            PayConfig payConfig = new PayConfig();
            payConfig.setResultCode(-1);
            payCallback.onPayFinish(payConfig);
        }
    }

    public static void showPayCenter() {
        PayManager.getInstance().openPayCenter();
    }

    public static void startPay(HashMap<String, String> params) {
        final PayConfig payConfig = new PayConfig(params);

        PayManager.OnPrivilegeListener back = exitCallback;
        if (back != null) {
            back.onPayStart(payConfig);
        }
        PayManager.getInstance().pay(payConfig);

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
        MainThread.post(new Runnable() {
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
        if (payArgs != null && payArgs.length() > 9) {
            // 按分隔符拆分出 9 段支付参数
            String[] payArgArray = payArgs.split(StringDecoder.decode(new byte[]{-119}, 247), -1);
            if (payArgArray.length >= 9) {
                try {
                    payWithParams(payArgArray[0], payArgArray[1], Integer.parseInt(payArgArray[2]), payArgArray[3], payArgArray[4], payArgArray[5], Integer.parseInt(payArgArray[6]), Integer.parseInt(payArgArray[7]), payArgArray[8]);
                } catch (Exception e) {

                }
            }
        }
    }

    public static void setPayMode(final int mode) {
        MainThread.post(new Runnable() {
            public void run() {
                PayManager.getInstance().setPayMode(mode);
            }
        });
    }

    /**
     * 向 PayManager 注册支付回调，并转发给已设置的回调
     */
    public static void registerPayCallbacks() {
        if (AdManager.getInstance().getApplication() == null) {
            return;
        }
        PayManager.getInstance().initPayAgent(new PayManager.OnPayAgentListener() {
            public void onInitPayAgentFinish(PayChannel channel) {
                String _info = channel.getFeeInfoString();
                if (_info != null) {
                    xZiTwqZwn(channel.getPayType(), _info);
                }
                if (payCallback != null) {
                    payCallback.onInitPayAgentFinish(channel);
                }
            }

            public void onPayFinish(PayConfig payConfig) {
                gQEUkL(PayConfig.toMap(payConfig));
                if (payCallback != null) {
                    payCallback.onPayFinish(payConfig);
                }
            }
        });
    }

    public static native void xZiTwqZwn(int payType, String feeInfo);

    public static int getVersionCode() {
        return OperatorDetector.detect(AdManager.getInstance().getApplication());
    }

    public static boolean openStore(String pkg) {
        return PayManager.getInstance().openMarket(pkg);
    }

    public static int getMarketType2() {
        return PayManager.getInstance().getMarketType();
    }

}
