package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;

/**
 * Stand-in for the ad SDK's floating-icon ad (its public front). No ad server can be reached here,
 * so every load answers "no ad" ({@link #NO_AD}) on the main thread. Where the app asks an icon to
 * show (its left and top margin) is kept in {@link #shownAt}, as the screen would show it.
 */
public class UnifiedVivoFloatIconAd {
    public static final int NO_AD = 1001;
    public static final List<int[]> shownAt = new ArrayList<>();
    private final UnifiedVivoFloatIconAdListener listener;

    public UnifiedVivoFloatIconAd(Context context, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed(new VivoAdError(NO_AD, "no ad")));
    }

    public void showAd(Activity activity, int left, int top) {
        shownAt.add(new int[]{left, top});
    }

    public void destroy() {
    }
}
