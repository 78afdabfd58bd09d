package com.talmetec;

import java.util.HashMap;
import java.util.Map;

import app.ad.log.ReportUtils;
import app.ads.core.sdk.AdManager;

/** Hands analytics events to the start's event sender service. */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void trackEventWithObjects(String event, HashMap<String, String> params) {
        ReportUtils.report(AdManager.getInstance().getContext(), event, params);
    }

    /** An event whose parameters are numbers or texts: each value goes as its text. */
    public static void trackEventWithObjects(String event, Map<String, Object> params) {
        HashMap<String, String> texts = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            texts.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        trackEventWithObjects(event, texts);
    }

    public static void trackEvent(String event) {
        trackEventWithObjects(event, new HashMap<String, String>());
    }
}
