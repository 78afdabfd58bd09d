package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the entry of the OAID SDK (an AAR, not on Maven Central). This runtime has no
 * OAID service, so the SDK answers that the device is not supported and never calls back.
 */
public final class MdidSdkHelper {

    /** The answer of {@link #InitSdk}: the device gives no OAID. */
    public static final int NOT_SUPPORTED = -1;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        return NOT_SUPPORTED;
    }
}
