package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.model.VivoAdError;

/** Stand-in for the ad SDK's reward video ad listener. */
public interface UnifiedVivoRewardVideoAdListener {
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
