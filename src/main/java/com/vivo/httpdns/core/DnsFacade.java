/*
 * Routes each DNS request to an HttpDnsResolver kept for one app id, so several callers in one
 * process can each hold their own resolver settings. init creates and stores a resolver under the
 * configured app id, or under the package name when none is given. Every other method finds its
 * resolver through findResolver and passes the call straight on. Calls made before any init, or
 * with an app id that was never registered, fall back to a shared default resolver that this class
 * never initialises, and an error is logged.
 */
package com.vivo.httpdns.core;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.resolver.HttpDnsResolver;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class DnsFacade implements DnsService {
    private static final String TAG = null;

    /**
     * Overwritten by every init call; findResolver treats null as a sign that init never ran.
     */
    private Context context;
    private final HttpDnsResolver defaultResolver = new HttpDnsResolver();
    private final Map<String, HttpDnsResolver> resolvers = new ConcurrentHashMap<String, HttpDnsResolver>();

    @Override
    public boolean init(Context context, ConfigOptions configOptions) {
        this.context = context;

        // Example: null options or an empty app id gives the key context.getPackageName(), which
        // is also the key findResolver uses for an empty appId.
        String appIdValue = (configOptions != null && !TextUtils.isEmpty(configOptions.getAppId())) ? configOptions.getAppId() : context.getPackageName();

        // A second init for a key already present is refused and returns false, so the first
        // resolver and its options stay in place.
        if (resolvers.containsKey(appIdValue)) {
            String errorMsg = Base64CipherKt.decryptBase64(new byte[]{}, 120) + appIdValue;
            HttpDnsLogger.error(Base64CipherKt.decryptBase64(new byte[]{}, 84), errorMsg);
            return false;
        } else {
            HttpDnsResolver httpDnsResolver = new HttpDnsResolver();
            boolean result = httpDnsResolver.init(context, configOptions);
            // Only a resolver whose own init succeeded is stored, so after a failed init the same
            // key can be tried again.
            if (result) {
                resolvers.put(appIdValue, httpDnsResolver);
            }
            return result;
        }
    }

    @Override
    public DnsResult resolve(String appId, String host) {
        return findResolver(appId).resolve(host);
    }

    /**
     * Lookup order: a null context returns the default at once; an empty appId maps to the
     * package-name key; any other id must already be registered, or the default is used.
     */
    private HttpDnsResolver findResolver(String appId) {
        if (context == null) {
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 138), Base64CipherKt.decryptBase64(new byte[]{}, 210));
            return defaultResolver;
        }
        HttpDnsResolver httpDnsResolver;
        if (TextUtils.isEmpty(appId)) {
            httpDnsResolver = resolvers.get(context.getPackageName());
        } else if (resolvers.containsKey(appId)) {
            httpDnsResolver = resolvers.get(appId);
        } else {
            httpDnsResolver = null;
        }
        // Example: resolve("other", host) with only the package name registered falls through to
        // defaultResolver and logs the requested id; the call still goes ahead instead of failing.
        if (httpDnsResolver == null) {
            httpDnsResolver = defaultResolver;
            String errorMsg = StringDecoder.decode(new byte[]{}, 30) + appId;
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 99), errorMsg);
        }
        return httpDnsResolver;
    }

    @Override
    public void setCollector(String appId, BaseCollector collector) {
        // Setters go to whichever resolver findResolver returns, so for an unregistered id they
        // change the shared default resolver used by every other unmatched id.
        findResolver(appId).setCollector(collector);
    }

    @Override
    public void setDegradationFilter(String appId, DegradationFilter degradationFilter) {
        findResolver(appId).setDegradationFilter(degradationFilter);
    }

    @Override
    public void updateOptions(String appId, ConfigOptions configOptions) {
        findResolver(appId).updateOptions(configOptions);
    }

    @Override
    public void setApiInterface(String appId, ApiInterface apiInterface) {
        findResolver(appId).setApiInterface(apiInterface);
    }

    @Override
    public String[] resolveIps(String appId, String host) {
        return findResolver(appId).resolveIps(host);
    }

    @Override
    public void resolveAsync(String appId, String host, Callback callback) {
        findResolver(appId).resolveAsync(host, callback);
    }

    @Override
    public String[] resolveIps(String appId, String host, int type) {
        return findResolver(appId).resolveIps(host, type);
    }

    @Override
    public void resolveAsyncWithType(String appId, String host, int type, Callback callback) {
        findResolver(appId).resolveAsyncWithType(host, type, callback);
    }

    @Override
    public void resolveAsyncDns(String appId, String host, DnsCallback<DnsResult> dnsCallback) {
        findResolver(appId).resolveAsyncDns(host, dnsCallback);
    }

    @Override
    public DnsResult resolveWithIpList(String appId, String host, String[] ipLList) {
        return findResolver(appId).resolveWithIpList(host, ipLList);
    }

    @Override
    public void resolveAsyncWithIpList(String appId, String host, String[] ipLList, DnsCallback<DnsResult> dnsCallback) {
        findResolver(appId).resolveAsyncWithIpList(host, ipLList, dnsCallback);
    }
}
