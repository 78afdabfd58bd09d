package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

/** The script an ad page runs once visible: its template (a JS function) called with its data. */
public final class JsUtils {

    private JsUtils() {
    }

    public static String buildScript(Context context, String template, String data) {
        if (TextUtils.isEmpty(template)) {
            return "";
        }
        return template + "(" + (TextUtils.isEmpty(data) ? "" : data) + ")";
    }
}
