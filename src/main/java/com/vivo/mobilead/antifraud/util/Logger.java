package com.vivo.mobilead.antifraud.util;

import android.util.Log;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public final class Logger {
    public static String TAG = StringUtils.decode(Base64CipherKt.decryptBase64(new byte[]{}, 171));
    private static boolean enabled = false;
    private static int level = 5;

    private static String formatMessage(String str, Object... objArr) {
        // String arrays are joined into a single readable argument before formatting
        for (int i = 0; i < objArr.length; i++) {
            Object obj = objArr[i];
            if (obj instanceof String[]) {
                objArr[i] = joinStrings((String[]) obj);
            }
        }
        return new StringBuilder(Base64CipherKt.decryptBase64(new byte[]{}, 140)).append(Thread.currentThread().getId()).append(StringDecoder.decodeString(new byte[]{-47, -15}, 140)).append(String.format(str, objArr)).toString();
    }

    private static String joinStrings(String[] strArr) {
        if (strArr.length == 0) {
            return StringDecoder.decodeString(new byte[]{59, 102}, 96);
        }
        StringBuilder sb = new StringBuilder(StringDecoder.decodeString(new byte[]{106}, 49));
        for (int i = 0; i < strArr.length - 1; i++) {
            sb.append(strArr[i]);
            sb.append(StringDecoder.decodeString(new byte[]{}, 128));
        }
        return sb.append(strArr[strArr.length - 1]).append(StringDecoder.decodeString(new byte[]{-27}, 184)).toString();
    }

    private static void setLevel(int i) {
        level = i;
    }

    public static void debug(String str, String str2, Object... objArr) {
        if (enabled && level <= 3) {
            Log.d(str, formatMessage(str2, objArr));
        }
    }

    public static void logStackTrace(Throwable th) {
        if (enabled) {
            th.printStackTrace();
        }
    }

    private static void setEnabled(boolean z) {
        enabled = z;
    }

    public static void warn(String str, String str2, Object... objArr) {
        if (enabled && level <= 5) {
            Log.w(str, formatMessage(str2, objArr));
        }
    }

    public static void error(String str, String str2, Object... objArr) {
        if (enabled && level <= 6) {
            Log.e(str, formatMessage(str2, objArr));
        }
    }

    public static void info(String str, String str2, Object... objArr) {
        if (enabled && level <= 4) {
            Log.i(str, formatMessage(str2, objArr));
        }
    }

    private static void verbose(String str, String str2, Object... objArr) {
        if (enabled && level <= 2) {
            Log.v(str, formatMessage(str2, objArr));
        }
    }

    // Logs regardless of the enabled flag
    private static void errorAlways(String str, String str2, Object... objArr) {
        if (level <= 6) {
            Log.e(str, formatMessage(str2, objArr));
        }
    }
}
