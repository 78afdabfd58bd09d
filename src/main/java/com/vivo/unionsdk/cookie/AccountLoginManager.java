/*
 * Tracks the app's activities and fans login results out to the account callbacks they registered.
 * `init` must run first: it stores the application context, package name and app type, and
 * registers lifecycle callbacks that record the last resumed target activity and a resumed flag
 * for each activity class. `dispatchLoginResult` writes a login flag to the default shared
 * preferences and saves the id through `ConfigStore`. It then calls every registered callback with
 * a login, logout or cancel result, and reports login and cancel through `PayReporter`. Callbacks
 * are keyed by activity class name and removed when an activity of that class is destroyed.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * Keeps the account callbacks of the app's activities and dispatches login results to them.
 */
public class AccountLoginManager {
    /**
     * Application context, set by the first `init` call only; it stays null until then, and
     * `dispatchLoginResult` checks it before touching preferences.
     */
    private Context context;
    private String packageName;
    private int appType;

    private static AccountLoginManager instance;
    /**
     * Created on first registration; keyed by canonical class name, so a later registration from
     * the same activity class replaces the earlier callback.
     */
    private HashMap<String, VivoAccountCallback> accountCallbacks;
    private boolean loginInProgress;
    /**
     * Filled only by `setLoginResult`; `dispatchLoginResult` does not update it.
     */
    private PluginConfig loginResult;

    /**
     * Last resumed activity accepted by `ActivityFilter`, cleared only when that same instance is
     * destroyed.
     */
    private Activity currentActivity = null;

    /**
     * Per class name: true after a target activity resumes, false after any activity pauses,
     * including non-target ones.
     */
    private HashMap<String, Boolean> activityLoginState = new HashMap<>();

    public PluginConfig getLoginResult() {
        return loginResult;
    }

    public boolean isAnyActivityLoggedIn() {
        // True while at least one class is marked resumed, e.g. A resumed and then B paused still
        // leaves A true.
        return activityLoginState.containsValue(true);
    }

    public static synchronized AccountLoginManager getInstance() {
        if (null == instance) {
            instance = new AccountLoginManager();
        }
        return instance;
    }

