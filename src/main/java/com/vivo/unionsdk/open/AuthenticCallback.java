package com.vivo.unionsdk.open;

/** Result of the security verification. */
public interface AuthenticCallback {

    void verifyOk();

    void verifyFailed(int code);
}
