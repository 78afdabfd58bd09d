package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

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
}
