/*
 * Wraps one SharedPreferences instance holding the id, its last update time in milliseconds, and
 * the refresh interval and max age in seconds. IdProvider reads these to decide on reuse, and
 * IdFetcher writes the id and the provider's times. Every write uses apply(), so it is visible in
 * memory at once and reaches disk asynchronously.
 */
package com.vivo.ad.idcache;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class IdStore {
    @NonNull
    private SharedPreferences prefs;

    private IdStore(@NonNull SharedPreferences sharedPreferences) {
        this.prefs = sharedPreferences;
    }

    /**
     * A null argument falls back to the single instance kept by PrefsHolder.
     */
    public static IdStore create(Context context, @Nullable SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            sharedPreferences = PrefsHolder.getPrefs(context);
        }
        return new IdStore(sharedPreferences);
    }

    private SharedPreferences getPrefs() {
        return this.prefs;
    }

    public long getRefreshInterval() {
        // Defaults to 14400 s, four hours, until the provider supplies a value.
        return getPrefs().getLong(StringDecoder.decode(new byte[0], 71), 14400L);
    }

    @Nullable
    public String getId() {
        return getPrefs().getString(Base64CipherKt.decryptBase64(new byte[0], 221), null);
    }

    public long getLastUpdate() {
        // 0 when nothing is stored, which makes the id look very old.
        return getPrefs().getLong(StringDecoder.decode(new byte[0], 35), 0L);
    }

    // Only positive values are stored.
    public void saveTimes(long refreshInterval, long maxAge) {
        // Returns without opening an editor when neither value is positive. For example, (-1,
        // 3600) stores only the max age.
        if (refreshInterval <= 0 && maxAge <= 0) {
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        if (refreshInterval > 0) {
            edit.putLong(StringDecoder.decode(new byte[0], 203), refreshInterval);
        }
        if (maxAge > 0) {
            edit.putLong(StringDecoder.decode(new byte[0], 117), maxAge);
        }
        edit.apply();
    }

    public void saveLastUpdate(long timestamp) {
        getPrefs().edit().putLong(StringDecoder.decode(new byte[0], 239), timestamp).apply();
    }

    public long getMaxAge() {
        // Defaults to 28800 s, eight hours.
        return getPrefs().getLong(StringDecoder.decode(new byte[0], 149), 28800L);
    }

    public void saveId(String id, long timestamp) {
        // The id and timestamp go in one editor, so they are applied together.
        getPrefs().edit().putString(StringDecoder.decode(new byte[0], 151), id).putLong(Base64CipherKt.decryptBase64(new byte[0], 98), timestamp).apply();
    }
}
