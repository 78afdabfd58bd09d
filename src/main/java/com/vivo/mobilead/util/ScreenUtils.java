/*
 * Static helpers for sizing ad views: dp conversion is handed to LogViewUtil, and orientation is
 * read from the context's current configuration, so each call reflects the device state at that
 * moment.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import app.widget.text.LogViewUtil;

/** Screen sizes of the ad views. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return LogViewUtil.dpToPx(context, dp);
    }

    /**
     * Gives the same result as dpToPx, to which it delegates.
     */
    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * The width comes only from the given metrics; a null metrics yields 0 instead of throwing.
     */
    public static int getScreenWidth(Context context, DisplayMetrics metrics) {
        return metrics == null ? 0 : metrics.widthPixels;
    }

    /** The configuration's orientation: 1 portrait, 2 landscape. */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /** 1 in landscape, else 0. */
    public static int getScreenType(Context context) {
        // Portrait and undefined orientations both map to 0.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }
}
