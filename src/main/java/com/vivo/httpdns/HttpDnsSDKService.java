package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.core.DnsFacade;
import com.vivo.httpdns.core.DnsService;

/**
 * Entry of the HTTP DNS SDK: one resolver per app id, started by {@link #init}.
 */
public final class HttpDnsSDKService {
    private static final DnsFacade SERVICE = new DnsFacade();

    private HttpDnsSDKService() {
    }

    /** Starts the resolver for the options' app id (the package name when none); false if that app id has one. */
    public static boolean init(Context context, ConfigOptions options) {
        return SERVICE.init(context, options);
    }

    public static String[] getIpsByHostSync(String appId, String host) {
        return SERVICE.resolveIps(appId, host);
    }

    public static DnsService getService() {
        return SERVICE;
    }
}
