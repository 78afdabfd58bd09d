/*
 * Builds DNS queries aimed at the config's server IPs, with its HTTPS setting, and wraps each
 * query in a StrategyRequest that runs the lookup chain.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.chain.RequestContext;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.provider.ParamSource;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.request.StrategyRequest;
import com.vivo.httpdns.resolver.DnsEngine;
import com.vivo.httpdns.result.DnsResult2;

/**
 * Makes the DNS queries, to the HTTP DNS servers the config names, and the calls that run them.
 */
public class HttpClient {
    private final Config config;
    private final ParamSource params;

    public HttpClient(Config config, ParamSource params) {
        this.config = config;
        this.params = params;
    }

    public DnsRequest2 createRequest(String host) {
        // Returns an HttpRequest, so the query parameters are built for each request rather than
        // taken from the shared map.
        return new HttpRequest(host, config.getServerIps(), config.isHttps(), params);
    }

    public BaseRequest<DnsResult2> newCall(DnsEngine engine, DnsRequest2 request, RequestContext<DnsResult2> listener) {
        // The listener becomes the call's chain context, and both SSL arguments are null.
        return new StrategyRequest(engine, request, config, null, null, listener);
    }
}
