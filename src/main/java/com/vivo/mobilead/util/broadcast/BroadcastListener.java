package com.vivo.mobilead.util.broadcast;

/** Hears the events BroadcastManager delivers for the key it was added under. */
public interface BroadcastListener {
    void onEvent(BroadcastEvent event);
}
