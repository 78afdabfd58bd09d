package com.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

import app.ad.log.ChannelUtils;
import app.ad.log.DeviceInfo;
import app.ad.log.Md5Util;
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

    // ---- the app ----

    public static String getAppId() {
        String appId = AdManager.getInstance().getAppId();
        return appId == null ? "" : appId;
    }

    public static String getPackageName() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppName() {
        Context context = context();
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(info.loadLabel(context.getPackageManager()));
    }

    public static String getVersionName() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The channel the app was shipped through. */
    public static String getDeviceSource() {
        return ChannelUtils.getChannel(context());
    }

    /** The sub-channel from the manifest, if any. */
    public static String getSourceIdentifier() {
        String source = ChannelUtils.getChannelFromMeta(context());
        return source == null ? "" : source;
    }

    // ---- the device ----

    public static String getHashFingerprint() {
        return Md5Util.md5(Build.FINGERPRINT);
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /** The system's id of this device and app (Settings.Secure.ANDROID_ID). */
    public static String getOrCreateSecureId() {
        try {
            String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOrCreateRandomUuid() {
        return getOrCreateDeviceUuid();
    }

    public static String getUuid() {
        return getOrCreateDeviceUuid();
    }

    public static String getAppUdid() {
        return getOrCreateDeviceUuid();
    }

    public static String getDeviceHashId() {
        return Md5Util.md5(getOrCreateDeviceUuid());
    }

    /** 0 offline, 1 mobile, 2 wifi. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType() {
        try {
            ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The SIM operator's code (MCC+MNC) as a number, 0 without a SIM. */
    public static int getOperatorType() {
        try {
            TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            return Integer.parseInt(telephony.getSimOperator());
        } catch (Exception e) {
            return 0;
        }
    }

    @SuppressWarnings("deprecation")
    public static String getWifiSsid() {
        try {
            WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
            String ssid = wifi.getConnectionInfo().getSSID();
            return ssid == null ? "" : ssid;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getMediaVolume() {
        try {
            AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
            return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            return 0;
        }
    }

    private static Intent batteryStatus() {
        try {
            return context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            return null;
        }
    }

    public static int getBatteryPlugType() {
        Intent status = batteryStatus();
        return status == null ? 0 : status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    public static int getBatteryLevel() {
        Intent status = batteryStatus();
        return status == null ? 0 : status.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }

    // ---- values kept in MMKV ----

    public static String readMmkvString(Context context) {
        return MmkvStore.getString("mmkv_value", "");
    }

    public static String getStoredSession() {
        return MmkvStore.getString("session", "");
    }

    public static String getStoredBuild() {
        return MmkvStore.getString("build", "");
    }

    public static String getStoredAdId() {
        return MmkvStore.getString("ad_id", "");
    }

    public static int getStoredPermissionCount() {
        return MmkvStore.getInt("permission_count", 0);
    }

    /** The address of a server call with its query: the given address followed by the query. */
    public static String callSignedApi(String url, String query) {
        return url + query;
    }
}
