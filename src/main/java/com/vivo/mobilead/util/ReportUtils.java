/*
 * Sends tracking reports as query parameters on AdRequestUrls.REPORT_URL through ReportRequest.
 * Most public methods pass an event name, an optional ad item and alternating key/value pairs to
 * post. values turns these into an ordered map, and the map form of post queues it on the
 * background pool, where report appends each entry to the URL and send makes the request. The HTTP
 * DNS reports build their URL directly and send on the calling thread. Nothing is sent while the
 * report address is empty.
 */
package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.request.ReportRequest;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.util.LinkedHashMap;
import java.util.Map;

/** The SDK's own event reports: a tracking GET to the report address with the event's values. */
public final class ReportUtils {

    private ReportUtils() {
    }

    /** HTTP DNS gave no address for a request, which went to the host's own address instead. */
    public static void reportHttpDnsFallback(String type, String display, String adId, String requestId) {
        // Sends exactly the failure report, so fallbacks and failures carry the same values.
        reportHttpDnsFailure(type, display, adId, requestId);
    }

    public static void reportHttpDnsFailure(String type, String display, String adId, String requestId) {
        // Unlike the posted reports, this one calls send on the caller's thread instead of the
        // background pool.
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
        // Entries are appended in map order. For a map from values this is event, adId, requestId,
        // then the item's stored params, then the call's pairs. For example,
        // reportInstallResult(item, 1) with a stored k=v gives event=installResult, adId,
        // requestId, k=v, result=1.
        Uri.Builder url = Uri.parse(AdRequestUrls.REPORT_URL).buildUpon();
        for (Map.Entry<String, String> value : values.entrySet()) {
            url.appendQueryParameter(value.getKey(), value.getValue());
        }
        return send(url.build().toString());
    }

    public static void reportRequest(String adSource, String posId, String code, int count, int mode, int type, int platform, int channel, boolean bidding) {
        // With no ad item, only the event and these pairs are sent; numbers and booleans become
        // text, such as bidding true becoming "true".
        post("request", "adSource", adSource, "posId", posId, "code", code, "count", count, "mode", mode, "type", type,
                "platform", platform, "channel", channel, "bidding", bidding);
    }

    public static void reportResponse(String adSource, String posId, String code, String adId, int mode, int count, int result,
                                      int errorCode, String errorMsg, int platform, boolean bidding) {
        post("response", "adSource", adSource, "posId", posId, "code", code, "adId", adId, "mode", mode, "count", count,
                "result", result, "errorCode", errorCode, "errorMsg", errorMsg, "platform", platform, "bidding", bidding);
    }

    public static void reportShow(String code, String platform, String adId, String posId, String adSource, long time, int mode, boolean bidding) {
        post("show", "code", code, "platform", platform, "adId", adId, "posId", posId, "adSource", adSource, "time", time,
                "mode", mode, "bidding", bidding);
    }

    public static void reportClick(String code, String platform, String adId, String posId, String adSource, int area, boolean jump, boolean bidding) {
        post("click", "code", code, "platform", platform, "adId", adId, "posId", posId, "adSource", adSource, "area", area,
                "jump", jump, "bidding", bidding);
    }

    public static void reportEvent(String code, String adType, String adId, String posId, String adSource, int count, boolean bidding) {
        post("event", "code", code, "adType", adType, "adId", adId, "posId", posId, "adSource", adSource, "count", count, "bidding", bidding);
    }

    /** An event of the ad item itself (its show or click). */
    public static void reportAdEvent(AdItem2 item, String type, String extra) {
        post(type, item, "extra", extra);
    }

    /** A video's end: its status and the page it played in. */
    public static void report(AdItem2 item, String source, String mediaId, String posId, int status, int scene, String requestId,
                              String extra, Map<String, String> more) {
        // The explicit requestId replaces the item's own value in place. The more map goes in
        // last, so its keys win over every earlier value, event included.
        Map<String, String> values = values("video", item, "source", source, "mediaId", mediaId, "posId", posId,
                "status", status, "scene", scene, "requestId", requestId, "extra", extra);
        if (more != null) {
            values.putAll(more);
        }
        post(values);
    }

    public static void reportDownloadStart(AdItem2 item, int reason, int mode, String requestId) {
        post("downloadStart", item, "reason", reason, "mode", mode, "requestId", requestId);
    }

