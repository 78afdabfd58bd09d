package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.model.VivoAdError;

/** Stand-in for the ad SDK's floating-icon ad listener: ready or failed, then shown, clicked, closed. */
public interface UnifiedVivoFloatIconAdListener {
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
