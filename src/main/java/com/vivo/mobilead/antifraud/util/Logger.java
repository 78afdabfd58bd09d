/*
 * Sends formatted messages to Android's Log at verbose, debug, info, warn and error priorities,
 * each gated by two static settings: an enabled flag that starts false and a numeric threshold
 * that starts at 5. Each logging method checks both settings before calling formatMessage.
 * formatMessage turns String-array arguments into single values, then adds the current thread id
 * and a decoded separator in front of the String.format result.
 */
package com.vivo.mobilead.antifraud.util;

import android.util.Log;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public final class Logger {
    public static String TAG = StringUtils.decode(Base64CipherKt.decryptBase64(new byte[]{}, 171));
    private static boolean enabled = false;
    /**
     * Each method compares this threshold against its own fixed priority, using Android's
     * numbering (verbose 2, debug 3, info 4, warn 5, error 6). With the default of 5, only warn
     * and error pass.
     */
    private static int level = 5;

    private static String formatMessage(String format, Object... args) {
        // String arrays are joined into a single readable argument before formatting
        for (int i = 0; i < args.length; i++) {
            // The varargs array is written in place, so a caller that passes its own Object[] sees
            // its String[] entries replaced.
            Object obj = args[i];
            if (obj instanceof String[]) {
                args[i] = joinStrings((String[]) obj);
            }
        }
        // String.format throws IllegalFormatException when the format string and the arguments
        // don't match.
        return new StringBuilder(Base64CipherKt.decryptBase64(new byte[]{}, 140)).append(Thread.currentThread().getId()).append(StringDecoder.decodeString(new byte[]{-47, -15}, 140)).append(String.format(format, args)).toString();
    }

    private static String joinStrings(String[] parts) {
        // This early return keeps the loop and the final append from indexing parts[-1].
        if (parts.length == 0) {
            return StringDecoder.decodeString(new byte[]{59, 102}, 96);
        }
        StringBuilder sb = new StringBuilder(StringDecoder.decodeString(new byte[]{106}, 49));
        // The loop stops before the last element, so a separator goes only between items. For
        // example, {"a","b","c"} appends a, separator, b, separator, then c and the closing text.
        for (int i = 0; i < parts.length - 1; i++) {
            sb.append(parts[i]);
            sb.append(StringDecoder.decodeString(new byte[]{}, 128));
        }
        return sb.append(parts[parts.length - 1]).append(StringDecoder.decodeString(new byte[]{-27}, 184)).toString();
    }

    private static void setLevel(int i) {
        level = i;
    }

    public static void debug(String tag, String format, Object... args) {
        if (enabled && level <= 3) {
            Log.d(tag, formatMessage(format, args));
        }
    }

    /**
     * Only the enabled flag is checked; the level threshold is ignored here.
     */
    public static void logStackTrace(Throwable th) {
        if (enabled) {
            th.printStackTrace();
        }
    }

    private static void setEnabled(boolean z) {
        enabled = z;
    }

    public static void warn(String tag, String format, Object... args) {
        if (enabled && level <= 5) {
            Log.w(tag, formatMessage(format, args));
        }
    }

    public static void error(String tag, String format, Object... args) {
        if (enabled && level <= 6) {
            Log.e(tag, formatMessage(format, args));
        }
    }

    public static void info(String tag, String format, Object... args) {
        if (enabled && level <= 4) {
            Log.i(tag, formatMessage(format, args));
        }
    }

    private static void verbose(String tag, String format, Object... args) {
        if (enabled && level <= 2) {
            Log.v(tag, formatMessage(format, args));
        }
    }

    // Logs regardless of the enabled flag
    private static void errorAlways(String tag, String format, Object... args) {
        // The enabled flag is skipped here, but the level threshold still applies.
        if (level <= 6) {
            Log.e(tag, formatMessage(format, args));
        }
    }
}
