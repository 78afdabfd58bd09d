package com.talmetec;

import java.util.HashMap;

import app.ads.core.sdk.AdManager;
import app.services.registry.ServiceLocator;
import app.services.registry.api.AdSender;

/** Hands analytics events to the start's event sender service. */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void trackEventWithObjects(String event, HashMap<String, String> params) {
        AdSender sender = ServiceLocator.adSender;
        if (sender != null) {
            sender.event2(AdManager.getInstance().getContext(), event, params);
        }
    }

    public static void trackEvent(String event) {
        trackEventWithObjects(event, new HashMap<>());
    }
}
