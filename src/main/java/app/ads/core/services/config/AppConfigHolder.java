package app.ads.core.services.config;

/** Holds the app id that the game gave at SDK init. */
public final class AppConfigHolder {

    private static final AppConfigHolder INSTANCE = new AppConfigHolder();

    private String appId;

    public static AppConfigHolder getInstance() {
        return INSTANCE;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
