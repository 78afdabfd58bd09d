package com.vivo.mobilead.cache;

/** A row of the key/value cache: key, time, value and expiry. */
public class CacheEntry {
    public final String key;
    public final long time;
    public final String value;
    public long expireTime;

    public CacheEntry(String key, long time, String value, long expireTime) {
        this.key = key;
        this.time = time;
        this.value = value;
        this.expireTime = expireTime;
    }
}
