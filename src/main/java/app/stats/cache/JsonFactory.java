package app.stats.cache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Builds the body of a report upload: a JSON object that holds the events array. */
public class JsonFactory {

    private static final JsonFactory INSTANCE = new JsonFactory();

    public static JsonFactory getInstance() {
        return INSTANCE;
    }

    // The events array sits under the key the builder asks for it by.
    public JSONObject createJsonObject() {
        return new JSONObject() {
            @Override
            public JSONArray getJSONArray(String name) throws JSONException {
                if (!has(name)) {
                    put(name, new JSONArray());
                }
                return super.getJSONArray(name);
            }
        };
    }
}
