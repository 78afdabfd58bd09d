package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.model.VivoAdError;

/** Stand-in for the ad SDK's splash ad listener. */
public interface UnifiedVivoSplashAdListener {
    void onAdReady(View adView);

    void onAdShow();

    void onAdSkip();

    void onAdTimeOver();

    void onAdFailed(VivoAdError error);

    void onAdClick();
}
