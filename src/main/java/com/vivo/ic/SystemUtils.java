package com.vivo.ic;

import android.os.Build;

import com.vivo.mobilead.device.DeviceUtils;

/** Platform checks: whether this is the platform maker's own phone, and the product name. */
public final class SystemUtils {

    private SystemUtils() {
    }

    public static boolean isVivoPhone() {
        return DeviceUtils.isManufacturerMatch();
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }
}
