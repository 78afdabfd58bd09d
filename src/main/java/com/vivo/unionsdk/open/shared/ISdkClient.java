/*
 * Declares each operation the game can ask of the platform client. VivoUnionSDK forwards its
 * static calls to one from SdkClientManager, and IClientPolicy makes both the service-backed and
 * the degraded implementation. Results come back through callback parameters, with getUserInfo and
 * getVersion the only methods that return a value.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/**
 * A client of the game platform: every call the game makes. The proxy client answers each call
 * with nothing, so no method returns a primitive.
 */
public interface ISdkClient {

    /**
     * params is a string map of options, of the kind VivoConfigInfo.appendToMap writes (appType,
     * passPrivacy, selfCheck, processName); sdkInitCallback hears the client finish, and
     * initCallback is the game's own.
     */
    void initSdk(Context context, String appId, Map<String, String> params, SdkInitCallback sdkInitCallback, InitCallback initCallback);

    void login(Activity activity);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int channel);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    /**
     * Signing uses its own request and callback types, SignPayInfo and SignPayResultCallback,
     * unlike the other pay calls.
     */
    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    /**
     * Recharges report through VivoPayCallback, the same callback type as payments.
     */
    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    void exit(Activity activity, VivoExitCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    PluginConfig getUserInfo(String packageName);

    /**
     * jumpType is one of FORUM or SECRETARY.
     */
    void jumpTo(VivoConstants.JumpType jumpType);

    void jumpGameCenter(Activity activity);

    void registerLoginInfo(Activity activity, String userName, String openId, String token, String callbackUrl);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    /**
     * Reached from VivoUnionSDK.registerMissOrderEventHandler, and queryOrderResult from
     * queryMissOrderResult.
     */
    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    /**
     * VivoUnionSDK passes its all flag here as delivered.
     */
    void reportOrderComplete(List<String> transNos, boolean delivered);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void queryOrderResult(String orderNo);

    void queryVibrateStatus(VibrateStatusCallback callback);

    void gameVibrate(int effect);

    void cancelVibrate();

    void showCoolLight(int level);

    void sendCommand(Context context, String command, String extra, VivoCallback callback);

    /**
     * Runs one named call carried by SdkCall; a CallHandler is the type that carries out such a
     * call on a client.
     */
    void doCall(SdkCall sdkCall);

    void getChannelInfo(ChannelInfoCallback callback);

    /**
     * Note the order: callback first, then the activity and the app id.
     */
    void doAuthentication(AuthenticCallback callback, Activity activity, String appId);

    void reset();

    String getVersion();

    void onCrash(Throwable t);

    void onPrivacyAgreed(Context context);
}
