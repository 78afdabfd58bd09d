package com.vivo.mobilead.config.platform;

/** The ad networks an ad can come from, as the reports number them. */
public final class PlatformIds {
    public static final int GDT = 2;

    private PlatformIds() {
    }
}
