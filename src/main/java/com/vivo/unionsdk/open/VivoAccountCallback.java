package com.vivo.unionsdk.open;

/** Account events delivered to the game. */
public interface VivoAccountCallback {

    void onVivoAccountLogin(String openId, String authToken, String userName);

    void onVivoAccountLogout(int reason);

    void onVivoAccountLoginCancel();
}
