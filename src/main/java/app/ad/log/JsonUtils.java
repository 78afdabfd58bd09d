package app.ad.log;

import org.json.JSONObject;

/** Reads a JSON field or gives the default when the field is absent. */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String getStringOrDefault(JSONObject object, String key, String defaultValue) {
        return object.optString(key, defaultValue);
    }

    public static int getIntOrDefault(JSONObject object, String key, int defaultValue) {
        return object.optInt(key, defaultValue);
    }
}
