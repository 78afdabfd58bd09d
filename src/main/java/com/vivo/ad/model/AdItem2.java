/*
 * Parses one ad from a JSON object into final fields, nested parts and child items, then serves
 * them through getters. Each plain key is read with org.json's opt methods, so a missing or
 * mistyped key leaves an empty string, 0 or false instead of throwing. Each nested object becomes
 * its model type, or stays null when absent. Sub-items are parsed as AdItem, which runs this same
 * constructor, so nesting recurses to any depth. The unique id and the two start times are not in
 * the JSON; callers set them after parsing.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad item: one model under three names. The ad list's parser makes {@link AdItem}s, the dialogs
 * take {@link AdModel}s and the ad views take AdItem2s; AdItem extends AdModel extends AdItem2.
 * The server's field names are not in this code, so an item reads the keys named after its members.
 */
public class AdItem2 {
    private final String adId;
    private final String id;
    private final String requestId;
    private final String sourceId;
    private final String title;
    private final String description;
    private final String iconUrl;
    private final String imageUrl;
    private final String deepLink;
    private final String smartH5Url;
    private final String backgroundImageUrl;
    private final String ctaText;
    private final int ctaColor;
    private final int adType;
    private final int materialType;
    private final boolean remoteImage;
    private final boolean videoEndCard;
    private final boolean webClientExtra;
    /**
     * Null when the JSON has no "adInfo" object, as with every nested part below, so callers must
     * check before use.
     */
    private final AdInfo2 adInfo;
    private final AdInfo3 appInfo;
    private final AdExtra extra;
    private final AdImage adImage;
    private final AdMaterial adMaterial;
    private final AdFormat adFormat;
    private final InteractInfo interactInfo;
    private final BiddingInfo biddingInfo;
    /**
     * Filled once in the constructor; getSubItems hands out this list itself, so changes a caller
     * makes show through the item.
     */
    private final List<AdItem> subItems = new ArrayList<>();
    /**
     * Not read from the JSON; stays null until setUniqueId is called.
     */
    private String uniqueId;
    /**
     * Both start times stay 0 until set, and this class only stores them.
     */
    private long startTime;
    private long startTime2;

    public AdItem2(JSONObject json) {
        adId = json.optString("adId");
        id = json.optString("id");
        requestId = json.optString("requestId");
        sourceId = json.optString("sourceId");
        title = json.optString("title");
        description = json.optString("description");
        iconUrl = json.optString("iconUrl");
        imageUrl = json.optString("imageUrl");
        deepLink = json.optString("deepLink");
        smartH5Url = json.optString("smartH5Url");
        backgroundImageUrl = json.optString("backgroundImageUrl");
        ctaText = json.optString("ctaText");
        // The colour is read as an int: a string such as "#FF0000" is not a number, so optInt
        // gives 0.
        ctaColor = json.optInt("ctaColor");
        adType = json.optInt("adType");
        materialType = json.optInt("materialType");
        remoteImage = json.optBoolean("remoteImage");
        videoEndCard = json.optBoolean("videoEndCard");
        webClientExtra = json.optBoolean("webClientExtra");
        // The one local is reused for each nested key. optJSONObject gives null for a missing key
        // or a value that is not an object, so "adInfo": "x" leaves adInfo null.
        JSONObject o = json.optJSONObject("adInfo");
        adInfo = o == null ? null : new AdInfo2(o);
        o = json.optJSONObject("appInfo");
        appInfo = o == null ? null : new AdInfo3(o);
        o = json.optJSONObject("extra");
        extra = o == null ? null : new AdExtra(o);
        o = json.optJSONObject("adImage");
        adImage = o == null ? null : new AdImage(o);
        o = json.optJSONObject("adMaterial");
        adMaterial = o == null ? null : new AdMaterial(o);
        o = json.optJSONObject("adFormat");
        adFormat = o == null ? null : new AdFormat(o);
        o = json.optJSONObject("interactInfo");
        interactInfo = o == null ? null : new InteractInfo(o);
        o = json.optJSONObject("biddingInfo");
        biddingInfo = o == null ? null : new BiddingInfo(o);
        JSONArray items = json.optJSONArray("subItems");
        // The null check sits in the loop condition, so a missing "subItems" array runs no
        // iterations and leaves the list empty.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Entries that are not objects are dropped, so an array of an object, the number 3 and
            // another object yields two sub-items; the original index is not kept.
            if (item != null) {
                // AdItem's constructor reaches this one, so a sub-item's own "subItems" are parsed
                // the same way.
                subItems.add(new AdItem(item));
            }
        }
    }

    public String getAdId() {
        return adId;
    }

    public String getId() {
        return id;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getSmartH5Url() {
        return smartH5Url;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getCtaText() {
        return ctaText;
    }

    public int getCtaColor() {
        return ctaColor;
    }

    public int getAdType() {
        return adType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public boolean isRemoteImage() {
        return remoteImage;
    }

    public boolean hasVideoEndCard() {
        return videoEndCard;
    }

    /**
     * Read from the "webClientExtra" key; false when absent or not a boolean.
     */
    public boolean getWebClientExtra() {
        return webClientExtra;
    }

    public AdInfo2 getAdInfo() {
        return adInfo;
    }

    /** The ad's settings: the same object as {@link #getAdInfo()}. */
    public AdInfo2 getAdConfig() {
        return adInfo;
    }

    public AdInfo3 getAppInfo() {
        return appInfo;
    }

    /** The advertised app: the same object as {@link #getAppInfo()}. */
    public AdInfo3 getInfo() {
        return appInfo;
    }

    public AdExtra getExtra() {
        return extra;
    }

    public AdImage getAdImage() {
        return adImage;
    }

    public AdMaterial getAdMaterial() {
        return adMaterial;
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }

    public InteractInfo getInteractInfo() {
        return interactInfo;
    }

    public BiddingInfo getBiddingInfo() {
        return biddingInfo;
    }

    public List<AdItem> getSubItems() {
        return subItems;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStartTime2(long startTime2) {
        this.startTime2 = startTime2;
    }

    /** Where a tap on the ad leads. */
    public static class InteractInfo {
        private final String url;

        public InteractInfo(JSONObject json) {
            // An empty string, not null, when the key is missing.
            url = json.optString("url");
        }

        public String getUrl() {
            return url;
        }
    }

    /** The ad's bidding answer. */
    public static class BiddingInfo {
        private final String token;

        public BiddingInfo(JSONObject json) {
            // Same default as the url above: a missing token gives an empty string.
            token = json.optString("token");
        }

        public String getToken() {
            return token;
        }
    }
}
