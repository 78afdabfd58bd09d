package com.vivo.httpdns.net;

/**
 * Told when the active network changes.
 */
public interface NetworkChangeCallback {
    void onNetworkChanged();
}
