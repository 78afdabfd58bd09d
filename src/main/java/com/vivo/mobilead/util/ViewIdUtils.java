package com.vivo.mobilead.util;

import android.view.View;

/** Ids for the views the ad SDK builds in code. */
public final class ViewIdUtils {

    private ViewIdUtils() {
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
