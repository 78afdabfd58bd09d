package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.download.DownloadTask;
import com.vivo.mobilead.model.AdRequestParams;

/** An app ad's download button: opens the app when installed, else downloads it (1 opened, 2 downloading, 0 neither). */
public final class DownloadHelper {

    private DownloadHelper() {
    }

    /** True for an ad that downloads its app directly. */
    public static boolean isDirect(AdItem2 adItem) {
        return adItem != null && adItem.getAdInfo() != null && adItem.getAdInfo().isDownload()
                && adItem.getAppInfo() != null && !TextUtils.isEmpty(adItem.getAppInfo().getDownloadUrl());
    }

    public static int handleDownload(Context context, AdItem2 adItem, AdRequestParams params) {
        if (adItem == null || adItem.getAppInfo() == null) {
            return 0;
        }
        if (JumpUtils.launchApp(context, adItem.getAppInfo().getPackageName())) {
            return 1;
        }
        if (adItem instanceof AdItem && !TextUtils.isEmpty(adItem.getAppInfo().getDownloadUrl())) {
            new DownloadTask((AdItem) adItem).beginDownload();
            return 2;
        }
        return 0;
    }

    /** The same for a download asked for by an ad page. */
    public static int handleStreamDownload(Context context, AdItem2 adItem, int from, AdRequestParams params) {
        return handleDownload(context, adItem, params);
    }
}
