package com.vivo.unionsdk.open;

/** Answer to a generic command sent to the platform's service. */
public interface VivoCallback {

    void onCallbackResult(String command, String code, String data);
}
