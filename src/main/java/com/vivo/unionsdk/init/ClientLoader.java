/*
 * Builds an ISdkClient in the background, from an external plugin when allowed and from the
 * built-in ClientPolicyImpl otherwise, and hands it to a ClientCallback exactly once. load stores
 * the callback, schedules a five-second UI-thread timeout that delivers a default client with
 * result 3, and runs loadClient on a worker thread. Whichever side first reaches its synchronized
 * block delivers and then nulls the callback, so the other side finds null and delivers nothing.
 * Both creation methods also store a degrade client in the client field, which getClient returns.
 */
package com.vivo.unionsdk.init;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.PluginLoadReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.plugin.load.PluginLoader;
import com.vivo.unionsdk.modules.installer.PluginInfo;
import com.vivo.unionsdk.modules.installer.PluginInfoStore;
import com.vivo.unionsdk.plugin.upgrade.remote.UpgradeManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.crypto.text.o0O0OO0_2;
import app.crypto.text.oooO0OO_2;

/**
 * Client加载器
 * 负责管理SDK Client的创建和初始化
 */
public class ClientLoader {

    /** 加载完成回调接口 */
    public interface ClientCallback {
        /**
         * result is 0 when plugin creation returned a client, 2 when it returned null, 1 when the
         * plugin path was skipped or no plugin info existed, and 3 when the timeout fired first.
         */
        void onClientReady(ISdkClient client, int result);
    }

    /**
     * Cleared after the first delivery; the null check under the lock on this is what keeps
     * delivery to one call.
     */
    private ClientCallback callback;
    /** 降级Client实例 */
    private ISdkClient client;

    /**
     * 创建默认Client
     *
     * @param context 上下文
     * @param serviceType 服务类型
     * @return ISdkClient 默认Client
     */
    private ISdkClient createDefaultClient(Context context, int serviceType) {
        IClientPolicy clientPolicy = new ClientPolicyImpl();
        // Overwrites any degrade client stored by an earlier or concurrent creation, so getClient
        // reflects the last path that ran.
        client = clientPolicy.createDegradeClient(context);
        SparseArray<ActivityInfo> activitySparseArray = SdkClientManager.getInstance().takeActivityInfos(context);
        return clientPolicy.createClient(context, oooO0OO_2.o0O0OO0(new byte[]{}, 227), activitySparseArray, serviceType);
    }

