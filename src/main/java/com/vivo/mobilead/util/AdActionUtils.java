package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdRequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries out a tap on an ad: unless the caller takes it over, it opens the ad's deep link or its
 * installed app, or else starts the app's download when the tap asks for it, and tells the caller
 * when the ad has not taken the user out of the app (so the caller shows the ad's page).
 */
public final class AdActionUtils {
    private static final Map<String, Integer> CLICKS = new HashMap<>();

    public interface ActionCallback {
        void onActionDone(AdItem2 adItem);

        /** True when the caller carries out the tap itself. */
        boolean interceptAction(AdItem2 adItem);
    }

    private AdActionUtils() {
    }

    public static int openAd(Context context, AdItem2 adItem, AdRequestParams params) {
        return openAd(context, adItem, params, null);
    }

    /** The number of taps on this ad so far. */
    public static int openAd(Context context, AdItem2 adItem, AdRequestParams params, ActionCallback callback) {
        int count;
        synchronized (CLICKS) {
            Integer old = CLICKS.get(adItem.getId());
            count = old == null ? 1 : old + 1;
            CLICKS.put(adItem.getId(), count);
        }
        if (callback != null && callback.interceptAction(adItem)) {
            return count;
        }
        boolean left = JumpUtils.openDeepLink(context, adItem.getDeepLink())
                || (adItem.getAppInfo() != null && JumpUtils.launchApp(context, adItem.getAppInfo().getPackageName()));
        if (!left && params != null && params.autoDownload) {
            DownloadHelper.handleDownload(context, adItem, params);
        }
        if (!left && callback != null) {
            callback.onActionDone(adItem);
        }
        return count;
    }
}
