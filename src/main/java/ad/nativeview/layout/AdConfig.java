package ad.nativeview.layout;

import android.content.Context;
import android.util.DisplayMetrics;

import app.ad.log.AssetReader;
import app.ads.core.sdk.AdManager;

/** The screen the ad views lay out for, and their JSON layout configs. */
public final class AdConfig {

    private AdConfig() {
    }

    /** The screen's diagonal in whole inches (7 and 8 are the larger screens the views widen for). */
    public static int getScreenType() {
        Context context = AdManager.getInstance().getContext();
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double width = dm.widthPixels / (double) dm.xdpi;
        double height = dm.heightPixels / (double) dm.ydpi;
        return (int) Math.sqrt(width * width + height * height);
    }

    /** The layout config of the given name, an asset; "" without one. */
    public static String loadConfigJson(String name) {
        Context context = AdManager.getInstance().getContext();
        return context == null ? "" : AssetReader.readAssetText(name, context);
    }
}