    public static void reportDownloadResult(AdItem2 item, int result, int cancel, String requestId) {
        post("downloadResult", item, "result", result, "cancel", cancel, "requestId", requestId);
    }

    public static void reportDownloadStatus(AdItem2 item, String requestId) {
        post("downloadStatus", item, "requestId", requestId);
    }

    public static void reportResume(AdItem2 item, int reason, String requestId) {
        post("downloadResume", item, "reason", reason, "requestId", requestId);
    }

    /** A feedback tag of an ad dialog was tapped. */
    public static void reportFeedbackClick(AdItem2 item, String posId) {
        post("feedbackClick", item, "posId", posId);
    }

    public static void reportInstallStart(AdItem2 item) {
        post("installStart", item);
    }

    public static void reportInstallResult(AdItem2 item, int result) {
        post("installResult", item, "result", result);
    }

    /** A reward video's error. */
    public static void report(AdItem2 item, int status, String source, String requestId) {
        post("videoError", item, "status", status, "source", source, "requestId", requestId);
    }

    public static void reportVideoStart(AdItem2 item, String source, String requestId, String sdkId) {
        post("videoStart", item, "source", source, "requestId", requestId, "sdkId", sdkId);
    }

    /** A reward video played to its end: how long it played and the end card's text. */
    public static void report(AdItem2 item, String source, String requestId, String sdkId, long played, String endCard) {
        post("videoEnd", item, "source", source, "requestId", requestId, "sdkId", sdkId, "played", played, "endCard", endCard);
    }

    /** A reward ad's show. */
    public static void report(AdItem2 item, String source, String requestId, String sdkId, int type, String pageId) {
        post("show", item, "source", source, "requestId", requestId, "sdkId", sdkId, "type", type, "pageId", pageId);
    }

    /** A reward ad's exposure after its video started. */
    public static void report(AdItem2 item, String source, String requestId, String sdkId, int type, String pageId, int result) {
        post("expose", item, "source", source, "requestId", requestId, "sdkId", sdkId, "type", type, "pageId", pageId,
                "result", result);
    }

    public static void reportMonitor(AdItem2 item, String source, String requestId, String sdkId, int type, String pageId,
                                     int playDuration) {
        post("monitor", item, "source", source, "requestId", requestId, "sdkId", sdkId, "type", type, "pageId", pageId,
                "playDuration", playDuration);
    }

    /** The user opened the feedback of an ad. */
    public static void reportMonitor(AdItem2 item, String source) {
        post("feedback", item, "source", source);
    }

    /** A reward video's completion at a position of its length. */
    public static void reportMonitor(AdItem2 item, int position, int duration, int status, String source, String requestId) {
        post("videoComplete", item, "position", position, "duration", duration, "status", status, "source", source,
                "requestId", requestId);
    }

    /** A click on the ad of a reward page. */
    public static void report(AdItem2 item, AdRequestParams params, String param, String sdkId, String cancelUrl,
                              int actionType, String pageId) {
        // params must be non-null: its fields are read while the values are built, on the caller's
        // thread, before anything is queued.
        post("adClick", item, "x", params.x, "y", params.y, "mode", params.mode, "clickCount", params.clickCount,
                "param", param, "sdkId", sdkId, "cancelUrl", cancelUrl, "actionType", actionType, "pageId", pageId);
    }

    /** A click on the ad's card or button of a reward page, with its extras. */
    public static void report(AdItem2 item, int type, AdRequestParams params, String sdkId, boolean video, String pageId,
                              int result, Map<String, String> extras) {
        // extras go in last and override any same-named value here, event included.
        Map<String, String> values = values("cardClick", item, "type", type, "x", params.x, "y", params.y, "mode", params.mode,
                "actionType", params.actionType, "clickCount", params.clickCount, "sdkId", sdkId, "video", video,
                "pageId", pageId, "result", result);
        if (extras != null) {
            values.putAll(extras);
        }
        post(values);
    }

    public static void reportCloseClick(AdItem2 item, String source) {
        post("closeClick", item, "source", source);
    }

    /** The template's interaction shares when the reward page goes. */
    public static void report(AdItem2 item, String source, double ratioA, double ratioB, double ratioC) {
        post("interaction", item, "source", source, "ratioA", ratioA, "ratioB", ratioB, "ratioC", ratioC);
    }

