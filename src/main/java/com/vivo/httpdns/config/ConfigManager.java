/*
 * Holds one app id's config and refreshes it in the background. init builds the Config and reads
 * it, start refreshes only when isRefreshNeeded agrees, and refresh queues one task on the
 * resolver. That task runs the config chain against the backup domains, clears the refreshing
 * flag, and then pre-resolves each pre-parse host. The refreshing flag is set under the monitor
 * and cleared by the task, so at most one fetch is queued at a time.
 */
package com.vivo.httpdns.config;

import android.content.Context;

import com.vivo.httpdns.chain.ChainExecutor;
import com.vivo.httpdns.chain.Interceptor;
import com.vivo.httpdns.env.PackageHelper;
import com.vivo.httpdns.fetch.ConfigInterceptor;
import com.vivo.httpdns.fetch.ConfigTask;
import com.vivo.httpdns.http.DnsRequest2;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.resolver.BaseTask;
import com.vivo.httpdns.resolver.HttpDnsResolver;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the app id's config: loads the saved one, and fetches it again from the config servers (the
 * backup domains it names) once it has expired. After a fetch it warms the cache for the pre-parse domains.
 */
public class ConfigManager {
    private final HttpDnsResolver engine;
    private Config config;
    /**
     * Volatile because isRefreshNeeded reads it without the lock, while the task thread clears it.
     */
    private volatile boolean refreshing;

    public ConfigManager(HttpDnsResolver engine) {
        this.engine = engine;
    }

    public void init(Context context, String appId) {
        // init must come before any other call: until then config is null, and isRefreshNeeded or
        // refresh would throw NullPointerException.
        config = new Config(context, PackageHelper.getPackageOrDefault(context, appId));
        config.readAll();
    }

    public Config getConfig() {
        return config;
    }

    public boolean isRefreshNeeded() {
        // With no backup domains there is no server to ask, so no refresh happens even when
        // shouldShiftServer says the config has expired.
        return !refreshing && config.getBackDomains().length > 0 && config.shouldShiftServer();
    }

    public void start() {
        if (isRefreshNeeded()) {
            refresh();
        }
    }

    public synchronized void refresh() {
        // The check and the set happen under the lock, so two concurrent callers cannot both queue
        // a task; a call made while a fetch is pending returns at once.
        if (refreshing) {
            return;
        }
        refreshing = true;
        engine.enqueue(new BaseTask("httpdns-config") {
            @Override
            public void execute() {
                try {
                    fetch();
                } catch (IOException ignored) {
                    // the interceptors log what failed
                } finally {
                    // Cleared in finally so that a failed fetch does not block later refreshes;
                    // finishTask is likewise reached on every path.
                    refreshing = false;
                    engine.finishTask(this);
                }
                // Pre-resolving runs even after an IOException, with whatever the config then
                // holds.
                if (config.isPreParseEnabled()) {
                    for (String host : config.getPreParseDomains()) {
                        engine.preResolve(host);
                    }
                }
            }
        });
    }

    private void fetch() throws IOException {
        // The host is null because the fetch is for no domain; the backup domains are the servers,
        // tried from the first one on.
        DnsRequest2 request = new DnsRequest2(null, config.getBackDomains(), config.isHttps(),
                HttpDnsResolver.getDnsCache(engine));
        // The chain runs in this order from index 0: ConfigInterceptor, then ConfigTask.
        final List<Interceptor<Config>> chain = Arrays.<Interceptor<Config>>asList(new ConfigInterceptor(), new ConfigTask());
        new BaseRequest<Config>(engine, request, config, null, null, null) {
            @Override
            public Config execute() throws IOException {
                // executeAndRelease runs this execute; the Config it returns is discarded here.
                return new ChainExecutor<Config>(chain, 0, this).proceed();
            }
        }.executeAndRelease();
    }
}
