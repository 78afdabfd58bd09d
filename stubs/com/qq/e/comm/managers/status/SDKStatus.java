package com.qq.e.comm.managers.status;

/** Stand-in for the ad network SDK's status: the SDK isn't here, so it has no version. */
public final class SDKStatus {

    private SDKStatus() {
    }

    public static String getSDKVersion() {
        return "";
    }
}
