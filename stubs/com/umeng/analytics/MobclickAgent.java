package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's event agent (an AAR talking to a remote service):
 * the members the code calls, accepting each call and sending nothing.
 */
public final class MobclickAgent {

    public enum PageMode { LEGACY_MANUAL }

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignIn(String provider, String userId) {
    }

    public static void onProfileSignOff() {
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
