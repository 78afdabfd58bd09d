package com.vivo.mobilead.model;

import org.json.JSONObject;

/** The SDK configuration the config request answers; {@link AdResponse} is this model's other name. */
public class AdModel {
    private final JSONObject data;

    public AdModel(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
