package com.vivo.httpdns.resolver;

import com.vivo.httpdns.env.NetworkState;
import com.vivo.httpdns.net.NetworkChangeCallback;

/**
 * Refreshes the network detail, as the init options allow, when the network changes.
 */
public class InitCallback implements NetworkChangeCallback {
    private final HttpDnsResolver.InitTask task;

    public InitCallback(HttpDnsResolver.InitTask task) {
        this.task = task;
    }

    @Override
    public void onNetworkChanged() {
        NetworkState.refreshNetworkDetail(HttpDnsResolver.getContext(task.outer),
                HttpDnsResolver.getOptions(task.outer).getSensitiveFlag());
    }
}
