package com.vivo.unionsdk.login.state;

/** Hears the login state (1 init … 7 background) change. */
public interface ActivityStateListener {

    void onStateChanged(int state);
}
