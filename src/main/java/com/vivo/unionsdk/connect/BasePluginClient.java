package com.vivo.unionsdk.connect;

import android.content.Context;

/**
 * A connection to the platform's service: the app's key, its client type and the callback that
 * hears how the connection ended (0 connected, another code failed).
 */
public abstract class BasePluginClient {
    protected Context context;
    protected String appKey;
    protected int clientType;
    protected PluginCallback callback;

    public BasePluginClient(Context context, String appKey, int clientType, PluginCallback callback) {
        this.context = context;
        this.appKey = appKey;
        this.clientType = clientType;
        this.callback = callback;
    }

    public abstract void connect();

    /** Ends the connection; a client that binds a service unbinds it here. */
    public void disconnect() {
    }

    public interface PluginCallback {
        void onFinished(int result);
    }
}
