package com.vivo.mobilead.model.report;

/** The event types of an ad's own reports. */
public final class AdInfo {
    public static final String SHOW = "show";
    public static final String CLICK = "click";

    private AdInfo() {
    }
}
