package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.deviceid.DeviceIdHelper;
import com.vivo.mobilead.manager.AppContextManager;

/**
 * The ids and settings the ad requests carry. OAID and VAID come from DeviceIdHelper, the device id
 * from the anti-fraud id store; the values nothing in this code supplies (AAID, UDID, IMEI, a
 * media-set SDK version, the user's consent to network details) answer empty or "not allowed".
 */
public final class AccountSettings {
    private static final AccountSettings INSTANCE = new AccountSettings();

    private AccountSettings() {
    }

    public static AccountSettings getInstance() {
        return INSTANCE;
    }

    public String getOaid() {
        String oaid = DeviceIdHelper.getInstance().getOaid();
        return oaid == null ? "" : oaid;
    }

    public String getVaid() {
        String vaid = DeviceIdHelper.getInstance().getVaid();
        return vaid == null ? "" : vaid;
    }

    public String getAaid() {
        return "";
    }

    public String getUdid() {
        return "";
    }

    public String getImei() {
        return "";
    }

    public String getDeviceId() {
        return DeviceIdManager.getInstance().getAnyId();
    }

    /** 1 when there is a device id, else 0. */
    public int getDeviceIdType() {
        return getDeviceId().isEmpty() ? 0 : 1;
    }

    public String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public String getRequestHeaderValue() {
        return getUserAgent();
    }

    public String getSdkVersion() {
        return "";
    }

    public String getAppVersion() {
        Context context = AppContextManager.getInstance().getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isAllowed() {
        return false;
    }
}
