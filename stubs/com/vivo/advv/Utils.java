// Stand-in for the ad template engine (a fork of a virtual-view template renderer): its helpers.
package com.vivo.advv;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    /** True for a data-binding expression, "${...}". */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
