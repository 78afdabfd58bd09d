/*
 * Base implementation of ISdkClient that centres on initSdk. It applies the config params and
 * checks that it runs on the main thread of the expected process. Only then does it start
 * subsystems in a fixed order and begin an asynchronous hook install. When that task runs, it
 * loads modules and signals sdkInitCallback. Login state advances from 1 after init, to 2 after
 * the install task, to 3 and then 4 in registerLoginInfo. updateVivoFlag links init to ConfigCache
 * by refreshing config and storing a derived boolean in ChannelStore.
 */
package com.vivo.unionsdk.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.Bootstrap;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.cache.ConfigCache.RefreshCallback;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cookie.AuthenticManager;
import com.vivo.unionsdk.cookie.SdkConfigManager;
import com.vivo.unionsdk.login.state.LoginStateManager;
import com.vivo.unionsdk.m.sdkcall.CallHandlerFactory;
import com.vivo.unionsdk.plugin.load2.ModuleLoader;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * 客户端基类
 */

public abstract class SdkClientBase implements ISdkClient {

    public VivoConfigInfo configInfo;

    public SdkClientBase() {
        configInfo = new VivoConfigInfo();
    }

    /**
     * 判断调用initSdk的进程是否为unionsdk中声明的进程
     */
    private boolean checkProcess(Context context, String appId, VivoConfigInfo configInfo) {
        // Throws unless called on the context's main thread; an empty appId also throws.
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 21));
        }
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(Base64CipherKt.decode(new byte[]{}, 67));
        }
        String unionsdkThreadName = null;
        unionsdkThreadName = configInfo.getProcessName();
        // With no process name configured, the expected process is the one named after the
        // package, i.e. the default main process.
        if (TextUtils.isEmpty(unionsdkThreadName)) unionsdkThreadName = context.getPackageName();
        // An app type of -1 is replaced with 1 before init continues.
        if (configInfo.getAppType()==-1){
            configInfo.setAppType(1);
        }
        String initThreadName = Helpers.getCurrentProcessNameNew(context);
        String logInfo = StringDecoder.decode(new byte[]{}, 147) + unionsdkThreadName + Base64CipherKt.decode(new byte[]{}, 186) + initThreadName;
        LOG.d(StringDecoder.decode(new byte[]{}, 61), logInfo);
        // On a mismatch the method only sets isOtherProcess; initSdk reads that field rather than
        // the return value.
        if (!unionsdkThreadName.equals(initThreadName)) {
            isOtherProcess = true;
            return false;
        }
        return true;
    }

    @Override
    public void gameVibrate(int intensity) {
    }

    @Override
    public void cancelVibrate() {

    }

    @Override
    public void showCoolLight(int colorHex) {
    }

    @Override
    public void sendCommand(Context context, String cmd, String extra, VivoCallback cb) {
    }

    @Override
    public void initSdk(Context context, String appId, final Map<String, String> params, SdkInitCallback sdkInitCallback, InitCallback cb) {
        // Params and SdkConfigManager are applied before the process check, so this part runs in
        // every process that calls initSdk.
        configInfo.fromMap(params);
        configInfo.setInitCallback(cb);
        SdkConfigManager.getInstance().configure(configInfo.isPassPrivacy(), configInfo.getAppType());
        checkProcess(context, appId, configInfo);
        // Other processes stop here, without Bootstrap, caches, hooks or the init-finished
        // callback.
        if (isOtherProcess) return;
        Wave.start();
        // 初始化Bootstrap
        Bootstrap.init(context);
        // 初始化渠道信息管理器
        ChannelInfoManager.getInstance().init(context);
        // 初始化配置信息管理器
        ConfigCache.getInstance().init(context);
        // 更新Vivo标记
        updateVivoFlag(context);
        // 设置鉴权的token
        AuthenticManager.getInstance().setToken(appId);
        // 状态设置为已初始化
        LoginStateManager.getInstance().setState(1);
        // 安装框架
        HookInstaller.install(context, params.get(StringDecoder.decode(new byte[]{}, 12)), new SafetyTask() {
            @Override
            public void doTask() {
                LOG.d(Base64CipherKt.decode(new byte[]{}, 35), Base64CipherKt.decode(new byte[]{}, 229));
                // 加载模块
                ModuleLoader.loadModules(Bootstrap.getContext(), params);
                // 状态设置为框架已验证
                LoginStateManager.getInstance().setState(2);
                // Init completion is signalled only from inside the install task, after modules
                // load and the state reaches 2.
                sdkInitCallback.onInitFinished();
            }
        });
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback cb) {
    }

    @Override
    public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback cb) {
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        // The package name is used for two separate entries and also passed directly to
        // jumpToGameCenter.
        HashMap<String , String> map = new HashMap();
        map.put(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 11));
        map.put(Base64CipherKt.decode(new byte[]{}, 103), activity.getPackageName());
        map.put(Base64CipherKt.decode(new byte[]{}, 162), activity.getPackageName());
        map.put(Base64CipherKt.decode(new byte[]{}, 171), Base64CipherKt.decode(new byte[]{}, 201));
        map.put(Base64CipherKt.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 41));

        JumpUtils.jumpToGameCenter(activity, Base64CipherKt.decode(new byte[]{}, 182), activity.getPackageName(), map);
    }

    @Override
    public void registerLoginInfo(Activity activity, String userName, String openID, String token, String callbackURL) {
        // 状态推到已登录
        if (LoginStateManager.getInstance().getState() <= 2) {
            LoginStateManager.getInstance().setState(3);
            LoginStateManager.getInstance().setState(4);
        }
    }

    @Override
    public void doCall(SdkCall sdkCall) {
        // The handler is chosen from the SdkCall and receives this client to act on.
        CallHandlerFactory.createHandler(sdkCall).handle(this, sdkCall);
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback cb) {
        ChannelInfoManager.getInstance().registerCallback(cb);
    }

    @Override
    public void doAuthentication(AuthenticCallback cb, Activity activity, String imei) {
        AuthenticManager.getInstance().verify(cb, activity, imei);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
    }

    @Override
    public void reset() {
    }

    @Override
    public String getVersion() {
        return Base64CipherKt.decode(new byte[]{}, 177);
    }

    /**
     * Crashes are passed to StabilityReporter with the flag set to true.
     */
    @Override
    public void onCrash(Throwable t) {
        // 崩溃上报
        StabilityReporter.getInstance().report(t, true);
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        SdkConfigManager.getInstance().reportStartup(context);
    }

    /**
     * Set only by checkProcess and never reset, so once true every later initSdk on this instance
     * returns early.
     */
    public boolean isOtherProcess = false; // 是否为其他进程初始化

    /**
     * 更新Vivo标记
     */
    private void updateVivoFlag(final Context context) {
        // The key depends on whether the device is detected as a vivo phone; the same key is used
        // to read the config and to store the result.
        final String key = Helpers.isVivoMobile() ? Base64CipherKt.decode(new byte[]{}, 64) : Base64CipherKt.decode(new byte[]{}, 29);
        // Runs on the main thread after the config refresh, or straight away when the cache is
        // fresh.
        ConfigCache.getInstance().refreshConfig(context.getPackageName(), new RefreshCallback() {
            @Override
            public void onRefresh() {
                String packageNames = ConfigCache.getInstance().getConfig(key, "");
                // true only when the stored value is non-empty and contains a fixed marker or this
                // device's product name; both checks are substring matches.
                boolean hasFlag = !TextUtils.isEmpty(packageNames) &&
                        (packageNames.contains(Base64CipherKt.decode(new byte[]{}, 33)) || packageNames.contains(Device.getProductName()));
                ChannelStore.getInstance(context).putBoolean(key, hasFlag);
            }
        });
    }
}
