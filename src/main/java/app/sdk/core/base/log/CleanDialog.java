/*
 * Both methods return without output while LogSwitch reports logging off; the switch is read
 * afresh on every call.
 */
package app.sdk.core.base.log;

import android.util.Log;

import java.util.List;

import app.ads.core.base.debug.LogSwitch;

/** The log client behind {@code Logger}: writes each line to Android's log while the log switch is on. */
public final class CleanDialog {

    private static final String TAG = "Logger";
    private static final CleanDialog CLIENT = new CleanDialog();

    private CleanDialog() {
    }

    public static CleanDialog getClient() {
        return CLIENT;
    }

    public void log(int priority, String tag, String msg, Throwable throwable) {
        if (!LogSwitch.getInstance().isEnabled()) {
            return;
        }
        // String.valueOf turns a null msg or tag into "null" instead of failing; a throwable's
        // stack trace follows msg on a new line.
        String text = throwable == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(throwable);
        Log.println(priority, String.valueOf(tag), text);
    }

    public void logLines(List<String> lines) {
        if (!LogSwitch.getInstance().isEnabled()) {
            return;
        }
        for (String line : lines) {
            // Each entry becomes its own DEBUG line under the fixed tag.
            Log.println(Log.DEBUG, TAG, line);
        }
    }
}
