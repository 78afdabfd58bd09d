package com.deviceinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import app.env.RootChecker;
import app.rominfo.RomInfo;

/**
 * Device and app facts for the SDK (one class for every DeviceInfoHelper spelling):
 * the identifiers the device-id sources read, from Build, the telephony service and MMKV.
 */
public final class DeviceInfoHelper {

    private static final String DEVICE_UUID_KEY = "device_info_uuid";

    private static String serial;
    private static Activity activity;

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

    /** 1 on a device, 0 where the build is an emulator's (ads are then refused). */
    public static int checkEmulatorRisk() {
        boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.startsWith("sdk");
        return emulator ? 0 : 1;
    }

    /** 1 on a rooted device, else 0. */
    public static int checkRootState() {
        return context() != null && RootChecker.INSTANCE.isRooted(context()) ? 1 : 0;
    }

    /** The country of the device's locale (the pay dialogs pick their language by it). */
    public static String getCountryCode() {
        return java.util.Locale.getDefault().getCountry();
    }

    public static String getAppLabel() {
        return getAppName();
    }

    public static int getVersionCode() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(getPackageName(), 0);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The system's id of this app on this device. */
    public static String getAppInstanceId() {
        return getOrCreateSecureId();
    }

    // ---- opening other screens ----

    /** The activity that later calls open screens from. */
    public static void init(Activity current) {
        activity = current;
    }

    /** Opens the address in the app that shows it; false when none can. */
    public static boolean openUri(String uri) {
        Context from = activity != null ? activity : context();
        try {
            from.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The installed store app's page of the package; false without a store app. */
    public static boolean tryOpenInstalledApp(String packageName) {
        return openUri("market://details?id=" + packageName);
    }

    // ---- more values kept in MMKV (the debug screen shows and overrides them) ----

    public static String getStoredTrackId() {
        return MmkvStore.getString("track_id", "");
    }

    public static void saveCachedImsi(String value) {
        MmkvStore.putString("track_id", value);
    }

    public static String getStoredSim() {
        return MmkvStore.getString("sim", "");
    }

    public static void saveSecondaryId(String value) {
        MmkvStore.putString("sim", value);
    }

    public static String brandKeywordMap() {
        return MmkvStore.getString("brand_mark", "");
    }

    public static void setStoredMark(String value) {
        MmkvStore.putString("brand_mark", value);
    }

    public static String getStoredSerialCache() {
        return MmkvStore.getString("serial_cache", "");
    }

    public static void setStoredSerialCache(String value) {
        MmkvStore.putString("serial_cache", value);
    }

    public static String Storage() {
        return getStoredSession();
    }

    public static void setCachedSessionId(String value) {
        MmkvStore.putString("session", value);
    }

    public static String getStoredKeyedId() {
        return MmkvStore.getString("keyed_id", "");
    }

    public static void setStoredKeyedId(String value) {
        MmkvStore.putString("keyed_id", value);
    }

    public static String AppLogger() {
        return MmkvStore.getString("oaid", "");
    }

    public static void setStoredOaid(String value) {
        MmkvStore.putString("oaid", value);
    }

    public static String getAdIdCache() {
        return getStoredAdId();
    }

    public static void setAdIdCache(String value) {
        MmkvStore.putString("ad_id", value);
    }

    public static String getStoredBrandSerial() {
        return MmkvStore.getString("carrier", "");
    }

    public static void saveCachedCarrier(String value) {
        MmkvStore.putString("carrier", value);
    }

    public static String getStoredRomId() {
        return MmkvStore.getString("rom_id", "");
    }

    public static void setStoredBrandId(String value) {
        MmkvStore.putString("rom_id", value);
    }

    public static void saveLaunchCount(int value) {
        MmkvStore.putInt("permission_count", value);
    }

    // ---- the attribution SDK's values ----

    /** Keeps an extra parameter the analytics plugins send along. */
    public static void putExtraParam(String key, String value) {
        MmkvStore.putString(key, value);
    }

    public static String getStoredAppKey() {
        return MmkvStore.getString("app_key", "");
    }

    public static String getStoredAppVersion() {
        return MmkvStore.getString("app_version", "");
    }

    public static String getStoredVersionKey() {
        return MmkvStore.getString("version_key", "");
    }

    /** A later re-check of the device values; they are read afresh whenever asked for here, so nothing is scheduled. */
    public static void scheduleDelayedCheck() {
    }
}
