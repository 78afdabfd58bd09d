package com.vivo.unionsdk.open;

/**
 * Advertising ids of the device.
 */
public interface IdInfo {

    String getVaid();
}