    public void init(Context context, VivoConfigInfo vivoConfigInfo) {
        // Later calls only log a warning, so the first context and `VivoConfigInfo` win.
        if (null == this.context) {
            this.context = context.getApplicationContext();
            packageName = this.context.getPackageName();
            appType = vivoConfigInfo.getAppType();
            LOG.i(StringDecoder.decode(new byte[]{}, 99),
                    StringDecoder.decode(new byte[]{}, 85) + packageName + Base64CipherKt.decode(new byte[]{}, 195) + appType);
            // The cast requires the application context to be an `Application`, otherwise it
            // throws `ClassCastException`.
            registerLifecycleCallbacks((Application) this.context);
        } else {
            LOG.w(Base64CipherKt.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 113));
        }
    }

    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        if (null == activity)
            return;

        if (null == accountCallbacks) {
            accountCallbacks = new HashMap<>();
        }
        // Anonymous or local activity classes have no canonical name and share the null key; a
        // null callback is stored but skipped on dispatch.
        accountCallbacks.put(activity.getClass().getCanonicalName(), callback);
    }

    /**
     * Result 0 with a non-null config means login, 2 means logout with `reason`, and any other
     * combination, including 0 with a null config, is treated as cancel.
     */
    public void dispatchLoginResult(int result, PluginConfig config, int reason) {
        if (this.context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);

            boolean isLoggedIn = result == 0 && config != null;
            // `commit` writes synchronously on the calling thread; the flag is true only for the
            // login case above.
            sp.edit().putBoolean(Base64CipherKt.decode(new byte[]{}, 93), isLoggedIn).commit();
        }

        // The id is saved whenever a config is given, even for logout or cancel results.
        if (config != null)
            ConfigStore.getInstance(this.context).saveId(config.resolveId());

        if (null != accountCallbacks) {
            for (Map.Entry<String, VivoAccountCallback> entry : accountCallbacks.entrySet()) {
                VivoAccountCallback value = entry.getValue();
                if (value == null)
                    continue;

                // The key can be null for classes without a canonical name, so it is logged only
                // when present.
                if (entry.getKey() != null && entry.getKey() instanceof String) {
                    String clientCls = entry.getKey();
                    LOG.d(Base64CipherKt.decode(new byte[]{}, 106), Base64CipherKt.decode(new byte[]{}, 81) + clientCls);
                }
                LOG.d(Base64CipherKt.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 152) + value.toString());
                if (result == 0 && config != null) {
                    value.onVivoAccountLogin(config.resolveId(), config.getToken(),
                            config.resolveAlias());
                    reportLoginEvent(result, config.resolveId(), config.getToken());
                } else if (result == 2) {
                    // Logout is passed to callbacks but not reported.
                    value.onVivoAccountLogout(reason);
                } else {
                    value.onVivoAccountLoginCancel();
                    reportLoginEvent(result, null, null);
                }
            }
        }
    }

    /**
     * The event name depends on the result: 0 picks one value and any other result except 2 picks
     * another. The map plus app type, package, id and token are handed to
     * `PayReporter.reportWithDefaults`.
     */
    private void reportLoginEvent(int result, String id, String accessToken) {
        String event = null;
        if (result == 0) {
            event = StringDecoder.decode(new byte[]{}, 185);
        } else if (result != 2) {
            event = StringDecoder.decode(new byte[]{}, 227);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(Base64CipherKt.decode(new byte[]{}, 101), Base64CipherKt.decode(new byte[]{}, 43));
        params.put(StringDecoder.decode(new byte[]{}, 111), event);
        params.put(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 228));
        PayReporter.reportWithDefaults(params, context, appType, packageName, id, accessToken);
    }

    public void reportEvent(String event) {
        // Only whether `event` is empty decides which of the two values goes into the one-element
        // array.
        PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 124), new String[]{
                TextUtils.isEmpty(event) ? StringDecoder.decode(new byte[]{}, 16) : Base64CipherKt.decode(new byte[]{}, 63),
        });
    }

    public void openUrlInClient(Activity activity, final String url, final int needLogin) {
        // Only network URLs (http or https) are opened; anything else returns without jumping.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 249), String.valueOf(1001));
        params.put(Base64CipherKt.decode(new byte[]{}, 85), url);
        params.put(StringDecoder.decode(new byte[]{}, 221), String.valueOf(needLogin));
        // Prefer the last resumed target activity as the launcher
        Activity launcher = currentActivity == null ? activity : currentActivity;
        // The package comes from the passed activity even when `launcher` differs, so `activity`
        // must not be null.
        String targetPackage = activity.getPackageName();
        JumpUtils.jumpToClientActivity(launcher, StringDecoder.decode(new byte[]{}, 253), targetPackage, params);
    }

    public void setLoginResult(PluginConfig result) {
        this.loginResult = result;
    }

    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                loginInProgress = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                loginInProgress = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                loginInProgress = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only target activities become `currentActivity`; this is the one place
                // `loginInProgress` is set to true, and every other callback clears it.
                if (ActivityFilter.isTargetActivity(activity.getClass().getCanonicalName())) {
                    currentActivity = activity;
                    loginInProgress = true;

                    activityLoginState.put(activity.getClass().getCanonicalName(), true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                loginInProgress = false;
                // Unlike resume, pause is recorded for every activity class, not just target ones.
                activityLoginState.put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                loginInProgress = false;

                // Compared by identity, so destroying another instance of the same class keeps the
                // current one.
                if (currentActivity == activity) {
                    currentActivity = null;
                }

                // Removal is by class name, so this drops the callback even if another instance of
                // that class is still alive.
                if (accountCallbacks != null)
                    accountCallbacks.remove(activity.getClass().getCanonicalName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                loginInProgress = false;
            }
        });
    }

}
