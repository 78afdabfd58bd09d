package app.ads.core.sdk;

/** The game's SDK-init settings: its app id and whether the optional module starts. */
public final class ConfigManager {

    private final String appId;
    private final boolean enabled;

    public ConfigManager(String appId, boolean enabled) {
        this.appId = appId;
        this.enabled = enabled;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
