/*
 * Process-wide singleton that runs SDK start-up and holds the state shared by the init callbacks.
 * init stores the application context, registers the activity tracker, copies configuration into
 * configParams, refreshes SDK config, creates the proxy client and may install a default HTTPS
 * hostname verifier. It then starts ClientLoader with an InitClientCallback that later fills in
 * client and sdkClient. Callers use the proxy, whose calls are queued in SdkInitQueue, and
 * startClient hands sdkClient and configParams to that queue. takeActivityInfos hands over the
 * tracked activities once and then drops the tracker.
 */
package com.vivo.unionsdk.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.cookie.SdkConfigManager;
import com.vivo.unionsdk.activity.tracker.ActivityTracker;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter2;
import com.vivo.unionsdk.hostname.CertHostnameVerifier;
import com.vivo.unionsdk.manifest.SdkBootstrap;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.sdk.invoke.MethodInvoker;
import com.vivo.unionsdk.sdk.invoke.SdkInitQueue;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.crypto.text.StringDecoder;
import app.core.util.text.codec.TextDecoder;

/**
 * sdk初始化管理器
 *
 */
public class SdkClientManager {
    /**
     * Both sets are matched against Method.getName() in the proxy handler.
     */
    private static final Set<String> blockedMethodNames = new HashSet<>();
    private static final Set<String> ignoredMethodNames = new HashSet<>();

    static {
        blockedMethodNames.add(StringDecoder.decode(new byte[]{}, 102));
        blockedMethodNames.add(TextDecoder.decode(new byte[]{}, 128));
        blockedMethodNames.add(StringDecoder.decode(new byte[]{}, 38));

        // Every blocked name is also an ignored name, so a blocked method that the interceptor
        // lets through still triggers the device-id lookup below.
        ignoredMethodNames.addAll(blockedMethodNames);
        ignoredMethodNames.add(TextDecoder.decode(new byte[]{}, 255));
        ignoredMethodNames.add(TextDecoder.decode(new byte[]{}, 140));
        ignoredMethodNames.add(StringDecoder.decode(new byte[]{}, 110));
    }

    /**
     * Delegate that the installed default verifier falls back to for hosts not in the blocked
     * list.
     */
    private final HostnameVerifier hostnameVerifier = new CertHostnameVerifier(false);
    private final Map<String, String> configParams = new HashMap<>();
    private final SdkInitQueue dispatcher = new SdkInitQueue();
    /**
     * Not final: takeActivityInfos sets it to null, after which registration in init and later
     * collection are skipped.
     */
    private ActivityTracker activityCollector = new ActivityTracker();
    private Context context;
    /**
     * Defaults to 1 until init copies the type from VivoConfigInfo.
     */
    private int appType = 1;
    private ISdkClient proxyClient;
    private ISdkClient client;
    /**
     * client comes from the loader callback argument and sdkClient from ClientLoader.getClient();
     * both stay null until onClientReady runs.
     */
    private ISdkClient sdkClient;
    private SdkInitCallback initCallback;

    /**
     * Only the Holder class creates the instance.
     */
    private SdkClientManager() {
    }

    public static SdkClientManager getInstance() {
        return Holder.getInstance();
    }

    public static Set getBlockedMethodNames() {
        return blockedMethodNames;
    }

    public static Set getIgnoredMethodNames() {
        return ignoredMethodNames;
    }

