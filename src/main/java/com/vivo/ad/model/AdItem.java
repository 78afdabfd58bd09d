package com.vivo.ad.model;

import org.json.JSONObject;

/** The ad item under the name the ad list's parser makes; see {@link AdItem2}. */
public class AdItem extends AdModel {

    public AdItem(JSONObject json) {
        super(json);
    }
}
