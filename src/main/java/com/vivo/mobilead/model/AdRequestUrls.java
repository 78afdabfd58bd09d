package com.vivo.mobilead.model;

/**
 * The ad server's addresses. They are not in this code, so they start empty (a request to an empty
 * address fails as a network error); whoever knows them, or a test with a local server, sets them.
 */
public final class AdRequestUrls {
    public static String CONFIG_URL = "";
    public static String AD_LIST_URL = "";
    public static String REPORT_URL = "";

    private AdRequestUrls() {
    }
}
