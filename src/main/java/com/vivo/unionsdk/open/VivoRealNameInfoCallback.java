package com.vivo.unionsdk.open;

/** Real-name status of the logged-in player. */
public interface VivoRealNameInfoCallback {

    void onGetRealNameInfoSucc(boolean isRealName, int age);

    void onGetRealNameInfoFailed();
}
