package com.kwad.sdk.api;

/** Stand-in for a second ad network's SDK: it isn't here, so it has no version. */
public final class KsAdSDK {

    private KsAdSDK() {
    }

    public static String getSDKVersion() {
        return "";
    }
}
