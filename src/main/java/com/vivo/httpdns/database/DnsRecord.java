/*
 * Holds one host's resolved address list with its cache metadata: a timestamp in whole seconds, a
 * maximum age, a TTL, a cache key, and a state plus bit flags that track request progress. The
 * static create overloads all end in the four-argument form, which tags the record as IPv4 and
 * builds the cache key through DnsUtils.buildCacheKey. That key therefore reflects the network
 * detail at creation time. isExpired and isCacheExpired both measure currentTimeSeconds minus
 * timestamp, against maxAge or a configured cache time. update keeps state and flags in step.
 */
package com.vivo.httpdns.database;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.env.DnsUtils;
import com.vivo.httpdns.resolver.QueryType;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * 解析后的DNS记录
 */

public class DnsRecord {
    /**
     * 完整域名
     */
    private String host;
    /**
     * ip数组
     */
    private String[] ips;

    /**
     * 解析类型
     */
    private int queryType;

    /**
     * TTL
     */
    private long ttl;
    /**
     * Only read and written through its accessors. It is left out of equals, hashCode and
     * toString.
     */
    private String sourceHost;

    /**
     * 最长有效时间（单位：s）
     */
    private int maxAge;

    /**
     * 缓存时间
     */
    private long timestamp;

    /**
     * 缓存id
     */
    private String cacheKey;

    private int statusCode = 200;

    /**
     * 默认TTL是-1
     */
    public DnsRecord() {
        this.ttl = -1;
    }
    /**
     * Shown by toString but ignored by equals and hashCode.
     */
    private boolean fromCache = false;


    //host的解析状态
    private int state=0;
    //当前的请求情况，按照位记录
    private int flags = 0;

    /**
     * Gives an empty record with maxAge 0, so isEmpty and isInvalid are true at once. isExpired
     * turns true once one second has passed, since now minus timestamp > 0.
     */
    public static DnsRecord create(String host) {
        return create(host, new String[0], 0, currentTimeSeconds());
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getHost() {
        return host;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public String[] getIps() {
        return ips;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (DnsRecord.class != obj.getClass()) {
            return false;
        } else {
            DnsRecord dr = (DnsRecord)obj;
            // Compares ttl, queryType, maxAge, timestamp, host, ips element by element, and
            // cacheKey. Records that differ only in sourceHost, statusCode, state, flags or
            // fromCache compare equal.
            return this.ttl != dr.ttl ? false : (this.queryType != dr.queryType ? false : (this.maxAge != dr.maxAge ? false : (this.timestamp != dr.timestamp ? false : this.isEqual(this.host, dr.host) && Arrays.equals(this.ips, dr.ips) && this.isEqual(this.cacheKey, dr.cacheKey))));
        }
    }

    public String getSourceHost() {
        return sourceHost;
    }

    public int getState() {
        return state;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, and hashes ips by content, so equal records
        // get equal hashes.
        return 31 * Arrays.hashCode(new Object[]{Long.valueOf(this.ttl), this.host, Integer.valueOf(this.queryType), Integer.valueOf(this.maxAge), Long.valueOf(this.timestamp), this.cacheKey}) + Arrays.hashCode(this.ips);
    }

    public int getMaxAge() {
        return this.maxAge;
    }

    public int getQueryType() {
        return this.queryType;
    }
    public int getFlags(){return this.flags;}

    public boolean isEmpty() {
        return this.ips == null || this.ips.length == 0;
    }

    public boolean isInvalid() {
        return this.ips == null ? true : (this.ips.length == 0 ? true : !DnsUtils.isIpv4(this.ips[0]));
    }
    /**
     * 最长缓存有效期
     * @return true 过期，false 未过期
     */
    public boolean isExpired() {
        // Uses whole seconds and a strict comparison. With timestamp 1000 and maxAge 60, the
        // record is still valid at 1060 and expired at 1061.
        return currentTimeSeconds() - this.timestamp > (long)this.maxAge;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isFailed(){
        // State 8 marks failure. It is set through setState or update and is never added to flags.
        return this.state == 8;
    }

    @Override
    public String toString() {
        return Base64CipherKt.decryptBase64(new byte[]{}, 242) + this.ttl
                + Base64CipherKt.decryptBase64(new byte[]{}, 142) + this.host
                + "'" + Base64CipherKt.decryptBase64(new byte[]{}, 95) + Arrays.toString(this.ips)
                + Base64CipherKt.decryptBase64(new byte[]{}, 216) + this.queryType
                + Base64CipherKt.decryptBase64(new byte[]{}, 116) + this.maxAge
                + Base64CipherKt.decryptBase64(new byte[]{}, 84) + this.timestamp
                + Base64CipherKt.decryptBase64(new byte[]{}, 83) + this.cacheKey
                + "'" + StringDecoder.decode(new byte[]{}, 181) + this.fromCache
                + "}";
    }

    public static DnsRecord create(String host, String[] ips) {
        // Uses maxAge 0, so the record expires one second after creation.
        return create(host, ips, 0);
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public long getTtl() {
        return this.ttl;
    }

    private boolean isEqual(Object obj1, Object obj2) {
        // Null-safe equality: two nulls are equal, and null versus non-null is not.
        return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public static DnsRecord create(String host, String[] ips, int maxAge) {
        return create(host, ips, maxAge, currentTimeSeconds());
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }


    public void setState(int state){
        this.state = state;
    }

    public void setSourceHost(String sourceHost) {
        this.sourceHost = sourceHost;
    }

    public static DnsRecord create(String host, String[] ips, int maxAge, long time) {
        DnsRecord dr = new DnsRecord();
        dr.host = host;
        // Every factory-built record is IPv4, whatever the addresses are. A later setQueryType
        // does not rebuild cacheKey.
        dr.queryType = QueryType.IPV4.ordinal();
        dr.ips = ips;
        dr.maxAge = maxAge;
        dr.timestamp = time;
        dr.cacheKey = DnsUtils.buildCacheKey(host, QueryType.IPV4);
        return dr;
    }

    public static long currentTimeSeconds() {
        // Truncates to whole seconds. Every timestamp and age in this class uses this unit.
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * state keeps only the latest value, but addFlag keeps 2 and 4 permanently. After update(2)
     * then update(8), state is 8 and flags is 2.
     */
    public void update(int state){
        setState(state);
        addFlag(state);
    }
    public boolean isCacheExpired(Config config) {
        // TimeUnit.SECONDS.toSeconds(1) is 1, so cacheTime equals the configured value in seconds.
        // A value of zero or less makes every record count as expired.
        long cacheTime = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1L);
        return cacheTime <= 0L ? true : currentTimeSeconds() - this.timestamp > cacheTime;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public void addFlag(int flag){
        // ORs in only the values 2 and 4 and ignores all others. addFlag(2) followed by addFlag(4)
        // gives flags 6.
        if(flag == 2 || flag == 4){
            this.flags = this.flags | flag;
        }
    }

    public void setTtl(long ttl){
        this.ttl = ttl;
    }
}
