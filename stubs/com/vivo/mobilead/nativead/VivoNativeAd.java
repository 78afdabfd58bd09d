package com.vivo.mobilead.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;

/**
 * Stand-in for the ad SDK's self-render native ad loader (its public front). No ad server can be
 * reached here, so every load answers "no ad" ({@link #NO_AD}) on the main thread.
 */
public class VivoNativeAd {
    public static final int NO_AD = 1001;
    private final NativeAdListener listener;

    public VivoNativeAd(Context context, NativeAdParams params, NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(NO_AD, "no ad", null, null)));
    }
}
