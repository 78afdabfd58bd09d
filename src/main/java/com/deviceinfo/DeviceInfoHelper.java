package com.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

import app.ad.log.DeviceInfo;
import app.ad.log.MmkvStore;
import app.ads.core.sdk.AdManager;
import app.rominfo.RomInfo;

/**
 * Device and app facts for the SDK (one class for every DeviceInfoHelper spelling):
 * the identifiers the device-id sources read, from Build, the telephony service and MMKV.
 */
public final class DeviceInfoHelper {

    private static final String DEVICE_UUID_KEY = "device_info_uuid";

    private static String serial;

    private DeviceInfoHelper() {
    }

    private static Context context() {
        return AdManager.getInstance().getContext();
    }

    /** IMEI (or MEID) where the platform still gives it, else "". */
    public static String getImei() {
        Context context = context();
        return context == null ? "" : DeviceInfo.getDeviceId(context);
    }

    /** The telephony device id through its reflective getter; "" without the permission or the service. */
    public static String getDeviceIdViaReflection() {
        try {
            TelephonyManager manager = context().getSystemService(TelephonyManager.class);
            Object id = TelephonyManager.class.getMethod("getDeviceId").invoke(manager);
            return id == null ? "" : id.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /** The build's serial field, read once. */
    @SuppressWarnings("deprecation")
    public static String getCachedDeviceId() {
        if (serial == null) {
            serial = Build.SERIAL == null ? "" : Build.SERIAL;
        }
        return serial;
    }

    /** The serial number where the platform allows reading it, else Build.UNKNOWN. */
    public static String getSerialNumber() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return Build.getSerial();
            } catch (Throwable e) {
                return Build.UNKNOWN;
            }
        }
        return getCachedDeviceId();
    }

    /** A random UUID made once and kept in MMKV. */
    public static String getOrCreateDeviceUuid() {
        String uuid = MmkvStore.getString(DEVICE_UUID_KEY, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            MmkvStore.putString(DEVICE_UUID_KEY, uuid);
        }
        return uuid;
    }

    public static String getSystemProperty(String key) {
        return RomInfo.getSystemProperty(key);
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    /** When the device booted, in wall-clock milliseconds. */
    public static long getBootTimeMillis() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
