package com.vivo.sdkplugin.callback;

/** Hears the service's answer (a result code) to a command sent for the game. */
public interface GameListener {

    void onResult(int code);
}
