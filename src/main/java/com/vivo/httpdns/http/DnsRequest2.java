package com.vivo.httpdns.http;

import com.vivo.httpdns.env.DnsUtils;
import com.vivo.httpdns.env.NetworkState;
import com.vivo.httpdns.provider.ParamSource;
import com.vivo.httpdns.resolver.QueryType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request to the first of a list of servers (the config fetch; {@link HttpRequest} is the DNS query),
 * with what the chain needs to know of it.
 */
public class DnsRequest2 {
    private static final AtomicInteger SESSIONS = new AtomicInteger();

    private final String host;
    private final String[] servers;
    private final boolean https;
    protected final ParamSource params;
    private final Map<String, String> headers = new HashMap<>();
    private final String sessionId = String.valueOf(SESSIONS.incrementAndGet());
    private int server;
    private int retries = 1;
    private int flags;
    private int requestType;
    private int ttl;
    private boolean fallback;
    private boolean useIps;
    private String[] ips;
    private boolean allowHttp;
    private boolean responded;

    public DnsRequest2(String host, String[] servers, boolean https, ParamSource params) {
        this.host = host;
        this.servers = servers;
        this.https = https;
        this.params = params;
    }

    public String getHost() {
        return host;
    }

    /** Cache key of the host. */
    public String getDomain() {
        return DnsUtils.buildCacheKey(host, getQueryType());
    }

    public QueryType getQueryType() {
        return QueryType.IPV4;
    }

    /** The server in use, or null when there is none. */
    public String getUrl() {
        return server < servers.length ? (https ? "https://" : "http://") + servers[server] : null;
    }

    public String getIp() {
        return server < servers.length ? servers[server] : null;
    }

    public Map<String, String> getQuery() {
        return params.getParams();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Moves to the next server; false when there is none. */
    public boolean canReconnect() {
        if (server + 1 >= servers.length) {
            return false;
        }
        server++;
        return true;
    }

    public boolean hasRetriesLeft() {
        return retries > 0;
    }

    public void retry() {
        retries--;
    }

    /** The sources a lookup may use: 2 local DNS, 4 HTTP DNS, 8 guaranteed IPs; none set means all. */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean isEnabled() {
        return flags != 0;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public int getStateMask() {
        return flags;
    }

    /** Host not in the white list: the local DNS alone answers. */
    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    public boolean isLookupOnly() {
        return fallback;
    }

    /** The caller's IPs timed out: answer others. */
    public void setUseIps(boolean useIps) {
        this.useIps = useIps;
    }

    public boolean isTimeout() {
        return useIps;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public String[] excludedIps() {
        return ips;
    }

    /** HTTP DNS alone answers. */
    public void setAllowHttp(boolean allowHttp) {
        this.allowHttp = allowHttp;
    }

    public boolean isSuccess() {
        return allowHttp;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    public void onResponseReceived() {
        responded = true;
    }

    /** A request sent again after an answer carries the extra parameter. */
    public boolean needsExtra() {
        return responded;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public String getCarrier() {
        return NetworkState.getCarrierName();
    }

    public String getSessionId() {
        return sessionId;
    }
}
