/*
 * Holds one process-wide login state integer that starts at 1, a list of listeners, and a tracker
 * of the foreground activity. `setState` ignores a repeated value; otherwise it stores the new
 * state and calls each listener on the caller's thread. `addListener` registers a listener once,
 * then posts a task to the UI thread that replays the state steps leading to the current state.
 * `init` hands the application context and saved activities to the tracker, which `getActivity`
 * then queries.
 */
package com.vivo.unionsdk.login.state;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.tracker.ForegroundActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class LoginStateManager {
    public static class InstanceHolder {
        /**
         * The JVM initializes this field once, the first time the holder class is used.
         */
        private static final LoginStateManager instance = new LoginStateManager();

        public static LoginStateManager getInstance() {
            return instance;
        }
    }

    public static LoginStateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Initial state 1 is also the first step every replay sends.
     */
    private int state = 1;

    private List<ActivityStateListener> listeners = new ArrayList<ActivityStateListener>();

    private ForegroundActivityTracker activityHolder = new ForegroundActivityTracker();

    private LoginStateManager() {
    }

    /**
     * 獲取当前状态
     */
    public int getState() {
        return state;
    }

    /**
     * 移除监听
     */
    public void removeListener(ActivityStateListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    // Replays on the UI thread every state step leading up to the current state
    private void notifyListenerOnUiThread(final ActivityStateListener listener) {
        // The state is captured when the task is posted, so a change before the UI thread runs it
        // is not reflected in the replay.
        final int currentState = this.state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Replay order: 1, then 2 for states 2 and 6; 2, 3 for states 3 and 5; 2, 3, 4 for
                // state 4. For example, state 5 yields 1, 2, 3 and never 5 itself, while any other
                // value yields only 1.
                listener.onStateChanged(1);
                if(currentState == 2 || currentState == 6){
                    listener.onStateChanged(2);
                }

                if(currentState == 3 || currentState == 5){
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }

                if(currentState == 4){
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }

    /**
     * 添加监听
     */
    public void addListener(ActivityStateListener listener) {
        // Duplicates are not stored, but the replay below still runs, so adding a listener twice
        // sends it the replay twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        notifyListenerOnUiThread(listener);
    }

    /**
     * 更新状态 并回调
     */
    public void setState(int newState) {
        // A repeated value only logs and notifies nobody.
        if (state == newState) {
            LOG.d(StringDecoder.decode(new byte[]{}, 207), Base64CipherKt.decode(new byte[]{}, 217) + newState);
            return;
        }
        this.state = newState;
        LOG.d(Base64CipherKt.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 157) + newState);

        // Iterating over a copy lets a listener add or remove listeners during its callback
        // without a `ConcurrentModificationException`.
        List<ActivityStateListener> copy = new ArrayList<ActivityStateListener>(this.listeners);
        for (ActivityStateListener listener : copy) {
            listener.onStateChanged(newState);
        }
    }

    public void init(Context applicationContext, SparseArray<ActivityInfo> activities) {
        // The tracker is registered with the context before being seeded with the supplied
        // activities.
        activityHolder.register(applicationContext);
        activityHolder.restoreActivities(activities);
    }

    public Activity getActivity() {
        return activityHolder.getForegroundActivity();
    }
}
