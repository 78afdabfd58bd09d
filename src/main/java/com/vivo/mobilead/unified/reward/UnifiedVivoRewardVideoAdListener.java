package com.vivo.mobilead.unified.reward;

/** Hears a reward-video ad: shown, clicked, closed, and the reward earned. */
public interface UnifiedVivoRewardVideoAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onRewardVerify();
}
