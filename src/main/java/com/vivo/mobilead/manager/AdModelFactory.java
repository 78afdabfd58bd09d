package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.AdResponse;

import org.json.JSONObject;

/** Makes the config request's model from the answer's data object; null without one. */
public final class AdModelFactory {
    private static final AdModelFactory INSTANCE = new AdModelFactory();

    private AdModelFactory() {
    }

    public static AdModelFactory getInstance() {
        return INSTANCE;
    }

    public AdModel create(JSONObject data) {
        return data == null ? null : new AdResponse(data);
    }
}
