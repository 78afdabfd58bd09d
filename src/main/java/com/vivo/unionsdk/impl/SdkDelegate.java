/*
 * A client that passes calls to the UnionSdkManager singleton, mostly one method to one method
 * with the same arguments. initSdk and registerOrderResultEventHandler first skip their work in a
 * secondary process. getUserInfo instead reads UserInfoManager by package, and fillRealNameInfo
 * does nothing. Unlike the local client, there is no state here and no order rule between calls
 * beyond what the manager enforces.
 */
package com.vivo.unionsdk.impl;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.sdkplugin.account.UserInfoManager;
import com.vivo.unionsdk.cookie.UnionSdkManager;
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
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class SdkDelegate extends SdkClientBase {
    @Override
    public void cancelVibrate() {
        UnionSdkManager.getInstance().cancelVibrate();
    }

    @Override
    public void exit(Activity activity, VivoExitCallback vivoExitCallback) {
        UnionSdkManager.getInstance().exitGame(activity, vivoExitCallback);
    }

    @Override
    public void gameVibrate(int i) {
        UnionSdkManager.getInstance().vibrateEffect(i);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        UnionSdkManager.getInstance().getRealNameInfo(activity, vivoRealNameInfoCallback);
    }

    @Override
    public PluginConfig getUserInfo(String str) {
        // Unlike the local client, the package argument chooses whose user info comes back.
        return UserInfoManager.getInstance().getUserInfoByPackage(str);
    }

    @Override
    public void initSdk(Context context, String str, Map<String, String> map, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        super.initSdk(context, str, map, sdkInitCallback, initCallback);
        // In a secondary process only a debug line is logged, and the manager is never
        // initialised.
        if (this.isOtherProcess) {
            LOG.d(StringDecoder.decode(new byte[]{}, 137), Base64CipherKt.decryptBase64(new byte[]{}, 1));
            return;
        }
        // Passes the context and app id on with the fixed flag false, plus the configInfo read
        // after the base init.
        UnionSdkManager.getInstance().init2(context, str, false, this.configInfo);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        UnionSdkManager.getInstance().jumpTo(jumpType);
    }

    @Override
    public void login(Activity activity) {
        UnionSdkManager.getInstance().showLoginActivity(activity);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        UnionSdkManager.getInstance().payInternal(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int i) {
        // payNowV2 passes its mode argument to a four-argument pay, while payV2 below uses the
        // three-argument form.
        UnionSdkManager.getInstance().pay(activity, vivoPayInfo, vivoPayCallback, i);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback signPayResultCallback) {
        UnionSdkManager.getInstance().signPay(activity, signPayInfo, signPayResultCallback);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        UnionSdkManager.getInstance().pay(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        UnionSdkManager.getInstance().payWithHold(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void queryOrderResult(String str) {
        // No handler check happens here, unlike the local client, which throws when none is
        // registered.
        UnionSdkManager.getInstance().queryMissOrder(str);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback vibrateStatusCallback) {
        UnionSdkManager.getInstance().queryVibrateStatus(vibrateStatusCallback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback vivoPayCallback) {
        UnionSdkManager.getInstance().recharge(activity, vivoRechargeInfo, vivoPayCallback);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        UnionSdkManager.getInstance().addAccountCallback(activity, vivoAccountCallback);
    }

    @Override
    public void registerLoginInfo(Activity activity, String str, String str2, String str3, String str4) {
        UnionSdkManager.getInstance().registerLogin(activity, str, str2, str3, str4);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // In a secondary process the handler is dropped without being registered.
        if (this.isOtherProcess) {
            return;
        }
        UnionSdkManager.getInstance().registerMissOrderHandler(context, missOrderEventHandler);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        UnionSdkManager.getInstance().registerSecretaryHandler(context, secretaryHandler);
    }

    @Override
    public void reportOrderComplete(List<String> list, boolean z) {
        // Only the order list is forwarded, and the boolean argument goes nowhere.
        UnionSdkManager.getInstance().reportPayPackages(list);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        UnionSdkManager.getInstance().reportRoleInfo(vivoRoleInfo);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback vivoCommunityCallback) {
        UnionSdkManager.getInstance().requestCommunity(vivoCommunityCallback);
    }

    @Override
    public void reset() {
        // reset only clears the manager's context.
        UnionSdkManager.getInstance().clearContext();
    }

    @Override
    public void sendCommand(Context context, String str, String str2, VivoCallback vivoCallback) {
        UnionSdkManager.getInstance().callVivoUnion(context, str, str2, vivoCallback);
    }

    @Override
    public void showCoolLight(int i) {
        UnionSdkManager.getInstance().showCoolLight(i);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback fillRealNameCallback) {
    }
}
