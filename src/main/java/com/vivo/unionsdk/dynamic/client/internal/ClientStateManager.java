package com.vivo.unionsdk.dynamic.client.internal;

/**
 * State of the dynamic client, the one the hook framework (HookInstaller) runs inside the platform's
 * service: 0 not started, 1 ready, 2 connected to the service. The framework has nothing to hook on
 * this runtime, so the dynamic client never starts and the client works on its own.
 */
public final class ClientStateManager {
    private static final ClientStateManager INSTANCE = new ClientStateManager();

    private int state;

    private ClientStateManager() {
    }

    public static ClientStateManager getInstance() {
        return INSTANCE;
    }

    public int getState() {
        return state;
    }

    public boolean isReady() {
        return state >= 1;
    }

    public boolean isConnected() {
        return state == 2;
    }
}
