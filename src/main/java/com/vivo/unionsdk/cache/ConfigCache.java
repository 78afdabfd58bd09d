/*
 * Keeps a process-wide key/value configuration cache backed by a KeyValueStore and refreshes it
 * from a remote config endpoint. init must run before any other call, since it creates the store,
 * the callback list and the main-thread handler. refreshConfig queues the caller's callback and
 * decides whether the stored values are still fresh: either the key appears in a stored value, or
 * the last refresh lies within a stored interval in minutes. If they are not fresh, it fetches
 * remotely. Queued callbacks are posted to the main thread on a fresh hit, and again once the
 * fetch succeeds or fails, then cleared. The last refresh time lives in ChannelStore and is
 * updated only after a successful fetch.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AppConfig;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.ResponseData;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * 配置缓存
 */

public class ConfigCache {

    /**
     * Each registered callback fires at most once, on the main thread, and is then removed from
     * the pending list.
     */
    public static interface RefreshCallback {
        /**
         * 配置刷新回调
         */
        public void onRefresh();
    }

    /**
     * The instance is built when Holder is first loaded, which happens on the first getInstance
     * call, so no explicit locking is needed for the singleton.
     */
    public static class Holder {
        private static final ConfigCache INSTANCE = new ConfigCache();

        public static ConfigCache getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigCache getInstance() {
        return Holder.getInstance();
    }

    private Context appContext;
    private boolean refreshing; // 是否有配置正在刷新
    private KeyValueStore store;
    private Handler mainHandler;

    /**
     * Pending callbacks, added on the caller's thread in refreshConfig and iterated and cleared on
     * the main thread by notifyCallbacks.
     */
    private List<RefreshCallback> callbacks;

    private ConfigCache() {
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Holding the application context keeps this long-lived singleton from retaining an
        // Activity passed in as context.
        appContext = context.getApplicationContext();
        this.store = new KeyValueStore(appContext);
        // Vector's add and clear are synchronized, which matters because adds and clears happen on
        // different threads.
        this.callbacks = new Vector<ConfigCache.RefreshCallback>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reads straight from the store, so it requires init to have run; it returns def when the key
     * is absent.
     */
    public String getConfig(String key, String def) {
        return this.store.getValue(key, def);
    }

    /**
     * 刷新配置，回调在主线程执行
     *
     * @param key      包名
     */
    public void refreshConfig(String key, RefreshCallback callback) {
        LOG.i(Base64CipherKt.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 62) + key);
        if (callback != null) {
            // A callback added while a fetch is already running is served by whichever notify runs
            // next.
            callbacks.add(callback);
        }
        boolean useCachedValue = false;
        String packageNames = store.getValue(Base64CipherKt.decode(new byte[]{}, 62), "");
        // contains is a substring test, so key "com.a" also matches a stored list holding
        // "com.ab"; an empty key never matches.
        if (!TextUtils.isEmpty(key) && packageNames.contains(key)) {
            useCachedValue = true;
            LOG.i(Base64CipherKt.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 90));
        }

        // 缓存未过期时使用缓存
        long lastRefreshTime = ChannelStore.getInstance(appContext).getLastRefreshTime();
        try {
            // The stored value is in minutes and is multiplied in long arithmetic; the default 60
            // gives 60 × 60000 = 3,600,000 ms. A non-numeric stored value makes parseInt throw,
            // which is caught below and leaves useCachedValue as set by the package check.
            long interval = Integer.parseInt(store.getValue(StringDecoder.decode(new byte[]{}, 170), String.valueOf(defaultIntervalMinutes))) * minuteMillis;
            LOG.i(Base64CipherKt.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 144) + interval);
            LOG.i(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 104) + lastRefreshTime);
            LOG.i(StringDecoder.decode(new byte[]{}, 172), Base64CipherKt.decode(new byte[]{}, 169) + System.currentTimeMillis());
            // If no refresh has been recorded (0), 0 + interval is far in the past, so the code
            // always falls through to a fetch.
            if (lastRefreshTime + interval > System.currentTimeMillis()) {
                useCachedValue = true;
            }
        } catch (Exception e) {
            LOG.e(Base64CipherKt.decode(new byte[]{}, 114), Base64CipherKt.decode(new byte[]{}, 215) + e);
        }

        if (useCachedValue) {
            notifyCallbacks(); // 使用缓存，直接通知回调并返回
        } else {
            // With a prior refresh, callers get the existing stored values right away. When
            // nothing was ever fetched, they wait for the fetch result instead. Since the list is
            // cleared after the first run, each callback normally fires once.
            if (lastRefreshTime != 0){
                //避免缓存不存在时，重复调用回调
                notifyCallbacks();
            }
            // 从服务端获取
            fetchRemoteConfig(key);
        }
    }

    /**
     * Used when no interval is stored; minuteMillis converts it to milliseconds.
     */
    private static long defaultIntervalMinutes = 60;
    private static long minuteMillis = 60 * 1000;

    /**
     * Callbacks added between the post and the run of this Runnable are also invoked and cleared
     * in the same pass.
     */
    private void notifyCallbacks() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RefreshCallback callback : ConfigCache.this.callbacks) {
                    callback.onRefresh();
                }
                ConfigCache.this.callbacks.clear();
            }
        });
    }

    /**
     * Builds request headers from fixed values, the package name and the last account from
     * CookieHelper.
     */
    private void fetchRemoteConfig(String packagename) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(Base64CipherKt.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 231));
        headers.put(Base64CipherKt.decode(new byte[]{}, 191), packagename);
        headers.put(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 131));
        // On API level 29 and above, one extra header is sent; its value is read from a fresh
        // KeyValueStore and is an empty string when absent.
        if (Build.VERSION.SDK_INT >= 29) {
            String androidID = new KeyValueStore(appContext).getValue(StringDecoder.decode(new byte[]{}, 68), "");
            headers.put(StringDecoder.decode(new byte[]{}, 249), androidID);
        }
        headers.put(Base64CipherKt.decode(new byte[]{}, 91), CookieHelper.getInstance(appContext).getLastAccount());
        // The response body goes through ConfigDataParser, whose map arrives in
        // onDataLoadSucceeded.
        DataLoader.load(AppConfig.configUrl, headers, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError loadError) {
                LOG.i(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 187) + loadError.toString());
                // On failure, callbacks still fire with the old stored values. The refresh time is
                // not updated, so the next refreshConfig fetches again.
                notifyCallbacks();
                refreshing = false;
            }

            @Override
            public void onDataLoadSucceeded(ResponseData data) {
                // This cast relies on ConfigDataParser always putting a Map<String, String> into
                // the ResponseData.
                Map<String, String> map = (Map<String, String>) data.getData();
                if (map != null) {
                    // putAll merges, so keys missing from the response keep their previous stored
                    // values.
                    store.putAll(map);
                }
                notifyCallbacks();
                // 发起了刷新数据，记录时间
                ChannelStore.getInstance(appContext).setLastRefreshTime(System.currentTimeMillis());
                refreshing = false;
            }
        }, new ConfigDataParser(appContext));
    }
}
