package com.vivo.mobilead.util.broadcast;

/** Hears the events BroadcastManager delivers for the key it was added under (onEvent, by default onBroadcast). */
public interface BroadcastListener {
    default void onEvent(BroadcastEvent event) {
        onBroadcast(event);
    }

    default void onBroadcast(BroadcastEvent event) {
    }
}
