/*
 * Parses an ad's settings from one JSON object in the constructor, reading each key with the opt
 * methods, so absent keys give 0, false or an empty string and never throw. Every field except
 * maxSkipSeconds is final. prepare can raise that one later, so until prepare has run it may still
 * be below skipSeconds. The images array becomes a list of AdImage in array order.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An ad item's settings: action text, video and skip times, reward, images and script. */
public class AdInfo2 {
    private final String actionText;
    private final boolean cookieAccess;
    private final int videoDuration;
    private final int maxDuration;
    private final int adStyle;
    private final int templateType;
    private final String coverUrl;
    private final boolean download;
    private final int typeCode;
    private final int skipDelayPercent;
    private final int skipSeconds;
    /**
     * Not final because prepare can overwrite it with skipSeconds.
     */
    private int maxSkipSeconds;
    private final long endCardDelay;
    private final boolean progressVisible;
    private final int playDuration;
    private final List<AdImage> images = new ArrayList<>();
    private final int countdown;
    private final int rewardTime;
    private final int clickType;
    private final String scriptTemplate;
    private final String scriptData;

    public AdInfo2(JSONObject json) {
        actionText = json.optString("actionText");
        cookieAccess = json.optBoolean("cookieAccess");
        videoDuration = json.optInt("videoDuration");
        maxDuration = json.optInt("maxDuration");
        adStyle = json.optInt("adStyle");
        templateType = json.optInt("templateType");
        coverUrl = json.optString("coverUrl");
        download = json.optBoolean("download");
        typeCode = json.optInt("typeCode");
        skipDelayPercent = json.optInt("skipDelayPercent");
        skipSeconds = json.optInt("skipSeconds");
        maxSkipSeconds = json.optInt("maxSkipSeconds");
        // Read as a long, unlike the other numeric settings, which are ints.
        endCardDelay = json.optLong("endCardDelay");
        progressVisible = json.optBoolean("progressVisible");
        playDuration = json.optInt("playDuration");
        countdown = json.optInt("countdown");
        rewardTime = json.optInt("rewardTime");
        clickType = json.optInt("clickType");
        scriptTemplate = json.optString("scriptTemplate");
        scriptData = json.optString("scriptData");
        // A missing key, or a value that is not an array, gives null and an empty list.
        JSONArray array = json.optJSONArray("images");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject image = array.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            if (image != null) {
                images.add(new AdImage(image));
            }
        }
    }

    /** Makes the skip times consistent: a set maximum skip time is never below the skip time. */
    public void prepare() {
        // A value of 0 counts as unset and is left alone; for example, skip 5 with max 3 becomes
        // max 5, while skip 5 with max 8 stays at 8.
        if (maxSkipSeconds > 0 && maxSkipSeconds < skipSeconds) {
            maxSkipSeconds = skipSeconds;
        }
    }

    public String getActionText() {
        return actionText;
    }

    public boolean isCookieAccess() {
        return cookieAccess;
    }

    /** In seconds. */
    public int getVideoDuration() {
        return videoDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getTemplateType() {
        return templateType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean isDownload() {
        return download;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public int getSkipDelayPercent() {
        return skipDelayPercent;
    }

    public int getSkipSeconds() {
        return skipSeconds;
    }

    public int getMaxSkipSeconds() {
        return maxSkipSeconds;
    }

    public long getEndCardDelay() {
        return endCardDelay;
    }

    public boolean isProgressVisible() {
        return progressVisible;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    /**
     * Returns the list itself, so changes a caller makes to it show in this object.
     */
    public List<AdImage> getImages() {
        return images;
    }

    public int getCountdown() {
        return countdown;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public int getClickType() {
        return clickType;
    }

    public String getScriptTemplate() {
        return scriptTemplate;
    }

    public String getScriptData() {
        return scriptData;
    }
}