    /**
     * 创建插件Client
     * 加载并初始化外部插件
     *
     * @param context 上下文
     * @param pluginInfo 插件信息
     * @param serviceType 服务类型
     * @return ISdkClient 插件Client
     */
    private ISdkClient createPluginClient(Context context, PluginInfo pluginInfo, int serviceType) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // A null return here is not caught by createClientSafely; loadClient sees it, sets result
        // 2 and falls back to the default client.
        if (!PluginLoader.loadPlugin(context, pluginInfo)) {
            return null;
        }
        ClassLoader classLoader = PluginLoader.createClassLoader(context, pluginInfo);
        // The policy class is resolved through the plugin's own class loader without running its
        // static initializers, then built with its no-arg constructor; a class that is not an
        // IClientPolicy throws ClassCastException, which createClientSafely catches.
        IClientPolicy clientPolicy = (IClientPolicy) Class.forName(oooO0OO_2.o0O0OO0(new byte[]{}, 167), false, classLoader).newInstance();
        client = clientPolicy.createDegradeClient(context);
        SparseArray<ActivityInfo> activitySparseArray = SdkClientManager.getInstance().takeActivityInfos(context);
        return clientPolicy.createClient(context, o0O0OO0_2.o0O0OO0(new byte[]{}, 134), activitySparseArray, serviceType);
    }

    public ISdkClient getClient() {
        return client;
    }

    /**
     * 加载Client
     * 判断使用插件Client还是默认Client
     *
     * @param context 上下文
     */
    private void loadClient(Context context, int serviceType) {
        ISdkClient sdkClient = null;
        // True only when the configured value, or the supplied fallback when the key is absent,
        // equals the fixed string.
        boolean isThirdPartEnable = TextUtils.equals(ConfigCache.getInstance().getConfig(oooO0OO_2.o0O0OO0(new byte[]{}, 35), oooO0OO_2.o0O0OO0(new byte[]{-67}, 140))
                , o0O0OO0_2.o0O0OO0(new byte[]{}, 183));
        // Minimum API level for the plugin path comes from config, with 23 used both as the config
        // default and as the parse fallback.
        int sdkVer = Helpers.stringToInt(ConfigCache.getInstance().getConfig(oooO0OO_2.o0O0OO0(new byte[]{}, 167), String.valueOf(23)), 23);
        int errorType = 1;
        /*最低系统版本可配置，默认 API 23*/
        if (Helpers.isThirdApp() && isThirdPartEnable && Build.VERSION.SDK_INT >= sdkVer) {
            if (!Helpers.isVivoMobile()) {
                UpgradeManager.checkUpdate(context);
            }
            PluginInfo pluginInfo = PluginInfoStore.getInstance(context).getPluginInfo();
            if (pluginInfo != null) {
                String msg = o0O0OO0_2.o0O0OO0(new byte[]{}, 142) + pluginInfo.packageName;
                LOG.d(o0O0OO0_2.o0O0OO0(new byte[]{}, 53), msg);
                sdkClient = createClientSafely(context, pluginInfo, serviceType);
                // createClientSafely returns the default client after an exception, so that case
                // also yields 0; only a null from createPluginClient yields 2.
                errorType = sdkClient != null ? 0 : 2;
                PluginLoadReporter.report(context, errorType, pluginInfo.packageName, 1);
            }
        }
        if (sdkClient == null) {
            LOG.d(o0O0OO0_2.o0O0OO0(new byte[]{}, 64), o0O0OO0_2.o0O0OO0(new byte[]{}, 227));
            sdkClient = createDefaultClient(context, serviceType);
        }

        // If the timeout task already delivered, callback is null here and the client just built
        // is not passed on.
        synchronized (this) {
            if (callback != null) {
                callback.onClientReady(sdkClient, errorType);
                callback = null;
            }
        }
    }

    /**
     * 加载Client
     * 在UI线程和工作线程之间协调，带超时保护
     *
     * @param context 上下文
     */
    public void load(Context context, ClientCallback callback, int serviceType) {
        // Set before either task is scheduled so both tasks see it.
        this.callback = callback;
        final SafetyTask uiTask = new SafetyTask() {
            @Override
            public void doTask() {
                synchronized (ClientLoader.this) {
                    if (ClientLoader.this.callback != null) {
                        ClientLoader.this.callback.onClientReady(createDefaultClient(context, serviceType), /*超时,使用默认Client*/3);
                        ClientLoader.this.callback = null;
                    }
                }
            }
        };
        // Delay of 5000 ms; if the worker has not delivered by then, the default client is sent
        // with result 3.
        ThreadUtils.runOnUiThread(1000L * 5, uiTask);
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                loadClient(context, serviceType);
                // Cancels the timeout once loading ends; if it already ran, the null callback
                // check keeps the two paths from delivering twice.
                ThreadUtils.removeFromUiThread(uiTask);
            }
        });
    }

    /**
     * 安全创建客户端
     * 捕获异常并降级到默认客户端
     *
     * @param context 上下文
     * @param pluginInfo 插件信息
     * @param serviceType 服务类型
     * @return ISdkClient 客户端实例
     */
    private ISdkClient createClientSafely(Context context, PluginInfo pluginInfo, int serviceType) {
        try {
            return createPluginClient(context, pluginInfo, serviceType);
        } catch (Throwable t) {
            // Catches every Throwable, including linkage errors from loading plugin classes, so a
            // broken plugin degrades instead of crashing the worker.
            StabilityReporter.getInstance().report(t, false);
        }
        return createDefaultClient(context, serviceType);
    }
}
