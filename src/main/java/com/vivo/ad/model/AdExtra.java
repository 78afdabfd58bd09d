/*
 * Reads the text colour, the bar colour and the end-card text from a JSON object once, in the
 * constructor; missing keys give 0 for the colours and an empty string for the text.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** Colours and end-card text of an ad's video page. */
public class AdExtra {
    private final int textColor;
    private final int barColor;
    private final String endCardText;

    public AdExtra(JSONObject json) {
        textColor = json.optInt("textColor");
        barColor = json.optInt("barColor");
        endCardText = json.optString("endCardText");
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBarColor() {
        return barColor;
    }

    public String getEndCardText() {
        return endCardText;
    }
}
