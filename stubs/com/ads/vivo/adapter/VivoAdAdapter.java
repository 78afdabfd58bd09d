package com.ads.vivo.adapter;

/** Stand-in for the ad network adapter: the two show rates the ad reporter sends (none set here). */
public final class VivoAdAdapter {

    public static int x5_rate;
    public static int x6_rate;

    private VivoAdAdapter() {
    }
}
