package com.vivo.mobilead.antifraud.app.context;

import android.content.Context;

/** The application context of the anti-fraud module (set by the ad SDK's init). */
public final class AppContextHolder {
    public static volatile Context context;

    private AppContextHolder() {
    }
}
