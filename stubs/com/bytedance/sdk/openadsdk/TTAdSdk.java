package com.bytedance.sdk.openadsdk;

/** Stand-in for a third ad network's SDK: it isn't here, so its manager has no version. */
public final class TTAdSdk {
    private static final AdManager MANAGER = new AdManager();

    private TTAdSdk() {
    }

    public static AdManager getAdManager() {
        return MANAGER;
    }

    public static final class AdManager {
        public String getSDKVersion() {
            return "";
        }
    }
}
