/*
 * The SDK's public calls, each taking the app id whose resolver should serve it. resolve returns a
 * DnsResult, while resolveIps returns only the address strings. The async variants report through
 * a Callback or a DnsCallback. The other setters attach a collector, a degradation filter, new
 * options or an ApiInterface to that app id's resolver.
 */
package com.vivo.httpdns.core;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/**
 * The HTTP DNS SDK's calls, each for the resolver of one app id.
 */
public interface DnsService {
    /**
     * Must succeed before the per-app-id calls are used; the boolean reports whether init
     * succeeded.
     */
    boolean init(Context context, ConfigOptions configOptions);

    DnsResult resolve(String appId, String host);

    String[] resolveIps(String appId, String host);

    String[] resolveIps(String appId, String host, int type);

    void resolveAsync(String appId, String host, Callback callback);

    void resolveAsyncWithType(String appId, String host, int type, Callback callback);

    void resolveAsyncDns(String appId, String host, DnsCallback<DnsResult> dnsCallback);

    DnsResult resolveWithIpList(String appId, String host, String[] ipList);

    void resolveAsyncWithIpList(String appId, String host, String[] ipList, DnsCallback<DnsResult> dnsCallback);

    void setCollector(String appId, BaseCollector collector);

    void setDegradationFilter(String appId, DegradationFilter degradationFilter);

    void updateOptions(String appId, ConfigOptions configOptions);

    void setApiInterface(String appId, ApiInterface apiInterface);
}
