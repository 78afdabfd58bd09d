package app.sdk.base.lib.util;

import android.content.Context;

/** Picks the server address of the environment the SDK runs in: the test one or the release one. */
public final class EnvConfig {

    private EnvConfig() {
    }

    public static String fetchWithEnv(Context context, boolean testEnv, String releaseUrl, String testUrl) {
        return testEnv ? testUrl : releaseUrl;
    }
}
