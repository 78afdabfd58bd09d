package com.vivo.unionsdk.cookie;

/** Called once the account cookies have been restored. */
public interface Callback2 {

    void onComplete();
}
