package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;

import app.widget.text.LogViewUtil;

/** Screen sizes of the ad views. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return LogViewUtil.dpToPx(context, dp);
    }

    /** 1 in landscape, else 0. */
    public static int getScreenType(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }
}
