/*
 * Extends the activity tracker to follow which activity is in the foreground and to drive
 * LoginStateManager from lifecycle changes. recordState first works out transition flags, then
 * lets the base class update the map, then pushes state codes to the manager. restoreActivities
 * merges entries tracked earlier and subscribes to the manager. When the manager reaches state 2,
 * onStateChanged unsubscribes and replays the current foreground state. getForegroundActivity
 * prefers the last resumed activity accepted by ActivityFilter and falls back to the last resumed
 * activity it rejected.
 */
package com.vivo.unionsdk.activity.tracker;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.login.state.ActivityStateListener;
import com.vivo.unionsdk.login.state.LoginStateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ForegroundActivityTracker extends ActivityTracker implements ActivityStateListener {

    /**
     * Hash code of the last resumed activity whose canonical class name ActivityFilter matched, or
     * of a restored entry in state 3. It starts at 0.
     */
    private int foregroundId;
    /**
     * Hash code of the last resumed activity that ActivityFilter did not match. It is used only as
     * a fallback.
     */
    private int otherActivityId;

    /**
     * Entries already present win over candidates. A candidate in resumed state 3 becomes the
     * foreground id without an ActivityFilter check.
     */
    public void restoreActivities(SparseArray<ActivityInfo> candidates) {
        for (int i = 0; i < candidates.size(); i++) {
            int hashCode = candidates.keyAt(i);
            String msg = Base64CipherKt.decryptBase64(new byte[]{}, 10) + hashCode;
            LOG.d(StringDecoder.decode(new byte[]{}, 29), msg);
            if (this.activities.get(hashCode) == null) {
                this.activities.put(hashCode, candidates.valueAt(i));
                if (candidates.valueAt(i).mState == 3) {
                    this.foregroundId = hashCode;
                }
            }
        }
        // Adds this object as a listener on every call. onStateChanged removes it when state 2
        // arrives.
        LoginStateManager.getInstance().addListener(this);
    }

    public Activity getForegroundActivity() {
        // If the foreground entry was destroyed or never set, the lookup misses and the
        // other-activity entry is tried. The result is null if neither is tracked.
        ActivityInfo info = this.activities.get(this.foregroundId);
        String formatInfo = StringDecoder.decode(new byte[]{}, 8) + this.foregroundId + StringDecoder.decode(new byte[]{}, 140) + info;
        LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 180), formatInfo);
        if (info != null) {
            return info.mActivity;
        } else {
            ActivityInfo otherInfo = this.activities.get(this.otherActivityId);
            return (otherInfo == null) ? null : otherInfo.mActivity;
        }
    }

    @Override
    public void recordState(Activity activity, int state) {
        boolean enterForeground = false;
        boolean background = false;
        boolean leaveForeground = false;
        int hashCode = activity.hashCode();
        // Checked before the base class adds this activity, so an empty map marks the first event
        // after nothing was tracked.
        if (this.activities.size() == 0) {
            enterForeground = true;
        }
        if (state == 3) {
            if (ActivityFilter.matches(activity.getClass().getCanonicalName())) {
                LOG.d(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 111));
                this.foregroundId = hashCode;
            } else {
                LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 100), Base64CipherKt.decryptBase64(new byte[]{}, 174));
                this.otherActivityId = hashCode;
            }
        } else {
            // Only a pause or stop of the foreground activity raises a flag. The same events from
            // other activities leave every flag false.
            if (this.foregroundId == hashCode && state == 5) {
                background = true;
                LOG.d(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 198));
            } else if (this.foregroundId == hashCode && state == 4) {
                leaveForeground = true;
                LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 200), Base64CipherKt.decryptBase64(new byte[]{}, 93));
            }
        }
        String str = Base64CipherKt.decryptBase64(new byte[]{}, 219) + hashCode + Base64CipherKt.decryptBase64(new byte[]{}, 207) + state;
        LOG.i(Base64CipherKt.decryptBase64(new byte[]{}, 124), str);

        // Updates the map only after the flags are computed. This lets the size check below see
        // the map after this event, for example empty once the last activity is destroyed.
        super.recordState(activity, state);

        // While the manager is in state 1, no state codes are pushed, although the map has already
        // been updated.
        if (LoginStateManager.getInstance().getState() == 1) {
            return;
        }

        // One event can set several states, in this order. For example, the first create on an
        // empty map sets 3. A stop of the foreground activity sets 7, and a pause sets 5.
        if (enterForeground) {
            LoginStateManager.getInstance().setState(3);
        }

        if (background) {
            LoginStateManager.getInstance().setState(7);
        }

        if (leaveForeground) {
            LoginStateManager.getInstance().setState(5);
        } else {
            // Reached only when not leaving the foreground, so resuming a matched activity sets 4.
            if (state == 3) {
                if (ActivityFilter.matches(activity.getClass().getCanonicalName())) {
                    LoginStateManager.getInstance().setState(4);
                }
            }
        }
        // Runs last, so destroying the last tracked activity ends with 6 after any earlier call in
        // this event.
        if (this.activities.size() == 0) {
            LoginStateManager.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Acts once: it stops listening, then sets 3 if anything is tracked and then 4 if the
        // foreground activity is still tracked.
        if (state == 2) {
            LoginStateManager.getInstance().removeListener(this);

            if (this.activities.size() > 0) {
                LoginStateManager.getInstance().setState(3);
            }

            if (this.activities.get(this.foregroundId) != null) {
                LoginStateManager.getInstance().setState(4);
            }
        }
    }
}
