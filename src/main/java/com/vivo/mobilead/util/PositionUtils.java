package com.vivo.mobilead.util;

import android.view.View;

/** Where a view is on the screen: left, top, right, bottom. */
public final class PositionUtils {

    private PositionUtils() {
    }

    public static int[] getLocation(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return new int[]{xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight()};
    }
}
