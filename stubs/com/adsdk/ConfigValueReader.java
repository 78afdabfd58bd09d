package com.adsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad-policy library (native) that says whether a position has an ad and hands out
 * the ad request for it: the members the code calls. No ad policy is loaded here, so no position has
 * an ad ({@link #adRequests} is empty; a test may put a position's request in it). Reports go nowhere.
 */
public final class ConfigValueReader {

    /** The ad request the policy hands out, by position. */
    public static final Map<String, String> adRequests = new HashMap<>();

    private ConfigValueReader() {
    }

    public static boolean hasAd(String position) {
        return adRequests.containsKey(position);
    }

    public static boolean isAllowedKey(String position) {
        return hasAd(position);
    }

    public static boolean isOpenAdEnabled() {
        return !adRequests.isEmpty();
    }

    public static String buildAdRequest(String position, int first, int second, int third, int fourth, int flags) {
        String request = adRequests.get(position);
        return request == null ? "" : request;
    }

    /** The policy's config for a position: none. */
    public static String getAdConfig(String position) {
        return "";
    }

    public static boolean checkAdConfig(String position, String configJson) {
        return false;
    }

    /** Encodes nothing: the request is handed on as it is. */
    public static String encodeConfig(String configJson) {
        return configJson;
    }

    public static void setToken(String token) {
    }

    public static void initialize() {
    }

    public static void resetFlag() {
    }

    public static void reportClick(int itemId) {
    }

    public static void recordAdStatus(int itemId, int status) {
    }

    public static void notifyClosed() {
    }

    public static void reportEvent(String position) {
    }
}
