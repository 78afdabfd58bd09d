package app.device;

import android.os.Build;
import android.text.TextUtils;

import com.config.ConfigStore;
import com.deviceinfo.DeviceInfoHelper;

import java.util.Locale;

import analytics.report.StatsConfigStore;
import app.ad.log.MmkvStore;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.deviceid.store.DeviceIdManager;
import app.stats.cache.AppTracker;

public class DeviceInfo {
    public static DeviceInfo instance;
    public String imei = "";
    public String randomUuid = "";
    public String sessionId = "";
    public String appName = "";
    public String source = "";
    public String sourceId = "";
    public String appId = "";
    public String appVersion = "";
    public String storageKey = StringDecoder.decodeString(new byte[]{}, 109);
    public String osVersion = "";
    public String brand = "";
    public String model = "";
    public String packageName = "";
    public String networkType = Base64CipherKt.decryptBase64(new byte[]{}, 3);
    public int counter = 0;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public String getStatsZid() {
        return StatsConfigStore.getInstance().getStoredString();
    }

    public String getImei() {
        return DeviceInfoHelper.getImei();
    }

    public String getAppUdid() {
        return DeviceInfoHelper.getAppUdid();
    }

    public String getUuid() {
        return DeviceInfoHelper.getUuid();
    }

    public int getPermissionCount() {
        return DeviceInfoHelper.getStoredPermissionCount();
    }

    public String getStoredValue() {
        return MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 57), "");
    }

    public String getWifiSsid() {
        return DeviceInfoHelper.getWifiSsid();
    }

    public String getDeviceIdReflect() {
        return DeviceInfoHelper.getDeviceIdViaReflection();
    }

    public String getStoredBuild() {
        return DeviceInfoHelper.getStoredBuild();
    }

    public String getCachedAndroidId() {
        return StatsConfigStore.getInstance().getUmengZid(AppTracker.getInstance().context);
    }

    public int getStoredInt() {
        return MmkvStore.getInt(StringDecoder.decodeString(new byte[]{}, 211), 0);
    }

    public String getStoredMmkv() {
        return DeviceInfoHelper.readMmkvString(AppTracker.getInstance().context);
    }

    public String getOperatorTypeString() {
        return String.valueOf(DeviceInfoHelper.getOperatorType());
    }

    public void loadDeviceInfo() {
        randomUuid = DeviceInfoHelper.getOrCreateRandomUuid();
        sessionId = AppTracker.getInstance().getDayFlag();
        appName = DeviceInfoHelper.getAppName();
        source = DeviceInfoHelper.getDeviceSource();
        sourceId = DeviceInfoHelper.getSourceIdentifier();
        appId = DeviceInfoHelper.getAppId();
        appVersion = DeviceInfoHelper.getVersionName();
        osVersion = Build.VERSION.RELEASE;
        brand = Build.BRAND;
        model = Build.MODEL;
        packageName = DeviceInfoHelper.getPackageName();
        networkType = (DeviceInfoHelper.getNetworkType() == 2) ? StringDecoder.decodeString(new byte[]{}, 44) : StringDecoder.decodeString(new byte[]{}, 153);
    }

    public String getStoredAdId() {
        return DeviceInfoHelper.getStoredAdId();
    }

    public String getHashFingerprint() {
        return DeviceInfoHelper.getHashFingerprint();
    }

    public String getDeviceManagerId() {
        return DeviceIdManager.getInstance().getHashedId();
    }

    public String getStoredRegion() {
        return MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 134), "");
    }

    public String getConfigValue() {
        return ConfigStore.getValue(Base64CipherKt.decryptBase64(new byte[]{}, 201));
    }

    public String getCountry() {
        String custom = MmkvStore.getString(Base64CipherKt.decryptBase64(new byte[]{}, 92), "");
        return TextUtils.isEmpty(custom) ? Locale.getDefault().getCountry() : custom;
    }

    public String getAppKey() {
        return appId;
    }

    public String getDeviceId() {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    public String getCachedDeviceId() {
        return DeviceInfoHelper.getCachedDeviceId();
    }
}
