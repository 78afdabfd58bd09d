package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.app.context.AppContextHolder;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.cache.DatabaseManager;
import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.deviceid.DeviceIdHelper;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;

import java.util.HashSet;

import app.crypto.text.StringDecoder;

/** The ad SDK's application context and app id, and its own init, which starts its caches and ids. */
public final class AppContextManager {
    private static final AppContextManager INSTANCE = new AppContextManager();
    private volatile Context context;
    private volatile String appId;

    private AppContextManager() {
    }

    public static AppContextManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The ad SDK's init: keeps the context and app id, opens the file caches and the cache database,
     * hands the context to the id readers, keeps the anti-fraud ids under the app id, listens for
     * network changes (to send the kept error reports) and starts HTTP DNS for the two app ids the
     * requests resolve under. Once per application context.
     */
    public synchronized void init(Context context, String appId) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app == this.context) {
            return;
        }
        this.context = app;
        this.appId = appId;
        AppContextHolder.context = app;
        VivoAntiFraud.option = new VivoAntiFraud.VivoOption(appId, "", new HashSet<String>());
        FileCache.getInstance().init(app);
        DatabaseManager.getInstance().init(app);
        DeviceIdHelper.getInstance().setContext(app);
        DeviceIdManager.getInstance().init(appId, appId);
        app.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        HttpDnsSDKService.init(app, new ConfigOptions.Builder().setAppId(StringDecoder.decode(new byte[]{}, 11)).build());
        HttpDnsSDKService.init(app, new ConfigOptions.Builder().setAppId(StringDecoder.decode(new byte[]{}, 26)).build());
    }
}
