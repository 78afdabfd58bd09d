package com.vivo.unionsdk.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a response's JSON into its data.
 */
public abstract class DataParser {

    public abstract ResponseData parseData(JSONObject json) throws JSONException;

    /** Whether the parser reads the result code itself. */
    public boolean ignorResultCodeCheck() {
        return false;
    }
}
