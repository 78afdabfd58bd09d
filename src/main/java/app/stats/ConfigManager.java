/*
 * Each lifecycle hook forwards to the AppTracker singleton. The Application captured in attach or
 * create is kept in context for init to pass on, so init must run after one of those two calls or
 * the tracker gets null. keyBehaviorEvent copies the string map into an object map before
 * tracking.
 */
package app.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import app.stats.cache.AppTracker;

/**
 * The stats module's manager: hands the start's lifecycle to the self-hosted tracker and takes
 * the key-behaviour events that EventHub passes on.
 */
public class ConfigManager {

    private static ConfigManager instance;

    private Context context;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Keeps the Application rather than base, so the stored context lives as long as the process.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        context = application;
    }

    public void applicationOnCreate(Application application) {
        context = application;
        AppTracker.getInstance().onAppCreated(application);
    }

    public void init() {
        AppTracker.getInstance().init(context);
    }

    public void activityOnCreate(Activity activity) {
        AppTracker.getInstance().onActivityCreated(activity);
    }

    public void activityOnResume(Activity activity) {
        AppTracker.getInstance().markActive();
    }

    public void activityOnPause(Activity activity) {
        AppTracker.getInstance().flushPending();
    }

    public void activityOnDestroy(Activity activity) {
        AppTracker.getInstance().onActivityDestroyed(activity);
    }

    public void keyBehaviorEvent(String event, HashMap<String, String> values) {
        HashMap<String, Object> params = new HashMap<>();
        // A null values map still tracks the event, with empty params.
        if (values != null) {
            params.putAll(values);
        }
        AppTracker.getInstance().trackEvent(event, params);
    }
}
