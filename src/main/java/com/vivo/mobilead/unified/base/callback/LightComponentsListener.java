package com.vivo.mobilead.unified.base.callback;

/** Hears the light (H5) components of an ad page through its JS bridge. */
public interface LightComponentsListener {
    void onComponentEvent(String event, String data);
}
