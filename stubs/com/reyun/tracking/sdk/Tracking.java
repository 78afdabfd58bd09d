package com.reyun.tracking.sdk;

import android.app.Application;

import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.Map;

/**
 * Stand-in for the attribution SDK (an AAR talking to a remote service): the members the
 * code calls, accepting each call and sending nothing; it has no device id and no attribution.
 */
public final class Tracking {

    private Tracking() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void preInit(Application application, String channel) {
    }

    public static void initWithKeyAndChannelId(Application application, String appKey, String channel) {
    }

    public static void setAttributionQueryListener(IAttributionQueryListener listener) {
    }

    public static String getDeviceId() {
        return "";
    }

    public static void setRegisterWithAccountID(String accountId) {
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
    }

    public static void setEvent(String name, Map<String, String> params) {
    }

    public static void exitSdk() {
    }
}