    /** A reward page closed at a video position. */
    public static void report(AdItem2 item, String source, String requestId, int type, int position, int closeType) {
        post("close", item, "source", source, "requestId", requestId, "type", type, "position", position, "closeType", closeType);
    }

    /** A reward page closed from its end card. */
    public static void report(AdItem2 item, String source, String requestId, int type, int position, int closeType,
                              String closeSource, int result, Map<String, String> more) {
        // Shares the event name "close" with the six-argument overload; closeSource, result and
        // the more map are what set these apart.
        Map<String, String> values = values("close", item, "source", source, "requestId", requestId, "type", type,
                "position", position, "closeType", closeType, "closeSource", closeSource, "result", result);
        if (more != null) {
            values.putAll(more);
        }
        post(values);
    }

    /** An event of a reward page by its type. */
    public static void report(AdItem2 item, String type, String source, String extra) {
        // Any type string the caller gives becomes the event value.
        post(type, item, "source", source, "extra", extra);
    }

    public static void reportWebViewError(AdItem2 item, String source, int type) {
        post("webViewError", item, "source", source, "type", type);
    }

    /** A download an ad page started; clicked 0 when the user had tapped the page. */
    public static void reportDownloadStart(AdItem2 item, String sourceId, int clicked) {
        // The event name pageDownloadStart keeps these apart from the downloadStart events of the
        // four-argument overload.
        post("pageDownloadStart", item, "sourceId", sourceId, "clicked", clicked);
    }

    public static void reportJumpResult(AdItem2 item, int result, int code, String message, String sourceId, int x, int y,
                                        String adId) {
        // The adId given here overrides the item's adId but keeps that key's place right after
        // requestId.
        post("jump", item, "result", result, "code", code, "message", message, "sourceId", sourceId, "x", x, "y", y,
                "adId", adId);
    }

    public static void reportAdClick(AdItem2 item, int index, AdRequestParams params, String actionType, boolean video,
                                     String from) {
        // params must be non-null; resultCode, sourceId and action are read from it.
        post("webClick", item, "index", index, "resultCode", params.resultCode, "sourceId", params.sourceId,
                "action", params.action, "actionType", actionType, "video", video, "from", from);
    }

    private static void post(String event, Object... keyValues) {
        // Passes a null item, so only the event and the pairs are sent. Calls whose second
        // argument has the static type AdItem2 resolve to the next overload instead.
        post(values(event, null, keyValues));
    }

    private static void post(String event, AdItem2 item, Object... keyValues) {
        post(values(event, item, keyValues));
    }

    private static Map<String, String> values(String event, AdItem2 item, Object... keyValues) {
        // LinkedHashMap keeps insertion order, which report uses for the query string. A later put
        // of an existing key changes its value but not its position.
        Map<String, String> values = new LinkedHashMap<>();
        values.put("event", event);
        if (item != null) {
            values.put("adId", item.getAdId());
            values.put("requestId", item.getRequestId());
            // Stored params come after adId and requestId, so a stored key of either name replaces
            // the item's own value.
            values.putAll(ReportParamUtils.getParams(item));
        }
        // Reads the array as key, value pairs, and a trailing key with no value is dropped: ("a",
        // 1, "b") adds only a=1. String.valueOf turns 1 into "1", true into "true" and a null
        // value into the text "null".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            values.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        return values;
    }

    /** Sends on the background pool: reports never hold up the caller. */
    private static void post(final Map<String, String> values) {
        // Checking before queueing means an empty address costs no background task; send checks
        // again for direct callers of report.
        if (TextUtils.isEmpty(AdRequestUrls.REPORT_URL)) {
            return;
        }
        ThreadUtils2.runOnBackgroundPool(new Runnable() {
            @Override
            public void run() {
                // The result of report is dropped, so the caller never learns whether the report
                // was sent.
                report(values);
            }
        });
    }

    private static boolean send(String url) {
        if (TextUtils.isEmpty(AdRequestUrls.REPORT_URL)) {
            return false;
        }
        // Each send uses a new ReportRequest, and its result is what report returns.
        return new ReportRequest(false, "", "", "", "").send(url);
    }
}
