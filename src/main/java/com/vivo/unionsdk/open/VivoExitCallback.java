package com.vivo.unionsdk.open;

/** The player's answer to the exit dialog. */
public interface VivoExitCallback {

    void onExitConfirm();

    void onExitCancel();
}
