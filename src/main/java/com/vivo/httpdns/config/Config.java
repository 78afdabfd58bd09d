/*
 * Holds one app id's HTTP DNS settings as annotated fields that SharedPrefsBase binds to the
 * "httpdns_config" preference file. Server and domain lists are stored as strings and turned into
 * arrays on each read. Setters only change the in-memory fields. The shown code saves them through
 * success(), which also stamps the fetch time that shouldShiftServer measures age against. Many
 * setters return this, so a fetched config can be applied in one chain.
 */
package com.vivo.httpdns.config;

import android.content.Context;

import com.vivo.httpdns.database.SharedPrefsBase;
import com.vivo.httpdns.env.DnsUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Remote config of one app id, kept in its preferences. Lists are kept as JSON arrays.
 */
@SharedPrefsBase.PrefFile("httpdns_config")
public class Config extends SharedPrefsBase {
    @PrefField("data_version")
    private String dataVersion;
    /**
     * The account id, secret and token are the only fields in the GROUP_ENCRYPT group; all other
     * fields use the default group.
     */
    @PrefField(value = "account_id", group = GROUP_ENCRYPT)
    private String accountId;
    @PrefField(value = "secret", group = GROUP_ENCRYPT)
    private String secret;
    @PrefField(value = "token", group = GROUP_ENCRYPT)
    private String token;
    /**
     * Each server list is kept as JSON array text, as setHttpServerIps and setHttpsServerIps write
     * it.
     */
    @PrefField("http_server_ips")
    private String httpServerIps;
    @PrefField("https_server_ips")
    private String httpsServerIps;
    @PrefField("white_list")
    private String whiteList;
    @PrefField("pre_parse_domains")
    private String preParseDomains;
    @PrefField("guaranteed_domain_ips")
    private String guaranteedDomainIps;
    @PrefField("back_domains")
    private String backDomains;
    @PrefField("error_ips")
    private String errorIps;
    @PrefField("sample_ratio")
    private String sampleRatio;
    @PrefField("delay_time")
    private int delayTime;
    @PrefField("expire_time")
    private int expireTime;
    @PrefField("provider")
    private int provider;
    @PrefField("strategy")
    private int strategy;
    @PrefField("cache_time")
    private int cacheTime;
    /**
     * 1 selects HTTPS and its server list; any other value means plain HTTP.
     */
    @PrefField("scheme")
    private int scheme;
    @PrefField("forbidden")
    private int forbidden;
    @PrefField("monitor_switch")
    private boolean monitorSwitch;
    @PrefField("pre_parse_switch")
    private boolean preParseSwitch;
    @PrefField("ip_guaranteed_switch")
    private boolean ipGuaranteedEnable;
    @PrefField("allow_http_only")
    private boolean allowHttpOnly;
    /**
     * Milliseconds since the epoch of the last successful fetch; 0 until success() or
     * setUpdateTime runs.
     */
    @PrefField("update_time")
    private long updateTime;

    public Config(Context context, String appId) {
        super(context, appId);
    }

    /** Marks the config fetched now and keeps it. */
    public void success() {
        // Stamped before apply(), so the saved value carries the new time.
        updateTime = System.currentTimeMillis();
        apply();
    }

    /** The config is older than its expire time: fetch it again, from the next server if need be. */
    public boolean shouldShiftServer() {
        // Seconds are widened to long before multiplying, because as an int an expire time over
        // 2147483 seconds would overflow. With expireTime 300, a config fetched 299 s ago is still
        // fresh and one fetched 300 s ago is not.
        return System.currentTimeMillis() - updateTime >= expireTime * 1000L;
    }

    /** The HTTP DNS servers for the scheme in use. */
    public String[] getServerIps() {
        // Reads the list for the current scheme on each call, so a setScheme change takes effect
        // on the next read.
        return DnsUtils.parseServerIps(isHttps() ? httpsServerIps : httpServerIps);
    }

    public String[] getBackDomains() {
        return DnsUtils.parseServerIps(backDomains);
    }

    public List<String> getWhiteList() {
        // Arrays.asList gives a fixed-size list, so add or remove on it throws
        // UnsupportedOperationException.
        return Arrays.asList(DnsUtils.parseServerIps(whiteList));
    }

    public String[] getPreParseDomains() {
        return DnsUtils.parseServerIps(preParseDomains);
    }

    /** The guaranteed IPs of the host, from the objects of the list that map a host to its IPs. */
    public String getGuaranteedIps(String host) {
        try {
            // A missing or malformed list ends in the catch and gives null. Entries that are not
            // objects are skipped, and the first object that has the host wins: in
            // [{"a":"1"},{"a":"2"}] the host "a" gets "1".
            JSONArray array = new JSONArray(guaranteedDomainIps);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null && item.has(host)) {
                    // optString turns a non-string value into text, so a host mapped to an array
                    // gives that array's JSON text.
                    return item.optString(host);
                }
            }
        } catch (Exception ignored) {
            // no list
        }
        return null;
    }

    public String[] getErrorIpsOrRegexs() {
        return DnsUtils.parseServerIps(errorIps);
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public String getSampleRatio() {
        return sampleRatio;
    }

    public int getProvider() {
        return provider;
    }

    public int getStrategy() {
        return strategy;
    }

    /** Seconds a cached record stays fresh. */
    public int getCacheTime() {
        return cacheTime;
    }

    public boolean isHttps() {
        return scheme == 1;
    }

    public boolean isForbiden() {
        // Only 1 reads as true; any other value, including the default 0, reads false.
        return forbidden == 1;
    }

    public boolean isMonitorEnabled() {
        return monitorSwitch;
    }

    public boolean isPreParseEnabled() {
        return preParseSwitch;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    /**
     * Setters from here through setHttpsServerIps return this for chaining; the setters after them
     * return nothing.
     */
    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public Config setForbiden(int forbidden) {
        this.forbidden = forbidden;
        return this;
    }

    public Config setErrorIpsStr(String errorIps) {
        this.errorIps = errorIps;
        return this;
    }

    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    /**
     * Kept as text; BaseCollector parses it as a double and sends every report when it cannot
     * parse it.
     */
    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    public Config setHttpServerIps(String[] ips) {
        // Stored as JSON array text, so {"s1","s2"} becomes ["s1","s2"]. A null array throws
        // NullPointerException from Arrays.asList.
        this.httpServerIps = new JSONArray(Arrays.asList(ips)).toString();
        return this;
    }

    public Config setHttpsServerIps(String[] ips) {
        this.httpsServerIps = new JSONArray(Arrays.asList(ips)).toString();
        return this;
    }

    /**
     * Unlike the server lists, these setters store the text as given, so callers must pass it in
     * the form the getters parse.
     */
    public void setBackDomains(String backDomains) {
        this.backDomains = backDomains;
    }

    public void setWhiteList(String whiteList) {
        this.whiteList = whiteList;
    }

    public void setPreParseDomains(String preParseDomains) {
        this.preParseDomains = preParseDomains;
    }

    public void setGuaranteedDomainIps(String guaranteedDomainIps) {
        this.guaranteedDomainIps = guaranteedDomainIps;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
