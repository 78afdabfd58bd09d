package com.umeng.commonsdk.statistics.common;

import android.content.Context;

/** Stand-in for the analytics SDK's device-id helper: the members the code calls; it knows no id. */
public final class DeviceConfig {

    private DeviceConfig() {
    }

    public static String getDeviceIdForGeneral(Context context) {
        return "";
    }

    public static String getMac(Context context) {
        return "";
    }
}
