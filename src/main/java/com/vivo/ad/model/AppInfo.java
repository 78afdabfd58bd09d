/*
 * Reads the advertised app's details from a JSON object once into final fields. A missing key
 * leaves an empty string, 0 or 0f, never an exception.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** The app an ad advertises. */
public class AppInfo {
    private final String packageName;
    private final String appName;
    private final String appId;
    private final String appTitle;
    private final String downloadUrl;
    private final String version;
    private final float score;
    private final String source;
    /**
     * Kept as the raw int from the JSON, 0 when absent; this class gives it no meaning.
     */
    private final int blurSwitch;
    private final int linkType;
    private final long downloadCount;
    private final long sizeBytes;
    private final String author;

    public AppInfo(JSONObject json) {
        packageName = json.optString("packageName");
        appName = json.optString("appName");
        appId = json.optString("appId");
        appTitle = json.optString("appTitle");
        downloadUrl = json.optString("downloadUrl");
        version = json.optString("version");
        // optDouble with fallback 0 covers a missing or non-numeric score, and the cast to float
        // keeps about seven significant digits.
        score = (float) json.optDouble("score", 0);
        source = json.optString("source");
        blurSwitch = json.optInt("blurSwitch");
        linkType = json.optInt("linkType");
        // Counts and sizes are longs, so a value past the int range, such as 3000000000 bytes, is
        // read whole.
        downloadCount = json.optLong("downloadCount");
        sizeBytes = json.optLong("sizeBytes");
        author = json.optString("author");
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * A second name for getPackageName; both return the same field.
     */
    public String getPkgName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersion() {
        return version;
    }

    public float getScore() {
        return score;
    }

    public String getSource() {
        return source;
    }

    public int getBlurSwitch() {
        return blurSwitch;
    }

    public int getLinkType() {
        return linkType;
    }

    public long getDownloadCount() {
        return downloadCount;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public String getAuthor() {
        return author;
    }
}
