package com.vivo.mobilead.model;

import org.json.JSONObject;

/** The config request's answer under the name its callback uses; see {@link AdModel}. */
public class AdResponse extends AdModel {

    public AdResponse(JSONObject data) {
        super(data);
    }
}
