package com.reyun.tracking.utils;

/** Stand-in for the attribution SDK's listener of an attribution query's answer. */
public interface IAttributionQueryListener {

    void onComplete(int errorCode, String attributionJson);
}
