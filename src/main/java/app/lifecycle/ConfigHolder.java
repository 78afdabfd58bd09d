package app.lifecycle;

import java.util.HashMap;
import java.util.Map;

/** A result's parameters, handed from a social agent to its caller. */
public class ConfigHolder {
    private final HashMap<String, String> params = new HashMap<>();

    public ConfigHolder(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    /** Copies the result's parameters into the caller's map. */
    public void setParams(HashMap<String, String> target) {
        target.putAll(params);
    }
}
