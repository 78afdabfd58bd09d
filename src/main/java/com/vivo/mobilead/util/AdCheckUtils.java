package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;

/** Whether an ad advertises an app (it names the app's package). */
public final class AdCheckUtils {

    private AdCheckUtils() {
    }

    public static boolean hasAppInfo(AdItem2 adItem) {
        return adItem != null && adItem.getAppInfo() != null && !TextUtils.isEmpty(adItem.getAppInfo().getPackageName());
    }
}
