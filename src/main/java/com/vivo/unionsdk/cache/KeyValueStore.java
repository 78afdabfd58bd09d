/*
 * Keeps the remote configuration's string pairs in their own private preferences file, apart from
 * the channel and config stores. Reads fall back to the caller's default when a key is absent.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The remote configuration's key/value pairs, kept in the app's preferences.
 */
public class KeyValueStore {
    private static final String PREFS = "platform_client_config_cache";

    private final SharedPreferences prefs;

    public KeyValueStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putAll(Map<String, String> values) {
        // All pairs go through a single editor and a single apply(), so the whole batch lands
        // together. Under SharedPreferences rules a null value removes its key, and an empty map
        // writes nothing.
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
