package com.vivo.unionsdk.open;

/** Result of the real-name registration page. */
public interface FillRealNameCallback {

    void onRealNameStatus(int status);
}
