package com.vivo.mobilead.nnative;

import com.vivo.mobilead.util.DisplayUtils;

/** Tells the SDK that an ad shows: the ad requests then carry the time of the last show. */
public final class NativeShowNotifier {

    private NativeShowNotifier() {
    }

    public static void notifyShown() {
        DisplayUtils.setLastDisplayTime(System.currentTimeMillis());
    }
}
