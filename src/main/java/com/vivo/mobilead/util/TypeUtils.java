package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;

/** The kind of an ad's material (4 is an interactive ad). */
public final class TypeUtils {

    private TypeUtils() {
    }

    public static int getMaterialType(AdItem2 adItem) {
        return adItem == null ? 0 : adItem.getMaterialType();
    }
}
