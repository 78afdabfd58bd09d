package com.vivo.ad.model;

import org.json.JSONObject;

/** The format of an ad's page. */
public class AdFormat {
    private final int type;

    public AdFormat(JSONObject json) {
        type = json.optInt("type");
    }

    public int getType() {
        return type;
    }
}
