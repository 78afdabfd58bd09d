package com.vivo.ad.model;

import org.json.JSONObject;

/** The ad item under the name the dialogs use; see {@link AdItem2}. */
public class AdModel extends AdItem2 {

    public AdModel(JSONObject json) {
        super(json);
    }
}
