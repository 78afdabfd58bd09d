package com.vivo.ad.model;

import org.json.JSONObject;

/** The advertised app under the name the reward page and its controller use; see {@link AppInfo}. */
public class AdInfo3 extends AppInfo {

    public AdInfo3(JSONObject json) {
        super(json);
    }
}
