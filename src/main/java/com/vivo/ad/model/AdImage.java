/*
 * Holds the url, rating count and type read from one image's JSON object; a missing url becomes an
 * empty string and missing numbers become 0.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** One image of an ad. */
public class AdImage {
    private final String url;
    private final int ratingCount;
    private final int type;

    public AdImage(JSONObject json) {
        url = json.optString("url");
        ratingCount = json.optInt("ratingCount");
        type = json.optInt("type");
    }

    public String getUrl() {
        return url;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public int getType() {
        return type;
    }
}
