package com.vivo.unionsdk.open;

/** Called once the client has finished its initialisation. */
public interface SdkInitCallback {

    void onInitFinished();
}
