package com.vivo.ad.dialog;

import com.vivo.ad.model.AdInfo2;

import org.json.JSONObject;

/** The ad's settings under the name the ad dialogs use; see {@link AdInfo2}. */
public class AdConfig extends AdInfo2 {

    public AdConfig(JSONObject json) {
        super(json);
    }
}
