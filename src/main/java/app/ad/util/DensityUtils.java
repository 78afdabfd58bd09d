/*
 * Converts dp to pixels and pixels to sp for a context's display.
 */
package app.ad.util;

import android.content.Context;

import app.widget.text.LogViewUtil;

/** Density conversions; one body with {@link LogViewUtil#dpToPx}. */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return LogViewUtil.dpToPx(context, dp);
    }

    public static float px2sp(Context context, float px) {
        // scaledDensity includes the font scale: 30 px at 2.0 gives 15 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
