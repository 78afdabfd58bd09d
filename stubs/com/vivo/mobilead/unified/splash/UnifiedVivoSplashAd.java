package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;

/**
 * Stand-in for the ad SDK's splash ad (its public front). No ad server can be reached here, so a
 * load waits the request's fetch timeout and then answers "no ad" ({@link #NO_AD}) on the main thread.
 */
public class UnifiedVivoSplashAd {
    public static final int NO_AD = 1001;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onAdFailed(new VivoAdError(NO_AD, "no ad")),
                params.getFetchTimeout());
    }
}
