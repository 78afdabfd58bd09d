package com.vivo.unionsdk;

import android.content.Context;

/**
 * The game session's link state as the client manager drives it through the activity lifecycle:
 * connected while the game is away from its own activity, running once the service is connected.
 */
public final class CommandHelper {
    private final Context context;
    private final int appType;
    private boolean connected;
    private boolean running;

    public CommandHelper(Context context, int appType) {
        this.context = context;
        this.appType = appType;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
        running = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void pause() {
        running = false;
        connected = false;
    }
}
