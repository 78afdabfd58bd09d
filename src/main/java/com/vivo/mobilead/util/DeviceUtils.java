package com.vivo.mobilead.util;

/** Request values of the ad SDK: the time and the report value of an ad type. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    public static String getParamValue(int type) {
        return String.valueOf(type);
    }
}
