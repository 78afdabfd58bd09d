package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Window;

import com.vivo.unionsdk.cmd.JumpUtils;

import java.util.Map;

/**
 * A page of the client shown inside a host activity (PageActivity): the host hands it its
 * parameters and forwards its lifecycle.
 */
public abstract class BaseActivityDelegate {
    protected final Activity activity;
    protected final Map<String, String> params;
    protected final String callerPackage;

    public BaseActivityDelegate(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.callerPackage = params == null ? null : params.get(JumpUtils.EXTRA_CALLER);
    }

    public void onCreate() {
        initOrientation();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** True when the page handled the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    public void initOrientation() {
        activity.setRequestedOrientation(getScreenOrientation());
    }

    public int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void finish() {
        activity.finish();
    }
}
