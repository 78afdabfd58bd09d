/*
 * A mutable holder with only public fields, which start at zero or null until the caller sets
 * them.
 */
package com.vivo.mobilead.player;

import com.vivo.ad.model.AdItem2;

/** What a video's completion report carries. */
public class VideoReportData {
    public int status;
    public AdItem2 adInfo;
    public String source;
    public String mediaId;
    public String positionId;
    public int scene;
    public String reqId;
    public String extra;
}
