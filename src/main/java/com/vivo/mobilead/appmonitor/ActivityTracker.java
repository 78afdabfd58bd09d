/*
 * Decides whether the app is in the background by counting started activities. getInstance makes
 * one tracker and registers it on the Application held by AppContextManager. After that, the
 * system's onActivityStarted and onActivityStopped calls move the count and flip the flag. A
 * listener set with setListener hears each flip, and isInBackground reads the flag from any
 * thread.
 */
package com.vivo.mobilead.appmonitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.vivo.mobilead.manager.AppContextManager;

/**
 * Follows the app's activities (from the ad SDK's init context) to tell whether the app is in the
 * background: it is once its last started activity stops, and returns to the foreground when one
 * starts again, which the listener hears.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Double-checked singleton; volatile so a thread that sees a non-null instance also sees a
     * fully registered tracker.
     */
    private static volatile ActivityTracker instance;
    private int started;
    private volatile boolean background;
    private volatile ForegroundListener listener;

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    ActivityTracker tracker = new ActivityTracker();
                    Context context = AppContextManager.getInstance().getContext();
                    // Only an Application takes lifecycle callbacks; with a null or other context
                    // the tracker is returned unregistered and keeps answering foreground.
                    if (context instanceof Application) {
                        ((Application) context).registerActivityLifecycleCallbacks(tracker);
                    }
                    instance = tracker;
                }
            }
        }
        return instance;
    }

    public boolean isInBackground() {
        return background;
    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        // The listener hears foreground only on a change from background, not on every activity
        // start.
        if (background) {
            background = false;
            if (listener != null) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped because activities started before registration were never counted: if one was
        // visible when the tracker was made and then stops, 0 - 1 is kept at 0 and the app is
        // marked background.
        started = Math.max(0, started - 1);
        if (started == 0 && !background) {
            background = true;
            if (listener != null) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
