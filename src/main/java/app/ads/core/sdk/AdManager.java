package app.ads.core.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.ad.log.MmkvStore;
import app.ad.log.SpHelper;
import app.ads.core.base.debug.LogSwitch;
import app.promo.config.RemoteConfig;
import app.promo.config.XmlValueMap;
import app.stats.cache.AppTracker;

/**
 * The SDK core: the application and its context, the game's current activity,
 * the app id, and whether the SDK is initialised and its context ready.
 */
public final class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private Application application;
    private Context context;
    private Activity currentActivity;
    private String appId;
    private boolean initialized;
    private boolean contextReady;
    private XmlValueMap xmlConfig;
    private RemoteConfig remoteConfig;
    private String accountId;
    private String userId;
    private int accountType;
    private ResultListener resultListener;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public static AdManager getInstance4() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        this.context = base;
        MmkvStore.init(base);
        SpHelper.init(base);
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        this.context = application.getApplicationContext();
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public void init() {
        initialized = true;
    }

    /** Once the SDK's context is ready its start-up flow is done: whoever waits for its result hears it. */
    public void setContextReady(boolean ready) {
        contextReady = ready;
        if (ready && resultListener != null) {
            resultListener.onResult(0);
        }
    }

    public void activityOnCreate(Activity activity) {
        currentActivity = activity;
    }

    public void activityOnResume(Activity activity) {
        currentActivity = activity;
    }

    public void activityOnPause(Activity activity) {
    }

    public Application getApplication() {
        return application;
    }

    /** The game's current activity once there is one (the pay channels build their dialogs on it), the app's context before. */
    public Context getContext() {
        return currentActivity != null ? currentActivity : context;
    }

    public Context getAppContext() {
        return application != null ? application.getApplicationContext() : context;
    }

    public Activity getActivity() {
        return currentActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Activity getTopActivity() {
        return currentActivity;
    }

    /** The promo remote config, read the first time it is asked for; null before there is a context. */
    public RemoteConfig getRemoteConfig() {
        if (remoteConfig == null && context != null) {
            remoteConfig = RemoteConfig.load(context);
        }
        return remoteConfig;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Whether the SDK is on: it is once it is initialised (after the player's agreement). */
    public boolean isEnabled() {
        return initialized;
    }

    public boolean isReady() {
        return contextReady;
    }

    /** The SDK's XML config (key to value), once it is loaded; null before. */
    public XmlValueMap getXmlConfig() {
        return xmlConfig;
    }

    public XmlValueMap getConfig() {
        return xmlConfig;
    }

    public void setXmlConfig(XmlValueMap config) {
        xmlConfig = config;
    }

    /** An ad event that the stats server asks for, sent through the self-hosted tracker. */
    public void trackAd(String adType, String eventName, int pageType) {
        AppTracker.getInstance().trackAdEvent(pageType, adType, eventName);
    }

    /** The player's account as the attribution service reports it: its ids and kind (0 attributed, 1 none). */
    public void setAccountInfo(String accountId, String userId, int type) {
        this.accountId = accountId;
        this.userId = userId;
        this.accountType = type;
    }

    /** The player logged out: the account is forgotten. */
    public void logout() {
        setAccountInfo(null, null, 1);
    }

    /** Who waits for the result of the SDK's start-up flow (the platform pay channel's login check). */
    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public interface ResultListener {
        void onResult(int result);
    }

    public void setLogEnabled(boolean enabled) {
        LogSwitch.getInstance().setEnabled(enabled);
    }

    /** For the debug screen: the app id, the game's current activity and the account. */
    public String getDebugInfo() {
        return "appId=" + appId + ", activity=" + (currentActivity == null ? null : currentActivity.getClass().getName())
                + ", account=" + accountId + "/" + userId + " (" + accountType + ")";
    }

    /** For the debug screen: whether the SDK is initialised and its context ready. */
    public String getStatusInfo() {
        return "initialized=" + initialized + ", ready=" + contextReady;
    }
}
