package com.vivo.mobilead.manager;

import android.content.SharedPreferences;

import com.vivo.mobilead.storage.PreferenceStore;

/**
 * The ad SDK's settings. Nothing in this code sets the SDK version or turns HTTP DNS on, so they
 * answer "" and 0 (off); the settings kept on the device are in the SDK's PreferenceStore file.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences getPrefs() {
        return PreferenceStore.getInstance().getPrefs();
    }

    public String getSdkVersion() {
        return "";
    }

    /** 1 when requests resolve their host through HTTP DNS. */
    public int getHttpDnsSwitch() {
        return 0;
    }

    public int getHttpDnsMode() {
        return getHttpDnsSwitch();
    }
}
