/*
 * Keeps the client's channel, its state, the config refresh time, the device UUID and boolean
 * switches in one private preferences file. One instance is shared per application context, and
 * each getter returns a default ("", 0, 0L or the given flag) for a key never written. Every write
 * goes through apply(), so a later read in the same process sees the new value at once while the
 * disk write finishes in the background.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent state of the client: the app's channel and its state, the config refresh time, the
 * device's UUID and the switches read from the remote configuration.
 */
public final class ChannelStore {
    private static final String PREFS = "platform_client_channel";
    private static final String CHANNEL = "channel";
    private static final String STATE = "channel_state";
    private static final String REFRESH_TIME = "config_refresh_time";
    private static final String DEVICE_UUID = "device_uuid";
    private static final String SECRETARY_PACKAGE = "secretary_package";
    private static ChannelStore instance;

    private final Context app;
    private final SharedPreferences prefs;

    private ChannelStore(Context context) {
        app = context.getApplicationContext();
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ChannelStore getInstance(Context context) {
        // A call whose context has a different application context from the held one replaces the
        // instance, so the store is bound to the context last passed.
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new ChannelStore(context);
        }
        return instance;
    }

    public String getChannel() {
        return prefs.getString(CHANNEL, "");
    }

    public void saveChannel(String channel) {
        // apply() updates the in-memory copy before returning, so getChannel() right after returns
        // this value even if the disk write is still pending.
        prefs.edit().putString(CHANNEL, channel).apply();
    }

    public int getState() {
        return prefs.getInt(STATE, 0);
    }

    public void setState(int state) {
        prefs.edit().putInt(STATE, state).apply();
    }

    public long getLastRefreshTime() {
        return prefs.getLong(REFRESH_TIME, 0L);
    }

    public void setLastRefreshTime(long time) {
        prefs.edit().putLong(REFRESH_TIME, time).apply();
    }

    public String getDeviceUuid() {
        return prefs.getString(DEVICE_UUID, "");
    }

    public void setDeviceUuid(String uuid) {
        prefs.edit().putString(DEVICE_UUID, uuid).apply();
    }

    public String getSecretaryPackage() {
        return prefs.getString(SECRETARY_PACKAGE, "");
    }

    /** A switch read from the remote configuration, def when it was never stored. */
    public boolean hasChannel(String key, boolean def) {
        // The switches share the file with the fixed keys above, so a switch whose key matches one
        // of them (for example "channel") would read a value of another type.
        return prefs.getBoolean(key, def);
    }

    public boolean isChannelEnabled(String key) {
        // Same as hasChannel(key, false): a switch never stored counts as off.
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
