package app.services.registry.api;

import org.json.JSONObject;

/** The service that turns an ad placement's config into JSON and checks it. */
public interface AdConfig {

    boolean shouldUseCache(String key);

    JSONObject buildConfigJson(String config, boolean useCache);

    boolean checkConfigValid(boolean useCache, String key, String config);
}
