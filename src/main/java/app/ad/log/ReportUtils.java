package app.ad.log;

import android.content.Context;

import java.util.HashMap;

import app.services.registry.ServiceLocator;

/** Sends an analytics event through the start's event sender service. */
public final class ReportUtils {

    private ReportUtils() {
    }

    @SuppressWarnings("unchecked")
    public static void report(Context context, String eventId, HashMap params) {
        if (ServiceLocator.adSender != null) {
            ServiceLocator.adSender.event2(context, eventId, params);
        }
    }
}
