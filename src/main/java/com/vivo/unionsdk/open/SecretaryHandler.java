package com.vivo.unionsdk.open;

/** The platform's message ("secretary") channel to the game. */
public interface SecretaryHandler {

    void onSecretaryEnable(boolean enabled, int reason);

    void onMessageCountChanged(int count);
}
