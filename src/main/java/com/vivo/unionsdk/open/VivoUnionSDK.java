/*
 * Offers the game static calls: initSdk hands the context, app id and options to SdkClientManager,
 * and each other method forwards its arguments unchanged to the client that client() fetches. The
 * private constructor leaves only the static calls.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.util.List;

/**
 * The game's entry to the platform client: initSdk starts the client, every other call goes
 * to the client chosen at start (queued until it is ready).
 */
public final class VivoUnionSDK {

    private VivoUnionSDK() {
    }

    private static ISdkClient client() {
        // Fetched from the manager on each call instead of cached, so calls follow whatever client
        // the manager holds at that moment.
        return SdkClientManager.getInstance().getProxyClient();
    }

    public static void initSdk(Context context, String appId, VivoConfigInfo info) {
        SdkClientManager.getInstance().init(context, appId, info);
    }

    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        // The public miss-order names map onto the client's order-result methods: this one and
        // queryMissOrderResult below.
        client().registerOrderResultEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String orderNo) {
        client().queryOrderResult(orderNo);
    }

    public static void reportOrderComplete(List<String> orders, boolean all) {
        // all is passed as the client's delivered flag.
        client().reportOrderComplete(orders, all);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        // The channel arrives through the callback, not as a return value, as with every forwarded
        // call here.
        client().getChannelInfo(callback);
    }
}
