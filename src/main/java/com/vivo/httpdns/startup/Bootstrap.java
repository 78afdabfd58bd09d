/*
 * Hooks the callback to network changes, then fires it once at start.
 */
package com.vivo.httpdns.startup;

import android.content.Context;

import com.vivo.httpdns.net.NetworkChangeListener;
import com.vivo.httpdns.resolver.InitCallback;

/**
 * Reads the network state and follows its changes.
 */
public class Bootstrap {
    private final Context context;

    public Bootstrap(Context context) {
        this.context = context;
    }

    public void start(InitCallback callback) {
        new NetworkChangeListener(context).register(callback);
        // Called once right after registering, so the callback runs at start even before any
        // change arrives.
        callback.onNetworkChanged();
    }
}
