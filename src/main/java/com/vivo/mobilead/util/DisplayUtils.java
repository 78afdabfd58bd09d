package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

/** Display details the ad requests carry. */
public final class DisplayUtils {
    private static long lastDisplayTime;

    private DisplayUtils() {
    }

    /** The screen size in pixels, "width*height". */
    public static String getDisplayInfo() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static DisplayMetrics getDisplayInfo(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** When an ad was last shown; 0 until one is. */
    public static long getLastDisplayTime() {
        return lastDisplayTime;
    }

    /** An ad shows now. */
    public static void setLastDisplayTime(long time) {
        lastDisplayTime = time;
    }

    /** Where the view is on the screen: {x, y}. */
    public static int[] getLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /** The view's size: {width, height}. */
    public static int[] getSize(View view) {
        return new int[]{view.getWidth(), view.getHeight()};
    }
}
