package com.vivo.mobilead.model;

/** Where an ad action was asked for, and the event type of an ad-web click report. */
public final class AdModels {

    private AdModels() {
    }

    public enum RequestMode {
        WEB,
        NATIVE
    }

    public static final class AdInfo {
        public static String eventType = "click";

        private AdInfo() {
        }
    }
}
