package com.vivo.sdkplugin;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * Keeps the anti-addiction (play-time limit) data a platform page hands over, with whether the
 * player was logged in.
 */
public final class AntiAddictionManager {
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    private String data;
    private boolean loggedIn;

    private AntiAddictionManager() {
    }

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void doAntiAddiction(Context context, String data, boolean isLogin) {
        this.data = data;
        this.loggedIn = isLogin;
        LOG.i("AntiAddiction", "data from page, login=" + isLogin);
    }
}
