package app.stats.cache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ad.log.Logger;

/**
 * The self-hosted tracker's event rules: the events allowed while the tracker runs in its
 * restricted mode, the events sent at once instead of being stored, and the events a rule holds
 * back. The rules come with the tracker's server config; none are set until then.
 */
public class ConfigManager {

    private static ConfigManager instance;

    public final Set<String> allowedEvents = new HashSet<>();
    public final Set<String> directEvents = new HashSet<>();
    public final List<String> ruleEvents = new ArrayList<>();

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void load() {
    }

    public void loadRemote() {
    }

    public boolean isAllowed(String event) {
        return allowedEvents.contains(event);
    }

    public int findRule(String event) {
        return ruleEvents.indexOf(event);
    }

    // A rule holds its event back: it is neither stored nor sent.
    public void applyRule(int index, String event, Map<String, Object> params) {
        Logger.logDebug(ConfigManager.class.getSimpleName(), event + " " + index);
    }

    public boolean isDirect(String event) {
        return directEvents.contains(event);
    }
}
