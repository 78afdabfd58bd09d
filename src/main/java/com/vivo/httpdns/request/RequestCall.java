/*
 * The view an interceptor has of its running call: the request, the config, the cache, TLS
 * settings and the listening chain context.
 */
package com.vivo.httpdns.request;

import com.vivo.httpdns.chain.RequestContext;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsCache;
import com.vivo.httpdns.http.DnsRequest2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * What a running chain knows of its request.
 */
public interface RequestCall<T> {
    DnsRequest2 getRequest();

    Config getConfig();

    DnsCache getCache();

    SSLSocketFactory getSocketFactory();

    HostnameVerifier getHostnameVerifier();

    /**
     * Returns the RequestContext the call was created with.
     */
    RequestContext<T> getChain();
}
