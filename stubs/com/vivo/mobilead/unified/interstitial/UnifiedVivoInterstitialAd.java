package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;

/**
 * Stand-in for the ad SDK's interstitial ad (its public front). No ad server can be reached here, so every
 * load answers "no ad" ({@link #NO_AD}) on the main thread.
 */
public class UnifiedVivoInterstitialAd {
    public static final int NO_AD = 1001;
    private final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed(new VivoAdError(NO_AD, "no ad")));
    }

    public void showAd() {
    }
}
