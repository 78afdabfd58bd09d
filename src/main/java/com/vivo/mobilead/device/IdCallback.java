package com.vivo.mobilead.device;

/** Receives the device's advertising id. */
public interface IdCallback {
    void onSuccess(String id);

    void onFailure(Exception e);
}
