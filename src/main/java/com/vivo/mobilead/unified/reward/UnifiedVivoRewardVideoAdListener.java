package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.model.VivoAdError;

/** Hears a reward-video ad: loaded or failed, shown, clicked, closed, and the reward earned. */
public interface UnifiedVivoRewardVideoAdListener {
    /** The ad's loader calls these two; the reward page doesn't. */
    default void onAdReady() {
    }

    default void onAdFailed(VivoAdError error) {
    }

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onRewardVerify();
}
