/*
 * Checks through PackageUtils, with the application context, whether an ad's app is installed. A
 * null ad, or an ad without app info, counts as not installed.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.manager.AppContextManager;

/** Whether an ad's app is installed. */
public final class ApkUtils {

    private ApkUtils() {
    }

    public static boolean isInstalled(AdItem2 adItem) {
        return adItem != null && adItem.getAppInfo() != null
                && PackageUtils.isAppInstalled(AppContextManager.getInstance().getContext(), adItem.getAppInfo().getPackageName());
    }
}
