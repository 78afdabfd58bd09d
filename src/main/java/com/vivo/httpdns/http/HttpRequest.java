/*
 * A query for one host whose parameters the source builds from this request itself, instead of the
 * shared device map the base class returns.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.provider.ParamSource;

import java.util.Map;

/**
 * The HTTP DNS query of one host.
 */
public class HttpRequest extends DnsRequest2 {
    public HttpRequest(String host, String[] servers, boolean https, ParamSource params) {
        super(host, servers, https, params);
    }

    @Override
    public Map<String, String> getQuery() {
        return params.getRequestParams(this);
    }
}