    /**
     * Builds a dynamic proxy whose handler never calls a real client directly: each call is either
     * dropped or queued, and null is always returned.
     */
    private ISdkClient createProxyClient() {
        InvocationHandler invocationHandler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method,
                                 Object[] args) {
                // Because of the short-circuit, DoubleCallInterceptor is consulted only for
                // blocked names, and the call is dropped only when it also reports an intercept.
                boolean shouldBlock = SdkClientManager.getBlockedMethodNames().contains(method.getName()) &&
                        DoubleCallInterceptor.intercept(method.toGenericString());
                if (shouldBlock) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 230)
                            + method.toGenericString());
                    return null;
                }
                LOG.d(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 102) + method.toGenericString()
                        + TextDecoder.decode(new byte[]{}, 194) + Helpers.isDynamicEnv());
                String methodName = method.getName();
                // A call with this decoded name refreshes SDK configuration with the privacy flag
                // set to true and the current appType.
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 252), methodName)) {
                    // 更新SDK配置
                    SdkConfigManager.getInstance().configure(true, appType);
                }
                if (SdkClientManager.getIgnoredMethodNames().contains(method.getName())) {
                    MiitIds.getDeviceAvalidIds(context);
                }
                // 调用先入队，等真实的SDK客户端就绪后再执行
                MethodInvoker call = new MethodInvoker(method, args);
                // Every call that was not dropped is queued whether or not the client is ready; a
                // missing client only adds a warning.
                dispatcher.enqueue(call);
                if (client == null) {
                    LOG.w(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 162)
                            + method.toGenericString());
                }
                return null;
            }
        };
        Class[] interfaces = {ISdkClient.class};
        // The proxy is defined in this class's loader and implements ISdkClient only.
        return (ISdkClient) Proxy.newProxyInstance(SdkClientManager.class.getClassLoader(), interfaces, invocationHandler);
    }

    /**
     * Static setters and getters take the manager explicitly so InitClientCallback and
     * InitFinishedCallback can reach its private fields.
     */
    public static ISdkClient setSdkClient(SdkClientManager manager, ISdkClient client) {
        manager.sdkClient = client;
        return client;
    }

    public static ISdkClient setClient(SdkClientManager manager, ISdkClient client) {
        manager.client = client;
        return client;
    }

    public static HostnameVerifier getHostnameVerifier(SdkClientManager manager) {
        return manager.hostnameVerifier;
    }

    public static Context getContext(SdkClientManager manager) {
        return manager.context;
    }

    public static ISdkClient getClient(SdkClientManager manager) {
        return manager.client;
    }

    public static SdkInitCallback getInitCallback(SdkClientManager manager) {
        return manager.initCallback;
    }

    public static SdkInitQueue getDispatcher(SdkClientManager manager) {
        return manager.dispatcher;
    }

    public static Map getConfigParams(SdkClientManager manager) {
        return manager.configParams;
    }

    public static int getAppType(SdkClientManager manager) {
        return manager.appType;
    }

    /**
     * 获取代理ISdkClient，返回的ISdkClient为代理实现
     *
     * @return 代理ISdkClient
     */
    public ISdkClient getProxyClient() {
        // The first call creates the proxy and later calls return the same one; init calls this,
        // so the proxy exists once init has run.
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    public ClassLoader getClientClassLoader() {
        // Before the client is ready this falls back to this class's loader; afterwards the loaded
        // client's loader is returned.
        if (client == null) {
            return SdkClientManager.class.getClassLoader();
        }
        return client.getClass().getClassLoader();
    }

    /**
     * Replaces the process-wide default HTTPS hostname verifier, but only when the switch config
     * is not the disabled value and this app's package appears in the package-list config.
     */
    private void applyHostnameVerifier(Context context) {
        try {
            String switchKey = TextDecoder.decode(new byte[]{}, 193);
            String switchDefault = StringDecoder.decode(new byte[]{}, 44);
            String config = ConfigCache.getInstance().getConfig(switchKey, switchDefault);
            String disabledValue = TextDecoder.decode(new byte[]{}, 112);
            if (TextUtils.equals(config, disabledValue)) {
                return;
            }
            String packageListKey = StringDecoder.decode(new byte[]{}, 19);
            String packageList = ConfigCache.getInstance().getConfig(packageListKey, "");
            String packageName = context.getPackageName();
            // Substring test: a package list "a.b.c,d.e" matches package "a.b" as well as "a.b.c".
            if (!packageList.contains(packageName)) {
                return;
            }
            String blockedHostsKey = TextDecoder.decode(new byte[]{}, 230);
            // Read once here and captured, so later config changes do not reach an already
            // installed verifier.
            final String blockedHosts = ConfigCache.getInstance().getConfig(blockedHostsKey, "");
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Also a substring test: with blocked hosts "api.example.com", hostname
                    // "example.com" is rejected.
                    if (!TextUtils.isEmpty(blockedHosts) && blockedHosts.contains(hostname)) {
                        // 配置中列出的主机直接校验失败
                        LOG.e(StringDecoder.decode(new byte[]{}, 155), TextDecoder.decode(new byte[]{}, 67));
                        return false;
                    }
                    try {
                        // Any other host gets the CertHostnameVerifier result, and an exception
                        // from it counts as a failed check.
                        return getHostnameVerifier(SdkClientManager.this).verify(hostname, session);
                    } catch (Exception e) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 29), e);
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 29), e);
        }
    }

    /**
     * 初始化sdk
     *
     * @param context  context
     * @param originId 初始化参数
     */

    public void init(Context context, String originId, VivoConfigInfo info) {
        // A failed class-name check is reported but does not stop init.
        try { SdkBootstrap.verifyClassNames(); } catch (RuntimeException e) { StabilityReporter.getInstance().report(e, false); }
        // ConfigCache must be ready before applyHostnameVerifier reads from it.
        ConfigCache.getInstance().init(context);
        StabilityReporter2.StabilityRecord record = new StabilityReporter2.StabilityRecord();
        long start = System.currentTimeMillis();
        // The singleton keeps the application context rather than the passed one so it does not
        // hold a shorter-lived context.
        this.context = context.getApplicationContext();
        StabilityReporter.getInstance().start(context);
        if (activityCollector != null) {
            activityCollector.register(context);
        }
        info.appendToMap(configParams);
        appType = info.getAppType();
        // 更新SDK配置
        SdkConfigManager.getInstance().configure(info.isPassPrivacy(), info.getAppType());
        // The proxy is created before loading starts so calls can be queued while the client
        // loads.
        getProxyClient();
        applyHostnameVerifier(context);
        ClientLoader loader = new ClientLoader();
        ClientLoader.ClientCallback callback = new InitClientCallback(this, loader, record, start, context, originId, info);
        loader.load(context, callback, info.getAppType());
        // Covers this method up to the return of load; clientTime is filled in separately by
        // InitClientCallback.
        record.elapsedTime = System.currentTimeMillis() - start;
    }

    public void setInitCallback(SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void putConfig(String key, String value) {
        configParams.put(key, value);
    }

    /**
     * Passes sdkClient, which is null until onClientReady has run, plus an internal callback that
     * only logs and the app callback from info.
     */
    public void startClient(Context context, String originId, VivoConfigInfo info) {
        info.appendToMap(configParams);
        dispatcher.init(sdkClient, context, originId, configParams, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(TextDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 230));
            }
        }, info.getInitCallback());
    }

    /**
     * Builds a four-entry map for PayReporter; the last value depends on whether appId equals one
     * fixed id.
     */
    public void reportEvent(Context context, String appId, String eventStr) {
        HashMap<String, String> data = new HashMap<>();
        data.put(TextDecoder.decode(new byte[]{}, 187), TextDecoder.decode(new byte[]{}, 49));
        data.put(TextDecoder.decode(new byte[]{}, 72), appId);
        data.put(TextDecoder.decode(new byte[]{}, 195), eventStr);
        data.put(TextDecoder.decode(new byte[]{}, 214),
                TextUtils.equals(StringDecoder.decode(new byte[]{}, 39), appId) ? StringDecoder.decode(new byte[]{}, 132) :
                        StringDecoder.decode(new byte[]{}, 98));
        PayReporter.reportWithDefaults(data, context);
    }

    /**
     * One-shot: the first call unregisters and returns the tracked activities, and later calls get
     * an empty SparseArray.
     */
    public SparseArray<ActivityInfo> takeActivityInfos(Context context) {
        if (activityCollector == null) {
            return new SparseArray<>();
        }
        activityCollector.unregister(context);
        SparseArray<ActivityInfo> result = activityCollector.getActivities();
        activityCollector = null;
        return result;
    }

    /**
     * The instance is created when Holder is first used, and class initialisation guarantees there
     * is only one.
     */
    public static class Holder {
        private static final SdkClientManager instance = new SdkClientManager();

        public static SdkClientManager getInstance() {
            return instance;
        }
    }
}
