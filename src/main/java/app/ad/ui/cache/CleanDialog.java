package app.ad.ui.cache;

import android.view.View;

/** Frees what an ad view holds for drawing once it is placed. */
public final class CleanDialog {

    private CleanDialog() {
    }

    public static void release(View view) {
        if (view != null) {
            view.destroyDrawingCache();
        }
    }
}
