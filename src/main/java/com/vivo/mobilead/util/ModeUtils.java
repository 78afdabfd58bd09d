package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;

/** Whether a tap on an ad's button, or on its card, downloads the app by itself: a download ad's taps do. */
public final class ModeUtils {

    private ModeUtils() {
    }

    public static boolean isButtonAutoDownload(AdItem2 adItem) {
        return adItem != null && adItem.getAdInfo() != null && adItem.getAdInfo().isDownload();
    }

    public static boolean isCardAutoDownload(AdItem2 adItem) {
        return isButtonAutoDownload(adItem);
    }
}
