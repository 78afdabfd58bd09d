package com.vivo.mobilead.model;

/** The reward page's report events. How an action came about is {@link com.vivo.mobilead.model.request.AdRequestMode}. */
public final class AdConstants {

    private AdConstants() {
    }

    public enum ReportEvent {
        VIDEO_START,
        EXPOSE,
        CLICK,
        VIDEO_END
    }
}
