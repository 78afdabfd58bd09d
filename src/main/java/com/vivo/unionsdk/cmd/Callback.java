package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Handler of one command the service sends to the client, chosen by the command's id.
 */
public abstract class Callback {
    private final int cmdId;
    private final Map<String, String> params = new HashMap<>();

    public Callback(int cmdId) {
        this.cmdId = cmdId;
    }

    public int getCmdId() {
        return cmdId;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    /** Takes the command's parameters from its JSON (a missing or broken JSON gives none). */
    void setParams(String json) {
        params.clear();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, object.optString(key));
            }
        } catch (Exception ignored) {
        }
    }

    public abstract void doExec(Context context, boolean isLogin);
}
