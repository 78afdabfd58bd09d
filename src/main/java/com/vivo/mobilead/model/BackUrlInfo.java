package com.vivo.mobilead.model;

/** The app's return link that the ad views hand on with a click; its content is not read here. */
public class BackUrlInfo {
}
