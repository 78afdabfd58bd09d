package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vivo.unionsdk.open.IdInfo;

/**
 * Device facts sent with reports.
 */
public final class Device {

    private Device() {
    }

    public static String getProductName() {
        return Build.MODEL;
    }

    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The device's advertising ids (OAID/VAID). They come from the device vendor's ID service, which
     * this build does not contain: there are none, and callers send empty values.
     */
    public static IdInfo getDeviceAvalidIds(Context context) {
        return null;
    }
}
