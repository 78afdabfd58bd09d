/*
 * Stores the last logged-in id, the assistant view's width and height and the last version-check
 * time in one private preferences file. One instance is shared per application context, rebuilt
 * when a different application context is passed.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Persistent account-side state: the last logged-in id, the assistant view's size and the time of
 * the last version check.
 */
public final class ConfigStore {
    private static final String PREFS = "platform_client_config";
    private static final String APP_ID = "id";
    private static final String ASSIST_WIDTH = "assist_width";
    private static final String ASSIST_HEIGHT = "assist_height";
    private static final String LAST_CHECK = "last_check_time";
    private static ConfigStore instance;

    private final Context app;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        app = context.getApplicationContext();
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    public String getAppId() {
        return prefs.getString(APP_ID, "");
    }

    public void saveId(String id) {
        prefs.edit().putString(APP_ID, id).apply();
    }

    /** The stored values as JSON, handed to the service with a login. */
    public String getConfigString() {
        // Serialises every entry of the file, not just the id; for example, after saveId("7") and
        // setAssistViewSize(300, 200) it holds id, assist_width and assist_height. An empty file
        // gives "{}".
        return new JSONObject(prefs.getAll()).toString();
    }

    public int[] getAssistViewSize() {
        // Returns {width, height}; either one is 0 when it was never stored.
        return new int[]{prefs.getInt(ASSIST_WIDTH, 0), prefs.getInt(ASSIST_HEIGHT, 0)};
    }

    public void setAssistViewSize(int width, int height) {
        // Both sizes go in one edit, so they are stored together and a reader never sees a new
        // width with an old height.
        prefs.edit().putInt(ASSIST_WIDTH, width).putInt(ASSIST_HEIGHT, height).apply();
    }

    public void setLastCheckTime(long time) {
        prefs.edit().putLong(LAST_CHECK, time).apply();
    }
}
