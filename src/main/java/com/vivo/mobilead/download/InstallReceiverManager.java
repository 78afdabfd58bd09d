/*
 * Keeps one PACKAGE_ADDED receiver for all waiting downloads. register installs it once,
 * addCallback and removeCallback edit the URL-keyed map, and release drops a URL and unregisters
 * the receiver once the map is empty. Every install broadcast goes to every callback, so each
 * callback must check the intent's package itself.
 */
package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.mobilead.manager.AppContextManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Hears app installs (package added) for the downloads waiting on their install, one callback per download URL. */
public final class InstallReceiverManager {
    private static final InstallReceiverManager INSTANCE = new InstallReceiverManager();
    /**
     * Keyed by download URL; a second callback for the same URL replaces the first.
     */
    private final Map<String, InstallCallback> callbacks = new ConcurrentHashMap<>();
    private BroadcastReceiver receiver;

    public interface InstallCallback {
        void onReceive(Context context, Intent intent);
    }

    private InstallReceiverManager() {
    }

    public static InstallReceiverManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register() {
        Context context = AppContextManager.getInstance().getContext();
        // Repeated register calls do nothing while a receiver is in place.
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (InstallCallback callback : callbacks.values()) {
                    callback.onReceive(context, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // PACKAGE_ADDED intents carry a package: data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
    }

    public void addCallback(String url, InstallCallback callback) {
        if (url != null && callback != null) {
            callbacks.put(url, callback);
        }
    }

    public void removeCallback(String url) {
        if (url != null) {
            callbacks.remove(url);
        }
    }

    /** Drops the URL's callback, and the receiver once no download waits. */
    public synchronized void release(String url) {
        removeCallback(url);
        Context context = AppContextManager.getInstance().getContext();
        // Unregisters only when no URL is left waiting; a later register call puts a new receiver
        // in place.
        if (callbacks.isEmpty() && receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
