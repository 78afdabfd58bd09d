package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

/**
 * The advertising-id reader of one device maker. This code doesn't name the service or provider
 * that maker's id comes from, so the reader has nothing to ask and answers "".
 */
public final class OemProviderBeta extends DeviceIdProvider {

    public OemProviderBeta(Context context) {
    }
}
