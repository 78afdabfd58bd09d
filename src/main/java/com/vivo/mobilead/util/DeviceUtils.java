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

    /** True when every character of the text is ASCII. */
    public static boolean isAsciiText(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 127) {
                return false;
            }
        }
        return true;
    }
}
