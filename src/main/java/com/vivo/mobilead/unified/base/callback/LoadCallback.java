package com.vivo.mobilead.unified.base.callback;

/** Receives a cached resource by its key; null when it isn't there. */
public interface LoadCallback {
    void onResult(String key, byte[] data);
}
