package com.appinfo;

import android.app.Activity;

import com.deviceinfo.DeviceInfoHelper;

import app.ad.log.ChannelUtils;
import app.ads.core.sdk.AdManager;

/**
 * The common params of the analytics SDK's events: the app id first, then the stored session and
 * the sub-channel when there are any, the channel, and the page the game shows.
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static String getChannel() {
        return ChannelUtils.getChannel(AdManager.getInstance().getAppContext());
    }

    public static String getPrimaryParam() {
        return DeviceInfoHelper.getAppId();
    }

    public static String getOptionalParam() {
        return DeviceInfoHelper.getStoredSession();
    }

    public static String getExtraParam() {
        return DeviceInfoHelper.getSourceIdentifier();
    }

    public static String getCommonParam() {
        return getChannel();
    }

    public static String getPageName() {
        Activity activity = AdManager.getInstance().getCurrentActivity();
        return activity == null ? "" : activity.getClass().getSimpleName();
    }
}
