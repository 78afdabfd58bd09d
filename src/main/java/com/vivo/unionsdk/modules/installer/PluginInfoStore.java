/*
 * Keeps the installed plugin's record as JSON in a private preferences file, one store per
 * application context; getPluginInfo and save convert through PluginInfo, and hasRecord tests a
 * download URL against the record.
 */
package com.vivo.unionsdk.modules.installer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.unionsdk.modules.installer.apk.launcher.ApkTaskInfo;

/**
 * The installed plugin's record (PluginInfo as JSON), kept in the app's preferences.
 */
public class PluginInfoStore {
    private static final String PREFS = "platform_client_plugin";
    private static final String INFO = "plugin_info";
    private static PluginInfoStore instance;

    private final Context app;
    private final SharedPreferences prefs;

    private PluginInfoStore(Context context) {
        app = context.getApplicationContext();
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PluginInfoStore getInstance(Context context) {
        // Rebuilt whenever the caller's application context differs from the cached store's.
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new PluginInfoStore(context);
        }
        return instance;
    }

    public PluginInfo getPluginInfo() {
        String json = prefs.getString(INFO, null);
        // A missing or empty entry gives null without calling fromJson.
        return TextUtils.isEmpty(json) ? null : PluginInfo.fromJson(json);
    }

    public void save(PluginInfo info) {
        prefs.edit().putString(INFO, PluginInfo.toJson(info)).apply();
    }

    /** Whether the plugin downloadable from the URL is the installed one. */
    public boolean hasRecord(String url) {
        PluginInfo installed = getPluginInfo();
        String fileName = ApkTaskInfo.fileNameOf(url);
        // A URL whose path ends in /game.apk matches only a record whose packageName is exactly
        // game.apk; no record or a null URL gives false.
        return installed != null && fileName != null && fileName.equals(installed.packageName);
    }
}
