package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.AppContextManager;

/** Network details for an ad request: the kind of network the device is on (see ValidUtils.check). */
public final class NetworkInfo2 {
    private static final NetworkInfo2 INSTANCE = new NetworkInfo2();

    private NetworkInfo2() {
    }

    public static NetworkInfo2 getInstance() {
        return INSTANCE;
    }

    public String getNetworkInfo(int adType) {
        return String.valueOf(ValidUtils.check(AppContextManager.getInstance().getContext()));
    }
}
