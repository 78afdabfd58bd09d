package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.model.VivoAdError;

/** Stand-in for the ad SDK's banner ad listener. */
public interface UnifiedVivoBannerAdListener {
    void onAdReady(View adView);

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
