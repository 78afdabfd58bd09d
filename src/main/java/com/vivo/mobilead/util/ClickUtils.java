package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.BackUrlInfo;

/** The clicks of an ad web page: the deep link, the landing page, the advertised app. */
public final class ClickUtils {

    private ClickUtils() {
    }

    /** Opens the ad's deep link; code 1 when it has none, 2 when no app handles it. */
    public static ClickResult performClick(Context context, AdItem2 adItem, BackUrlInfo backUrlInfo, int scene) {
        String deepLink = adItem.getDeepLink();
        if (deepLink == null || deepLink.isEmpty()) {
            return new ClickResult(false, 1, "no deep link");
        }
        return JumpUtils.openDeepLink(context, deepLink) ? new ClickResult(true, 0, "")
                : new ClickResult(false, 2, "no app for the deep link");
    }

    public static void openLanding(Context context, AdItem2 adItem, AdRequestParams params) {
        JumpUtils.openLanding(context, adItem);
    }

    public static boolean canOpenDeepLink(Context context, String packageName) {
        return PackageUtils.isAppInstalled(context, packageName);
    }

    /** Opens the ad's deep link, else the app. */
    public static void openDeepLink(Context context, String packageName, AdItem2 adItem, String sourceId, String position,
                                    String scene) {
        if (!JumpUtils.openDeepLink(context, adItem.getDeepLink())) {
            JumpUtils.launchApp(context, packageName);
        }
    }
}
