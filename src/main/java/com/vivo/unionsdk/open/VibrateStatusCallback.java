package com.vivo.unionsdk.open;

/** Whether the device's vibration effects can be used. */
public interface VibrateStatusCallback {

    void onReceivedVibrateStatus(int status);
}
