package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.model.VivoAdError;

/** Stand-in for the ad SDK's interstitial ad listener. */
public interface UnifiedVivoInterstitialAdListener {
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
