/*
 * Opens one SharedPreferences file lazily and keeps it in a static field, shared by every IdStore
 * created without its own preferences.
 */
package com.vivo.ad.idcache;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.crypto.text.StringDecoder;

public class PrefsHolder {
    private static volatile SharedPreferences prefs;

    @NonNull
    public static SharedPreferences getPrefs(Context context) {
        // Double-checked locking: the volatile field lets other threads see the instance once it
        // is assigned, and the lock prevents opening it twice.
        if (prefs == null) {
            synchronized (PrefsHolder.class) {
                if (prefs == null) {
                    // Mode 0 is Context.MODE_PRIVATE. The context is used only on this first call.
                    prefs = context.getSharedPreferences(StringDecoder.decode(new byte[0], 58), 0);
                }
            }
        }
        return prefs;
    }
}
