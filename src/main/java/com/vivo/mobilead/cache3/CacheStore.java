package com.vivo.mobilead.cache3;

import com.vivo.mobilead.cache.CacheEntry;

/** A key/value store with expiry times. */
public interface CacheStore {
    void closeDatabase();

    CacheEntry queryEntry(String key);

    void updateEntry(String key, CacheEntry entry);

    CacheEntry saveEntry(String key, long expireTime);
}
