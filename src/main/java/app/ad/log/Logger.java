/*
 * Forwards each log call to the client from CleanDialog.getClient(), passing an android.util.Log
 * priority, a tag, the message and an optional throwable. logVerbose passes VERBOSE, and every
 * other single-message method passes DEBUG. logLines hands its list straight to the client's
 * logLines.
 */
package app.ad.log;

import android.util.Log;

import java.util.List;

import app.sdk.core.base.log.CleanDialog;

public final class Logger {

    public static void logVerbose(String tag, String msg) {
        CleanDialog.getClient().log(Log.VERBOSE, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        CleanDialog.getClient().log(Log.DEBUG, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        CleanDialog.getClient().log(Log.DEBUG, tag, msg, null);
    }

    public static void logLines(List<String> chunks) {
        CleanDialog.getClient().logLines(chunks);
    }

    /**
     * The only method here that forwards a throwable, still at DEBUG priority.
     */
    public static void logWarning(String tag, String msg, Throwable exception) {
        CleanDialog.getClient().log(Log.DEBUG, tag, msg, exception);
    }

    public static void logMessage(String tag, String msg) {
        CleanDialog.getClient().log(Log.DEBUG, tag, msg, null);
    }
}
