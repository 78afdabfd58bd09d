/*
 * Tracks the latest lifecycle state of each live activity in the app, keyed by the activity's hash
 * code. register attaches one shared callback object to the Application and unregister detaches
 * that same object. Each callback turns its lifecycle event into a state number and passes it to
 * recordState, which updates the map. Destroyed activities are dropped from the map.
 */
package com.vivo.unionsdk.activity.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ActivityTracker {

    /**
     * Holds only activities seen by recordState and not yet destroyed. It is public, and
     * getActivities returns this same object, so subclasses and callers share and change one map.
     */
    public SparseArray<ActivityInfo> activities;
    /**
     * Built once in the constructor so that unregister removes exactly the instance that register
     * added.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public ActivityTracker() {
        this.activities = new SparseArray<>();
        this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                recordState(activity, 1);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                recordState(activity, 2);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                recordState(activity, 3);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                recordState(activity, 4);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                recordState(activity, 5);
            }

            // Saving instance state has no state number, so nothing is recorded.
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                recordState(activity, 6);
            }
        };
    }

    /**
     * The application context must be an Application, or the cast throws ClassCastException.
     */
    public void register(Context context) {
        ((Application) context.getApplicationContext())
                .registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Context context) {
        ((Application) context.getApplicationContext())
                .unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    // states: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed
    public void recordState(Activity activity, int state) {
        int hashCode = activity.hashCode();
        String msg = StringDecoder.decode(new byte[]{}, 209) + hashCode + Base64CipherKt.decryptBase64(new byte[]{}, 39) + state;
        LOG.d(StringDecoder.decode(new byte[]{}, 78), msg);
        // State 6 removes the entry, and removing an absent key does nothing. Any other state
        // updates an existing entry in place or creates one. For example, created (1) then resumed
        // (3) leaves a single entry with mState 3.
        if (state == 6) {
            this.activities.remove(hashCode);
        } else {
            if (this.activities.get(hashCode) != null) {
                this.activities.get(hashCode).mState = state;
            } else {
                this.activities.put(hashCode, new ActivityInfo(activity, state));
            }
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public SparseArray<ActivityInfo> getActivities() {
        return this.activities;
    }

}
