package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.AdItem2;

/** What an ad card shows of an ad item: icon, title and button text. */
public final class AdHelper {

    private AdHelper() {
    }

    public static String getIconUrl(AdItem2 item) {
        return item.getIconUrl();
    }

    /** The ad's title, or the app's name when the ad has none. */
    public static String getTitle(AdItem2 item) {
        if (TextUtils.isEmpty(item.getTitle()) && item.getAppInfo() != null) {
            return item.getAppInfo().getAppName();
        }
        return item.getTitle();
    }

    /** The ad's call to action, or its settings' action text when it has none. */
    public static String getButtonText(Context context, AdItem2 item) {
        if (TextUtils.isEmpty(item.getCtaText()) && item.getAdInfo() != null) {
            return item.getAdInfo().getActionText();
        }
        return item.getCtaText();
    }

    /** What a tap on the ad does: 1 downloads its app, 2 opens the installed app, 3 opens a web page, 4 a deep link. */
    public static int getActionType(Context context, AdItem2 item) {
        if (AdCheckUtils.hasAppInfo(item)) {
            return PackageUtils.isAppInstalled(context, item.getAppInfo().getPackageName()) ? 2 : 1;
        }
        return TextUtils.isEmpty(item.getDeepLink()) ? 3 : 4;
    }

    public static boolean isValid(AdInfo2 info) {
        return info != null;
    }

    /** True for an ad that shows a web page. */
    public static boolean isBrowser(AdItem2 item) {
        return item != null && getActionType(null, item) == 3;
    }

    /** The text of the download button of an ad page. */
    public static String getDownloadText(Context context, AdItem2 item) {
        return getButtonText(context, item);
    }

    /** The ad's button state for its click reports: its action type. */
    public static int getIndex(Context context, AdItem2 item) {
        return getActionType(context, item);
    }
}
