/*
 * Answers an ad request's device questions from one shared instance that holds the application
 * context. Screen size, density, density dpi and orientation are read from the current resources
 * on each call, so they follow rotation and configuration changes. OS level and model come from
 * Build, OAID support status from DeviceIdHelper, network type from ValidUtils.check as text, and
 * the Android ID from secure settings.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.vivo.mobilead.deviceid.DeviceIdHelper;

/** The device details of the ad requests. MAC address and IMEI are not readable by apps: they answer "". */
public final class DeviceInfo {
    private static volatile DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        // Uses the given context itself when it has no application context, so the instance always
        // holds some context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DeviceInfo getInstance(Context context) {
        // Replaces the shared instance when none exists yet or when the caller's application
        // context is not the one held; otherwise every caller gets the same object.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int getDensityDpi() {
        return metrics().densityDpi;
    }

    public float getDensity() {
        return metrics().density;
    }

    public int getOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    public int getOsLevel() {
        return Build.VERSION.SDK_INT;
    }

    public int getOaidStatus() {
        return DeviceIdHelper.getInstance().getSupportStatus();
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getMacAddress() {
        return "";
    }

    public String getImeiMd5() {
        return "";
    }

    public String getNetworkType() {
        return String.valueOf(ValidUtils.check(context));
    }

    public String getAndroidId() {
        // The setting can come back null; callers then get "" rather than null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
