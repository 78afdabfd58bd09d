/*
 * The resolver as requests, the cache and the config see it. It runs queued tasks, takes back
 * finished tasks and requests, and pre-resolves hosts.
 */
package com.vivo.httpdns.resolver;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.database.DnsCache;
import com.vivo.httpdns.env.ProcessInfo;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.request.BaseRequest;

/**
 * What the requests, the cache and the config see of the resolver.
 */
public interface DnsEngine {
    void enqueue(BaseTask task);

    /**
     * A task passed to enqueue calls this once it is done, as ConfigManager's refresh task does in
     * its finally block.
     */
    void finishTask(BaseTask task);

    void finishRequest(BaseRequest request);

    BaseCollector getCollector();

    ConfigManager getConfigManager();

    HttpClient getHttpClient();

    DnsCache getCache();

    ProcessInfo getProcessInfo();

    void preResolve(String hostName);
}
