package com.vivo.mobilead.util;

import android.graphics.Color;

/** Colours of the ad views given as text ("#rrggbb", "#aarrggbb" or a colour name). */
public final class ColorUtil {

    private ColorUtil() {
    }

    /** The colour, or black when the text is no colour. */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }
}
