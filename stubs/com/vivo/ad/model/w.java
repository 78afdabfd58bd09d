package com.vivo.ad.model;

/** Stand-in for the ad SDK's (obfuscated) info model: the JSON text and the id that the ad reporter reads. */
public class w {

    public String u() {
        return "{}";
    }

    public String e() {
        return "";
    }
}
