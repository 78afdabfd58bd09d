/*
 * Each getter takes the key first and the object second; a null object gives the default directly,
 * otherwise JSONObject's opt methods give the same kind of default for a missing or mismatched
 * value.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

/** JSON getters that answer a default (0, "", null) instead of throwing. */
public final class JsonParserUtil {

    private JsonParserUtil() {
    }

    public static int getInt(String key, JSONObject json) {
        return json == null ? 0 : json.optInt(key);
    }

    public static float getFloat(String key, JSONObject json) {
        // Read as a double and narrowed to float.
        return json == null ? 0f : (float) json.optDouble(key, 0);
    }

    public static String getString(String key, JSONObject json) {
        return json == null ? "" : json.optString(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject getObject(String key, JSONObject json) {
        return json == null ? null : json.optJSONObject(key);
    }
}
