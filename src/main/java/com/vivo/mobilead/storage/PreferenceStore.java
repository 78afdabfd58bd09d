/*
 * A lazily created singleton that wraps one private SharedPreferences file, opened through the
 * context held by AppContextManager. If that context is null when getInstance first runs, prefs
 * stays null for the singleton's whole lifetime. In that case writes are dropped, getString
 * returns an empty string and getPrefs returns null. Writes use commit, which makes them
 * synchronous.
 */
package com.vivo.mobilead.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AppContextManager;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class PreferenceStore {
    private SharedPreferences prefs;
    /**
     * volatile lets double-checked locking publish a fully constructed instance to other threads.
     */
    private static volatile PreferenceStore instance;

    private PreferenceStore() {
        if (AppContextManager.getInstance().getContext() != null) {
            prefs = AppContextManager.getInstance().getContext()
                    .getSharedPreferences(Base64CipherKt.decryptBase64(new byte[]{}, 160), Context.MODE_PRIVATE);
        }
    }

    public static PreferenceStore getInstance() {
        // The outer test skips the lock once the instance exists, and the inner test stops two
        // threads that both passed the first check from creating two stores.
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public void putString(String key, String value) {
        if (prefs == null) {
            return;
        }

        // commit writes synchronously on the calling thread, and its boolean success result is
        // ignored.
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        if (prefs == null) {
            return "";
        }

        // A missing key and a stored empty string both return an empty string, so callers cannot
        // tell the two apart.
        return prefs.getString(key, "");
    }

    public void clearCache() {
        if (prefs == null) {
            return;
        }

        String storedValue = prefs.getString(Base64CipherKt.decryptBase64(new byte[]{}, 107), "");
        // Writes only when the value read above is non-empty, avoiding a disk write otherwise, and
        // it stores an empty string instead of removing the entry.
        if (!TextUtils.isEmpty(storedValue)) {
            prefs.edit().putString(StringDecoder.decode(new byte[]{}, 6), "").commit();
        }
    }

}
