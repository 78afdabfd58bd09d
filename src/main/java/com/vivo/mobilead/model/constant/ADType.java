package com.vivo.mobilead.model.constant;

/** The ad kinds the reports name. */
public final class ADType {
    public static final int NATIVE_VIDEO = 9;

    private ADType() {
    }
}
