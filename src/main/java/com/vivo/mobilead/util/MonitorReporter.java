package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;

/** The monitor report of an ad-web click: the event type and where it was tapped. */
public final class MonitorReporter {

    private MonitorReporter() {
    }

    public static void report(AdItem2 adItem, String type, int downX, int downY, int upX, int upY, int downRawX,
                              int downRawY, int upRawX, int upRawY, String sourceId, String extra) {
        ReportUtils.reportAdEvent(adItem, type, sourceId + ":" + downX + "," + downY + "," + upX + "," + upY + ","
                + downRawX + "," + downRawY + "," + upRawX + "," + upRawY + ":" + extra);
    }
}
