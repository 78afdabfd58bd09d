package com.vivo.mobilead.model.request;

/** How an ad action came about: a tap on the ad, or its being seen. */
public enum AdRequestMode {
    CLICK,
    VIEW
}
