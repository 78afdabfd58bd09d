package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.request.ReportRequest;

import java.util.Map;

/** The SDK's own event reports: a tracking GET to the report address with the event's values. */
public final class ReportUtils {

    private ReportUtils() {
    }

    /** HTTP DNS gave no address for a request, which went to the host's own address instead. */
    public static void reportHttpDnsFallback(String type, String display, String adId, String requestId) {
        reportHttpDnsFailure(type, display, adId, requestId);
    }

    public static void reportHttpDnsFailure(String type, String display, String adId, String requestId) {
        Uri.Builder url = Uri.parse(AdRequestUrls.REPORT_URL).buildUpon()
                .appendQueryParameter("event", "httpdns")
                .appendQueryParameter("type", type)
                .appendQueryParameter("display", display)
                .appendQueryParameter("adId", adId)
                .appendQueryParameter("requestId", requestId);
        send(url.build().toString());
    }

    /** Sends the values (one report) to the report address; false when there is none or it fails. */
    public static boolean report(Map<String, String> values) {
        Uri.Builder url = Uri.parse(AdRequestUrls.REPORT_URL).buildUpon();
        for (Map.Entry<String, String> value : values.entrySet()) {
            url.appendQueryParameter(value.getKey(), value.getValue());
        }
        return send(url.build().toString());
    }

    private static boolean send(String url) {
        if (TextUtils.isEmpty(AdRequestUrls.REPORT_URL)) {
            return false;
        }
        return new ReportRequest(false, "", "", "", "").send(url);
    }
}
