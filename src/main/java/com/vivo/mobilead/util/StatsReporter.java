/*
 * Sends reward-page events to ReportUtils.reportAdEvent under the enum constant's name, folding
 * any view bounds or touch points into the source string after a colon.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdConstants;

/** The reward page's statistics: video start and end, exposure (with the view's place) and clicks. */
public final class StatsReporter {

    private StatsReporter() {
    }

    public static void report(AdItem2 adItem, AdConstants.ReportEvent event, String sourceAppend) {
        ReportUtils.reportAdEvent(adItem, event.name(), sourceAppend);
    }

    public static void report(AdItem2 adItem, AdConstants.ReportEvent event, int left, int top, int right, int bottom,
                              String sourceAppend) {
        // Bounds follow in left, top, right, bottom order: source "s" with 0, 10, 200, 300 becomes
        // "s:0,10,200,300".
        ReportUtils.reportAdEvent(adItem, event.name(), sourceAppend + ":" + left + "," + top + "," + right + "," + bottom);
    }

    public static void report(AdItem2 adItem, AdConstants.ReportEvent event, int downX, int downY, int upX, int upY,
                              int downRawX, int downRawY, int upRawX, int upRawY, AdInfo adInfo, String sourceAppend,
                              boolean extra) {
        // Order is the down x and y, the up x and y, then the raw down and up pairs, then the
        // boolean, all comma-separated.
        ReportUtils.reportAdEvent(adItem, event.name(), sourceAppend + ":" + downX + "," + downY + "," + upX + "," + upY
                + "," + downRawX + "," + downRawY + "," + upRawX + "," + upRawY + "," + extra);
    }
}
