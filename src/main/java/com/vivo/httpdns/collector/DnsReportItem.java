/*
 * Holds the outcome of resolving one domain at one index: cache hit, resolved ip, cost time,
 * protocol, status and error codes, and success or timeout flags. Callers build it with the
 * constructor plus chained setters, and DnsReport then gathers items into a list and serializes
 * each one with toJson(). Which optional keys reach the JSON depends on the reportable, success
 * and timeout flags at serialization time.
 */
package com.vivo.httpdns.collector;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DnsReportItem {

    public static final String KEY_STATUS_CODE = null;


    public static final String KEY_CARRIER = null;


    public static final String KEY_SESSION_ID = null;


    public static final String KEY_ERROR_CODE = null;


    public static final String KEY_SUCCESS = null;


    public static final String KEY_TIMEOUT = null;


    public static final String KEY_HOST = null;


    public static final String KEY_CACHED = null;


    public static final String KEY_RESOLVED = null;


    public static final String KEY_IP = null;


    public static final String KEY_COST_TIME = null;


    public static final String KEY_INDEX = null;


    public static final String KEY_CONNECT_TYPE = null;


    public static final String KEY_PROTOCOL = null;
    /**
     * 原始域名
     */
    private String domain;

    private String host;
    /**
     * 是否命中缓存
     */
    private boolean cached;
    /**
     * 是否已经解析
     */
    private boolean resolved;

    /**
     * 解析的ip
     */
    private String ip;
    /**
     * 每一个域名的耗时
     */
    private long costTime;

    private String carrier;

    private String protocol;

    /**
     * 对应域名的索引
     */
    private int index;

    /**
     * Captured once at construction and never changed, unlike timestamp, which holds only what
     * setTimestampValue() supplies.
     */
    private final long createdAt = System.currentTimeMillis();

    /**
     * Stays 0 unless setTimestampValue() is called; DnsReport.create() reads this value from the
     * first item, not createdAt.
     */
    private long timestamp;

    private int statusCode;

    /**
     * 判断是否解析成功
     */
    private boolean success;

    /**
     * 判断是否请求超时
     */
    private boolean timeout;

    /**
     * 为true时，JSON中附带运营商、会话标识和错误码
     */
    private boolean reportable;

    private String sessionId;

    private String connectType;

    private int errorCode;

    /**
     * index and domain are the only values fixed at construction; setIndex() can still change
     * index, but domain has no setter.
     */
    public DnsReportItem(int index, String domain) {
        this.domain = domain;
        this.index = index;
    }


    /**
     * Each chainable setter returns this, so one statement can fill several fields, for example
     * new DnsReportItem(0, d).setIp(ip).setCostTime(12).
     */
    public DnsReportItem setCached(boolean cached) {
        this.cached = cached;
        return this;
    }


    public DnsReportItem setHost(String host) {
        this.host = host;
        return this;
    }


    public DnsReportItem setIndex(int index) {
        this.index = index;
        return this;
    }


    public DnsReportItem setResolved(boolean resolved) {
        this.resolved = resolved;
        return this;
    }


    public DnsReportItem setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }


    public DnsReportItem setIp(String ip) {
        this.ip = ip;
        return this;
    }


    public DnsReportItem setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }


    public DnsReportItem setCostTime(long costTime) {
        this.costTime = costTime;
        return this;
    }


    public DnsReportItem setCarrier(String carrier) {
        this.carrier = carrier;
        return this;
    }


    public DnsReportItem setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }


    public DnsReportItem setTimestampValue(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }


    public DnsReportItem setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }


    public DnsReportItem setSuccess(boolean success) {
        this.success = success;
        return this;
    }


    public DnsReportItem setTimeout(boolean timeout) {
        this.timeout = timeout;
        return this;
    }


    public DnsReportItem setConnectType(String connectType) {
        this.connectType = connectType;
        return this;
    }


    public String getSessionId() {
        return sessionId;
    }


    /**
     * Returns void, unlike the other setters, so it cannot sit in a setter chain; it must be
     * called before toJson() to take effect.
     */
    public void setReportable(boolean reportable) {
        this.reportable = reportable;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getIp() {
        return ip;
    }

    public String getProtocol() {
        return protocol;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isResolved() {
        return resolved;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isTimeout() {
        return timeout;
    }

    public String getHost() {
        return host;
    }


    public long getCreatedAt() {
        return createdAt;
    }


    public String getCarrier() {
        return carrier;
    }

    public String getDomain() {
        return domain;
    }

    public int getIndex() {
        return index;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getCostTime() {
        return costTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getConnectType() {
        return connectType;
    }

    /**
     * Writes the always-present fields first, then the optional groups. A JSONException stops the
     * remaining puts and is printed, and the partially filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decrypt(new byte[]{}, 18), host);
            object.put(StringDecoder.decrypt(new byte[]{}, 64), cached);
            object.put(Base64CipherKt.decryptBase64(new byte[]{}, 181), resolved);
            object.put(StringDecoder.decrypt(new byte[]{}, 232), ip);
            object.put(Base64CipherKt.decryptBase64(new byte[]{}, 99), costTime);
            object.put(Base64CipherKt.decryptBase64(new byte[]{}, 82), index);
            object.put(StringDecoder.decrypt(new byte[]{}, 9), connectType);
            object.put(StringDecoder.decrypt(new byte[]{}, 193), protocol);
            object.put(Base64CipherKt.decryptBase64(new byte[]{}, 189), statusCode);
            // carrier, sessionId and errorCode are added only for reportable items, so a
            // non-reportable item's JSON omits them entirely.
            if (reportable) {
                object.put(Base64CipherKt.decryptBase64(new byte[]{}, 55), carrier);
                object.put(Base64CipherKt.decryptBase64(new byte[]{}, 241), sessionId);
                object.put(Base64CipherKt.decryptBase64(new byte[]{}, 244), errorCode);
            }
            // Written only when true; a failed item has no such key at all, rather than a false
            // value.
            if (success){
                object.put(StringDecoder.decrypt(new byte[]{}, 249), true);
            }
            // Like success, the timeout key is present only when the request timed out.
            if (timeout){
                object.put(Base64CipherKt.decryptBase64(new byte[]{}, 22), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String toString() {
        // Concatenates every field, including carrier, sessionId and errorCode, regardless of
        // reportable; string fields are wrapped in single quotes.
        return StringDecoder.decrypt(new byte[]{}, 183) + host + '\'' +
                Base64CipherKt.decryptBase64(new byte[]{}, 248) + cached +
                Base64CipherKt.decryptBase64(new byte[]{}, 216) + resolved +
                StringDecoder.decrypt(new byte[]{}, 123) + ip + '\'' +
                Base64CipherKt.decryptBase64(new byte[]{}, 241) + costTime +
                StringDecoder.decrypt(new byte[]{}, 87) + carrier + '\'' +
                Base64CipherKt.decryptBase64(new byte[]{}, 217) + protocol + '\'' +
                StringDecoder.decrypt(new byte[]{}, 238) + index +
                StringDecoder.decrypt(new byte[]{}, 193) + connectType + '\'' +
                StringDecoder.decrypt(new byte[]{}, 208) + sessionId + '\'' +
                Base64CipherKt.decryptBase64(new byte[]{}, 48) + errorCode +
                StringDecoder.decrypt(new byte[]{}, 143) + statusCode +
                StringDecoder.decrypt(new byte[]{}, 188) + success +
                StringDecoder.decrypt(new byte[]{}, 6) + timeout +
                '}';
    }


}
