/*
 * Carries one ad action's data as public mutable fields, filled through chained setters that each
 * return this. create starts a tap with its coordinates and mode, and callers add the rest. Fields
 * left unset stay at zero, false or null.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.mobilead.model.request.AdRequestMode;

/** What an ad action carries: where the ad was tapped, which area, how it came about and its context. */
public class AdRequestParams {
    /**
     * Screen (raw) and view-local tap coordinates; create sets all four.
     */
    public int rawX, rawY, x, y;
    /**
     * Press and release points; only their own setters fill them, so create leaves them 0.
     */
    public int downX, downY, upX, upY;
    /**
     * Copies of x and y made by create; later setX or setY calls do not update them.
     */
    public int clickX, clickY;
    public boolean extra;
    public String extraParams;
    /**
     * Two different mode types: mode (AdRequestMode) is set by create and setMode, requestMode
     * (AdModels.RequestMode) only by setRequestMode.
     */
    public AdRequestMode mode;
    /**
     * Held by strong reference, so a params object kept after its view leaves the screen keeps
     * that view alive.
     */
    public View view;
    public int jump, area, type, sourceType;
    /**
     * Set as given with no bounds checked; all start at 0.0.
     */
    public double value, ratioX, ratioY;
    public boolean autoDownload, autoPlay, directDownload, installed;
    /**
     * All start at 0, and each has exactly one setter below.
     */
    public int clickCount, channel, actionType, flag, openType, ecpm, scene, adPosition, resultCode, downloadStatus, action;
    public String sourceAppend, requestId, sourceId, adId;
    public BackUrlInfo backUrlInfo;
    public AdModels.RequestMode requestMode;

    public AdRequestParams() {
    }

    /** A tap at raw (screen) and local coordinates; extra marks a tap that carries extra values. */
    public static AdRequestParams create(int rawX, int rawY, int x, int y, boolean extra, AdRequestMode mode) {
        // Example: create(540, 1200, 40, 60, false, m) gives rawX 540, rawY 1200, x 40, y 60,
        // clickX 40, clickY 60, extra false and mode m, with every other field at its default.
        AdRequestParams params = new AdRequestParams().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setMode(mode);
        params.clickX = x;
        params.clickY = y;
        params.extra = extra;
        return params;
    }

    /**
     * The with* setters and their set* aliases below write the same fields; none checks or copies
     * its argument.
     */
    public AdRequestParams withView(View view) { this.view = view; return this; }
    public AdRequestParams withJump(int jump) { this.jump = jump; return this; }
    public AdRequestParams withArea(int area) { this.area = area; return this; }
    public AdRequestParams withType(int type) { this.type = type; return this; }
    public AdRequestParams withValue(double value) { this.value = value; return this; }
    public AdRequestParams setSourceType(int sourceType) { this.sourceType = sourceType; return this; }
    /**
     * Alias of withJump: both write jump, so whichever is called last wins.
     */
    public AdRequestParams setHandlerJump(int jump) { return withJump(jump); }
    public AdRequestParams setArea(int area) { return withArea(area); }
    public AdRequestParams setAdView(View view) { return withView(view); }
    public AdRequestParams setAutoDownload(boolean autoDownload) { this.autoDownload = autoDownload; return this; }
    public AdRequestParams setRawX(int rawX) { this.rawX = rawX; return this; }
    public AdRequestParams setRawY(int rawY) { this.rawY = rawY; return this; }
    public AdRequestParams setX(int x) { this.x = x; return this; }
    public AdRequestParams setY(int y) { this.y = y; return this; }
    public AdRequestParams setDownX(int downX) { this.downX = downX; return this; }
    public AdRequestParams setDownY(int downY) { this.downY = downY; return this; }
    public AdRequestParams setUpX(int upX) { this.upX = upX; return this; }
    public AdRequestParams setUpY(int upY) { this.upY = upY; return this; }
    public AdRequestParams setMode(AdRequestMode mode) { this.mode = mode; return this; }
    public AdRequestParams setClickCount(int clickCount) { this.clickCount = clickCount; return this; }
    public AdRequestParams setSourceAppend(String sourceAppend) { this.sourceAppend = sourceAppend; return this; }
    public AdRequestParams setRequestId(String requestId) { this.requestId = requestId; return this; }
    public AdRequestParams setChannel(int channel) { this.channel = channel; return this; }
    public AdRequestParams setRatioX(double ratioX) { this.ratioX = ratioX; return this; }
    public AdRequestParams setRatioY(double ratioY) { this.ratioY = ratioY; return this; }
    public AdRequestParams setActionType(int actionType) { this.actionType = actionType; return this; }
    public AdRequestParams setFlag(int flag) { this.flag = flag; return this; }
    public AdRequestParams setOpenType(int openType) { this.openType = openType; return this; }
    /**
     * Holds the given BackUrlInfo by reference, null included, as setAdView and withView do for
     * the view.
     */
    public AdRequestParams setBackUrlInfo(BackUrlInfo backUrlInfo) { this.backUrlInfo = backUrlInfo; return this; }
    public AdRequestParams setEcpm(int ecpm) { this.ecpm = ecpm; return this; }
    public AdRequestParams setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; return this; }
    public AdRequestParams setDirectDownload(boolean directDownload) { this.directDownload = directDownload; return this; }
    public AdRequestParams setSourceId(String sourceId) { this.sourceId = sourceId; return this; }
    public AdRequestParams setAdId(String adId) { this.adId = adId; return this; }
    public AdRequestParams setScene(int scene) { this.scene = scene; return this; }
    public AdRequestParams setAdPosition(int adPosition) { this.adPosition = adPosition; return this; }
    public AdRequestParams setInstalled(boolean installed) { this.installed = installed; return this; }
    public AdRequestParams setResultCode(int resultCode) { this.resultCode = resultCode; return this; }
    public AdRequestParams setDownloadStatus(int downloadStatus) { this.downloadStatus = downloadStatus; return this; }
    public AdRequestParams setAction(int action) { this.action = action; return this; }
    public AdRequestParams setRequestMode(AdModels.RequestMode requestMode) { this.requestMode = requestMode; return this; }
}
