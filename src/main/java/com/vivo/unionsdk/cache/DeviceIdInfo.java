/*
 * Holds the two ids passed at construction and never changes them; getVaid answers the IdInfo
 * interface and getOaid returns the other id.
 */
package com.vivo.unionsdk.cache;

import com.vivo.unionsdk.open.IdInfo;

/**
 * The device's advertising ids: OAID and VAID.
 */
public class DeviceIdInfo implements IdInfo {
    private final String oaid;
    private final String vaid;

    public DeviceIdInfo(String oaid, String vaid) {
        this.oaid = oaid;
        this.vaid = vaid;
    }

    public String getOaid() {
        return oaid;
    }

    @Override
    public String getVaid() {
        return vaid;
    }
}
