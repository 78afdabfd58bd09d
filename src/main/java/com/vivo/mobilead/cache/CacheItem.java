/*
 * Holds one cache entry: a key and value with bookkeeping (creation time, version, hit count,
 * expiry) and ad-related attributes that are set after construction. A newly built entry records
 * the current time, version 1, zero hits and an expiry of -1, while the six-argument constructor
 * restores all four from stored values. parseCode takes a short code out of the key and stores it
 * in the code field, which getCode then returns, so getCode gives null until parseCode has found a
 * match. fillTemplate is a static helper that puts map values into a template string.
 */
package com.vivo.mobilead.cache;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ErrorReporter;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.util.Logger;

import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class CacheItem {

    private String cacheKey;
    private String value;
    private long timestamp;
    private int version;
    private int hits;
    private long expireTime;

    private String code;
    private AdInfo ad;
    private String title;
    private String url;
    private String path;
    private int priority;
    private String type;
    /**
     * Status starts at 0 and enabled starts true, and enabled stays true until setEnabled(false)
     * is called.
     */
    private int status = 0;
    private String token;
    private int count;
    private String name;
    private boolean enabled = true;
    public CacheItem(String cacheKey, String value) {
        this.cacheKey = cacheKey;
        this.value = value;
        this.timestamp = System.currentTimeMillis();
        this.version = 1;
        this.hits = 0;
        this.expireTime = -1L;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }


    /**
     * Rebuilds an entry from saved fields without resetting anything, so the timestamp and hit
     * count keep their stored values.
     */
    public CacheItem(String cacheKey, String value, long timestamp, int version, int hits, long expireTime) {
        this.cacheKey = cacheKey;
        this.value = value;
        this.timestamp = timestamp;
        this.version = version;
        this.hits = hits;
        this.expireTime = expireTime;
    }

    /**
     * When the key is empty or lacks the marker, code is left unchanged, so the result may be null
     * or a value from an earlier call.
     */
    public String parseCode() {
        if (!TextUtils.isEmpty(cacheKey)) {
            if (cacheKey.contains(Base64CipherKt.decryptBase64(new byte[]{}, 187))) {
                // up to three characters, starting six past the marker
                int _i = cacheKey.indexOf(StringDecoder.decode(new byte[]{}, 217)) + 6;
                // _i is the first character of the code and i_ is one past the third. Example:
                // with _i at 16, a key of length 20 gives substring(16, 19), three characters,
                // while a key of length 18 makes i_ (19) greater than 17, so substring(16) returns
                // the two characters that remain.
                int i_ = _i + 3;
                if (i_ > cacheKey.length() - 1) {
                    code = cacheKey.substring(_i);
                } else {
                    code = cacheKey.substring(_i, i_);
                }
                Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 149), Base64CipherKt.decryptBase64(new byte[]{}, 43) + code);
            }
        }
        return code;
    }

    public long getTimestamp(){
        return timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getToken() {
        return token;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
    public int getVersion(){
        return version;
    }

    public AdInfo getAd() {
        return ad;
    }

    public String getCode() {
        return code;
    }
    public String getUrl() {
        return url;
    }
    public int getHits(){
        return hits;
    }

    public long getExpireTime(){
        return expireTime;
    }

    public String getPath() {
        // A null path and an empty path both come back as "", so callers never get null from this
        // getter.
        return TextUtils.isEmpty(path) ? "" : path;
    }

    public String getCacheKey(){
        return cacheKey;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Only some fields are printed; name, count, enabled, ad and type are left out.
        return Base64CipherKt.decryptBase64(new byte[]{}, 125) + expireTime +
                Base64CipherKt.decryptBase64(new byte[]{}, 155) + cacheKey +
                StringDecoder.decode(new byte[]{}, 160) + timestamp +
                StringDecoder.decode(new byte[]{}, 143) + version +
                StringDecoder.decode(new byte[]{}, 121) + hits +
                Base64CipherKt.decryptBase64(new byte[]{}, 51) + value +
                StringDecoder.decode(new byte[]{}, 230) +
                token + StringDecoder.decode(new byte[]{}, 23) +
                title + StringDecoder.decode(new byte[]{}, 10) +
                url + Base64CipherKt.decryptBase64(new byte[]{}, 64) +
                priority + Base64CipherKt.decryptBase64(new byte[]{}, 66) +
                status + StringDecoder.decode(new byte[]{}, 214) +
                code + Base64CipherKt.decryptBase64(new byte[]{}, 193) +
                path + StringDecoder.decode(new byte[]{}, 207);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getStatus() {
        return status;
    }

    public int getPriority() {
        return priority;
    }

    public void setAd(AdInfo ad) {
        this.ad = ad;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getValue() {
        return value;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns temp unchanged when info is null. For each entry with a non-empty value,
     * ErrorReporter.replace puts the value in place of its key. Entries with null or empty values
     * are skipped, so their keys stay in the text. The replacements run one after another in the
     * map's key order, and each works on the result of the one before.
     */
    public static String fillTemplate(String temp, Map<String, String> info) {
        if (info == null) {
            return temp;
        }
        for (String key : info.keySet()) {
            String val = info.get(key);
            if (!TextUtils.isEmpty(val)) {
                temp = ErrorReporter.replace(temp, key, val);
            }
        }
        app.ad.log.Logger.logDebug(StringDecoder.decode(new byte[]{}, 7), Base64CipherKt.decryptBase64(new byte[]{}, 45) + temp);
        return temp;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(String type) {
        this.type = type;
    }
}
