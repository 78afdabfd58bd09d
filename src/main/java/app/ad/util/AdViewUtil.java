package app.ad.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ad.log.DeviceInfo;

/** Small view helpers of the ad views. */
public final class AdViewUtil {

    private AdViewUtil() {
    }

    public static boolean isPortrait(Activity activity) {
        return activity == null || !DeviceInfo.isLandscape(activity);
    }

    /** A tablet: the smallest screen side is at least 600 dp. */
    public static boolean isTablet(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Takes the view off its parent. */
    public static void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Takes an ad's view off the screen and drops what it shows. */
    public static void recycleView(View view) {
        removeView(view);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
    }
}
