/*
 * Hands out an id, choosing from the age of its last update whether to reuse the cached one, reuse
 * it and reset its timestamp, or ask IdFetcher for a new one. The method is synchronized, so
 * concurrent callers cannot both decide to request a new id.
 */
package com.vivo.ad.idcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class IdProvider {
    // Returns the cached id while it is younger than the max age, otherwise requests a new one.
    public static synchronized String getId(Context context, SharedPreferences sharedPreferences) {
        IdStore store = IdStore.create(context, sharedPreferences);
        long currentTimeMillis = System.currentTimeMillis();
        String id = store.getId();
        long lastUpdate = store.getLastUpdate();
        // The absolute value keeps the age positive if the clock moved backwards. A lastUpdate of
        // 0 gives an age of decades, forcing a new id.
        long elapsedSeconds = Math.abs(currentTimeMillis - lastUpdate) / 1000L;
        if (!TextUtils.isEmpty(id) && elapsedSeconds <= store.getMaxAge()) {
            // With the defaults of 14400 and 28800, an age of 20000 s is past refresh but within
            // max age. The id is reused and its timestamp is reset to now, so it lives another
            // full max age.
            if (elapsedSeconds > store.getRefreshInterval()) {
                store.saveLastUpdate(currentTimeMillis);
                if (Logger.debug) {
                    Logger.logInfo(StringDecoder.decode(new byte[0], 143), StringDecoder.decode(new byte[0], 221) + id + Base64CipherKt.decryptBase64(new byte[0], 86) + lastUpdate + Base64CipherKt.decryptBase64(new byte[0], 122) + store.getRefreshInterval());
                }
                return id;
            }
            if (Logger.debug) {
                Logger.logInfo(Base64CipherKt.decryptBase64(new byte[0], 175), StringDecoder.decode(new byte[0], 0) + id + StringDecoder.decode(new byte[0], 96) + lastUpdate + Base64CipherKt.decryptBase64(new byte[0], 149) + store.getRefreshInterval());
            }
            return id;
        }
        // Reached when the id is null or empty or older than max age. The new id is saved with
        // currentTimeMillis before returning.
        String requestId = IdFetcher.requestId(context, store, currentTimeMillis);
        if (Logger.debug) {
            Logger.logInfo(Base64CipherKt.decryptBase64(new byte[0], 0), Base64CipherKt.decryptBase64(new byte[0], 174) + requestId + StringDecoder.decode(new byte[0], 173) + lastUpdate + Base64CipherKt.decryptBase64(new byte[0], 117) + store.getMaxAge());
        }
        return requestId;
    }
}
