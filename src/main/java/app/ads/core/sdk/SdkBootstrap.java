/*
 * Starts the SDK in three stages and passes the host's Application and Activity events to the
 * optional modules held in ServiceLocator, skipping each module that is null. attachBaseContext
 * and startSdk follow the Application's own attachBaseContext and onCreate, and initWithConfig
 * follows once the game hands over its settings. A static flag lets each stage run only once.
 * Activity events reach modules only after initWithConfig and only for names that pass the keyword
 * check; a resume that comes earlier is held and replayed.
 */
package app.ads.core.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import app.ads.core.services.config.AppConfigHolder;
import app.module.ModuleLoader;
import app.services.registry.ServiceLocator;
import app.module.ModuleLoader.FinishCallback;
import app.ad.log.AssetReader;
import app.ad.log.Logger;
import app.ad.log.ProcessUtils;
import app.promo.config.PromoConfig;
import app.crypto.text.Base64Cipher;
import app.crypto.text.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkBootstrap {

    /**
     * Set at the start of initWithConfig, before any module starts; every activity forwarder here
     * checks it.
     */
    public static boolean sdkEnabled;
    public static boolean appInitialized;
    /**
     * Set before any work, so a repeated call returns before MultiDex or any module runs again.
     */
    public static boolean baseContextAttached;
    // Activity resumed before the SDK was enabled; replayed once initWithConfig runs.
    @Nullable public static Activity currentActivity;

    /**
     * initWithContext reads isEnabled from these settings to decide whether the secondary module
     * starts.
     */
    public static ConfigManager sdkConfig;
    /**
     * Read by isActivityAllowed; null lets every activity name through.
     */
    @Nullable public static JSONArray blockedKeywords;

    public static void attachBaseContext(Application application, Context baseContext) {
        if (baseContextAttached) return;
        baseContextAttached = true;

        Context context = baseContext;
        // Installed first so classes in secondary dex files can load for all the calls after it.
        MultiDex.install(context);

        // This also sets up MmkvStore and SpHelper with the base context before any module
        // attaches.
        AdManager.getInstance().applicationAttachBaseContext(application, context);

        ModuleLoader.instance.onApplicationAttached(application);

        // Every registered module hears onStop before its onAttachBaseContext.
        stopModules();

        if (ServiceLocator.primaryModule != null) ServiceLocator.primaryModule.onAttachBaseContext(application, context);
        if (ServiceLocator.secondaryModule != null) ServiceLocator.secondaryModule.onAttachBaseContext(application, context);
        if (ServiceLocator.tertiaryModule != null) ServiceLocator.tertiaryModule.onAttachBaseContext(application, context);

        // The quaternary module attaches, and level 0 is reported, only in the main process; the
        // other modules attach in every process.
        if (ProcessUtils.isMainProcess(application)) {
            if (ServiceLocator.quaternaryModule != null) ServiceLocator.quaternaryModule.onAttachBaseContext(application, context);

            EventTracker.reportLevel(0);
        }

        if (ServiceLocator.intentModule != null) ServiceLocator.intentModule.onAttachBaseContext(application, context);
        if (ServiceLocator.senaryModule != null) ServiceLocator.senaryModule.onAttachBaseContext(application, context);
    }

    public static void startSdk(Application application) {
        if (appInitialized) return;
        appInitialized = true;

        Logger.logMessage(Base64Cipher.decryptBase64(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 180) + application);

        // AdManager switches to the application context, and the promo config loads, before any
        // module's onApplicationCreated.
        AdManager.getInstance().applicationOnCreate(application);
        PromoConfig.getInstance().loadConfig(application);

        if (ServiceLocator.primaryModule != null) ServiceLocator.primaryModule.onApplicationCreated(application);
        if (ServiceLocator.secondaryModule != null) ServiceLocator.secondaryModule.onApplicationCreated(application);
        if (ServiceLocator.tertiaryModule != null) ServiceLocator.tertiaryModule.onApplicationCreated(application);

        // Level 1 goes out only in the main process, but the quaternary module hears
        // onApplicationCreated in every process.
        if (ProcessUtils.isMainProcess(application)) EventTracker.reportLevel(1);

        if (ServiceLocator.quaternaryModule != null) ServiceLocator.quaternaryModule.onApplicationCreated(application);
        if (ServiceLocator.intentModule != null) ServiceLocator.intentModule.onApplicationCreated(application);
        if (ServiceLocator.senaryModule != null) ServiceLocator.senaryModule.onApplicationCreated(application);
        if (ServiceLocator.appModule != null) ServiceLocator.appModule.onApplicationCreated(application);

        // Keywords load before the callbacks are registered, so the first forwarded activity is
        // already checked.
        loadBlockedKeywords(application);

        // Created, resumed, paused and destroyed are forwarded; started, stopped and save-state
        // events are ignored.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle s) { onActivityCreated2(activity); }
            @Override public void onActivityStarted(@NonNull Activity activity) {}
            @Override public void onActivityResumed(@NonNull Activity activity) { onActivityResumed2(activity); }
            @Override public void onActivityPaused(@NonNull Activity activity) { onActivityPaused2(activity); }
            @Override public void onActivityStopped(@NonNull Activity activity) {}
            @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
            @Override public void onActivityDestroyed(@NonNull Activity activity) { onActivityDestroyed2(activity); }
        });
    }

    /**
     * If appModule is registered, the context-ready step, with the tertiary and secondary modules,
     * waits until its finish callback calls initialize; otherwise initWithContext runs at once.
     */
    public static void initWithConfig(final Context context, @NonNull ConfigManager config) {
        if (sdkEnabled) return;

        sdkConfig = config;
        // Set before module init and before the replay below, so onActivityResumed2 forwards the
        // replayed activity instead of holding it again.
        sdkEnabled = true;

        if (config != null) {
            AppConfigHolder.getInstance().setAppId(config.getAppId());
        }

        AdManager.getInstance().setAppId(config.getAppId());
        // AdManager gets the held activity before init, so its getContext can return that activity
        // to the modules starting below.
        if (currentActivity != null) {
            AdManager.getInstance().setCurrentActivity(currentActivity);
        }
        // init is what makes AdManager's isEnabled and isInitialized return true.
        AdManager.getInstance().init();

        if (ServiceLocator.primaryModule != null) ServiceLocator.primaryModule.init(context);

        // The modules after this block init without waiting for appModule's callback.
        if (ServiceLocator.appModule != null) {
            ServiceLocator.appModule.setFinishCallback(new FinishCallback() {
                @Override
                public void onFinish() {
                    initialize(context);
                }
            });
            ServiceLocator.appModule.init(context);
        } else {
            initWithContext(context);
        }

        if (ServiceLocator.quaternaryModule != null) ServiceLocator.quaternaryModule.init(context);
        if (ServiceLocator.quinaryModule != null) ServiceLocator.quinaryModule.init(context);
        if (ServiceLocator.senaryModule != null) ServiceLocator.senaryModule.init(context);
        if (ServiceLocator.intentModule != null) ServiceLocator.intentModule.init(context);

        // The held activity is replayed as created then resumed and then dropped; an activity
        // created but never resumed before enabling is not replayed.
        if (currentActivity != null) {
            onActivityCreated2(currentActivity);
            onActivityResumed2(currentActivity);
            currentActivity = null;
        }
    }

    /**
     * Intents and activity results are not in ActivityLifecycleCallbacks, so the host activity
     * must forward them; they go out even before the SDK is enabled.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        if (ServiceLocator.intentModule != null) {
            ServiceLocator.intentModule.handleNewIntent(intent);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (ServiceLocator.intentModule != null) {
            ServiceLocator.intentModule.onActivityResult(activity, requestCode, resultCode, data);
        }
        // The intent module sees the result before the quaternary module.
        if (ServiceLocator.quaternaryModule != null) {
            ServiceLocator.quaternaryModule.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Marking the context ready calls AdManager's result listener with 0, if one is set.
     */
    public static void initWithContext(Context context) {
        AdManager.getInstance().setContextReady(true);
        reportSdkVersion(context);

        // A null sdkConfig, or one with the module off, skips the secondary module; the tertiary
        // one starts whenever it is registered.
        if (sdkConfig != null && sdkConfig.isEnabled() && ServiceLocator.secondaryModule != null) {
            ServiceLocator.secondaryModule.init(context);
        }

        if (ServiceLocator.tertiaryModule != null) ServiceLocator.tertiaryModule.init(context);
    }

    /**
     * Entry point of appModule's finish callback; it does exactly what initWithContext does.
     */
    public static void initialize(Context context) {
        initWithContext(context);
    }

    /**
     * appModule gets no onStop here.
     */
    public static void stopModules() {
        if (ServiceLocator.primaryModule != null) ServiceLocator.primaryModule.onStop();
        if (ServiceLocator.secondaryModule != null) ServiceLocator.secondaryModule.onStop();
        if (ServiceLocator.tertiaryModule != null) ServiceLocator.tertiaryModule.onStop();
        if (ServiceLocator.quaternaryModule != null) ServiceLocator.quaternaryModule.onStop();
        if (ServiceLocator.intentModule != null) ServiceLocator.intentModule.onStop();
        if (ServiceLocator.quinaryModule != null) ServiceLocator.quinaryModule.onStop();
        if (ServiceLocator.senaryModule != null) ServiceLocator.senaryModule.onStop();
    }

    /**
     * Called from initWithContext after the context is marked ready; it logs and warms up
     * EventTracker.
     */
    public static void reportSdkVersion(Context context) {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 205), Base64Cipher.decryptBase64(new byte[]{}, 134));
        EventTracker.warmUp();
    }

    // Returns false when the activity name and a configured keyword contain one another.
    public static boolean isActivityAllowed(String activityName) {
        Logger.logInfo(Base64Cipher.decryptBase64(new byte[]{}, 133), Base64Cipher.decryptBase64(new byte[]{}, 181) + activityName);

        // An empty name or a missing keyword list lets the activity through.
        if (!TextUtils.isEmpty(activityName) && blockedKeywords != null) {
            for (int i = 0; i < blockedKeywords.length(); i++) {
                try {
                    // Both sides are lower-cased: keyword "splash" blocks "SplashActivity", and
                    // keyword "ui.mainactivity" blocks name "MainActivity" because the keyword
                    // contains it.
                    activityName = activityName.toLowerCase();
                    String keyword = blockedKeywords.getString(i);
                    keyword = keyword.toLowerCase();

                    // Skipping empty keywords matters, as every name contains the empty string and
                    // would be blocked.
                    if (TextUtils.isEmpty(keyword)) continue;

                    if (activityName.contains(keyword) || keyword.contains(activityName)) {
                        Logger.logInfo(Base64Cipher.decryptBase64(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 186) + activityName);
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        Logger.logInfo(Base64Cipher.decryptBase64(new byte[]{}, 179), Base64Cipher.decryptBase64(new byte[]{}, 84) + activityName);
        return true;
    }

    /**
     * When the key is absent or parsing throws JSONException, blockedKeywords keeps its old value.
     */
    public static void loadBlockedKeywords(Context context) {
        String json = AssetReader.readAssetText(StringDecoder.decode(new byte[]{}, 140), context);
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has(StringDecoder.decode(new byte[]{}, 5))) {
                blockedKeywords = obj.getJSONArray(Base64Cipher.decryptBase64(new byte[]{}, 166));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Before enabling, creations are dropped, not held; AdManager records the activity before any
     * module hears it.
     */
    public static void onActivityCreated2(Activity activity) {
        if (!sdkEnabled || activity == null) return;
        if (!isActivityAllowed(activity.getLocalClassName())) return;

        AdManager.getInstance().activityOnCreate(activity);

        if (ServiceLocator.primaryModule != null) ServiceLocator.primaryModule.onActivityCreated(activity);
        if (ServiceLocator.secondaryModule != null) ServiceLocator.secondaryModule.onActivityCreated(activity);
        if (ServiceLocator.tertiaryModule != null) ServiceLocator.tertiaryModule.onActivityCreated(activity);
        if (ServiceLocator.quaternaryModule != null) ServiceLocator.quaternaryModule.onActivityCreated(activity);
        if (ServiceLocator.intentModule != null) ServiceLocator.intentModule.onActivityCreated(activity);
        if (ServiceLocator.quinaryModule != null) ServiceLocator.quinaryModule.onActivityCreated(activity);
        if (ServiceLocator.senaryModule != null) ServiceLocator.senaryModule.onActivityCreated(activity);
    }

    public static void onActivityStarted2(Activity activity) {}

    public static void onActivityResumed2(Activity activity) {
        // Before enabling, only the latest resumed activity is held, even a null one, for
        // initWithConfig to replay.
        if (!sdkEnabled) { currentActivity = activity; return; }
        if (activity == null) return;
        if (!isActivityAllowed(activity.getLocalClassName())) return;

        // AdManager makes this the current activity before any module hears the resume.
        AdManager.getInstance().activityOnResume(activity);

        if (ServiceLocator.primaryModule != null) ServiceLocator.primaryModule.onActivityResumed(activity);
        if (ServiceLocator.secondaryModule != null) ServiceLocator.secondaryModule.onActivityResumed(activity);
        if (ServiceLocator.tertiaryModule != null) ServiceLocator.tertiaryModule.onActivityResumed(activity);
        if (ServiceLocator.quaternaryModule != null) ServiceLocator.quaternaryModule.onActivityResumed(activity);
        if (ServiceLocator.intentModule != null) ServiceLocator.intentModule.onActivityResumed(activity);
        if (ServiceLocator.quinaryModule != null) ServiceLocator.quinaryModule.onActivityResumed(activity);
        if (ServiceLocator.senaryModule != null) ServiceLocator.senaryModule.onActivityResumed(activity);
    }

    public static void onActivityDestroyed2(Activity activity) {
        // Cleared before the enabled check, so initWithConfig never replays a destroyed activity;
        // only the primary and secondary modules hear destruction.
        if (activity == currentActivity) currentActivity = null;
        if (!sdkEnabled || activity == null) return;
        if (!isActivityAllowed(activity.getLocalClassName())) return;

        if (ServiceLocator.primaryModule != null) ServiceLocator.primaryModule.onActivityDestroyed(activity);
        if (ServiceLocator.secondaryModule != null) ServiceLocator.secondaryModule.onActivityDestroyed(activity);
    }

    public static void onActivityStopped2(Activity activity) {}
    public static void onActivityRestarted(Activity activity) {}

    /**
     * Pauses reach AdManager and every module, but only after enabling and only for allowed
     * activities.
     */
    public static void onActivityPaused2(Activity activity) {
        if (!sdkEnabled || activity == null) return;
        if (!isActivityAllowed(activity.getLocalClassName())) return;

        AdManager.getInstance().activityOnPause(activity);

        if (ServiceLocator.primaryModule != null) ServiceLocator.primaryModule.onActivityPaused(activity);
        if (ServiceLocator.secondaryModule != null) ServiceLocator.secondaryModule.onActivityPaused(activity);
        if (ServiceLocator.tertiaryModule != null) ServiceLocator.tertiaryModule.onActivityPaused(activity);
        if (ServiceLocator.quaternaryModule != null) ServiceLocator.quaternaryModule.onActivityPaused(activity);
        if (ServiceLocator.intentModule != null) ServiceLocator.intentModule.onActivityPaused(activity);
        if (ServiceLocator.quinaryModule != null) ServiceLocator.quinaryModule.onActivityPaused(activity);
        if (ServiceLocator.senaryModule != null) ServiceLocator.senaryModule.onActivityPaused(activity);
    }
}
