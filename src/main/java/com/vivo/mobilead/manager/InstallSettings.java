package com.vivo.mobilead.manager;

/** How the ad SDK handles a downloaded app: it installs it as soon as the download ends. */
public final class InstallSettings {
    private static final InstallSettings INSTANCE = new InstallSettings();

    private InstallSettings() {
    }

    public static InstallSettings getInstance() {
        return INSTANCE;
    }

    public boolean isAutoInstall() {
        return true;
    }
}
