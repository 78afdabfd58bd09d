package com.adsdk;

/**
 * Stand-in for the ad-policy library (native) that says whether a position has an ad:
 * the member the code calls; no ad policy is loaded here, so no position has one.
 */
public final class ConfigValueReader {

    private ConfigValueReader() {
    }

    public static boolean hasAd(String position) {
        return false;
    }
}
