/*
 * Static pass-throughs to android.util.Log: each method hands its tag, message and optional
 * Throwable unchanged to the Log call of the same letter, from verbose to error, with no filtering
 * here.
 */
package app.logging;

import android.util.Log;

/**
 * Console output of the logs, through android.util.Log.
 */
public final class ConsoleLog {
    /**
     * Private so that the class is used only through its static methods.
     */
    private ConsoleLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        Log.v(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
