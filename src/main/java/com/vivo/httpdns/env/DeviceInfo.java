/*
 * Builds device identity strings (ROM version, model, name and serial) by passing decoded keys to
 * ReflectionHelper.getStringOrDefault. When a lookup comes back empty, each method falls back in
 * turn to further keys, Build.MODEL or decoded constants. All methods are static and keep no
 * state, so every call repeats its lookups. Because a failed reflective call returns the supplied
 * default, each fallback chain also covers the case where reflection does not work at all.
 */
package com.vivo.httpdns.env;

import android.os.Build;
import android.text.TextUtils;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class DeviceInfo {

    private static final String TAG = null;

    public static class ConstantKeys {

        private static final String keyB = null;

        private static final String keyC = null;

        private static final String keyD = null;

        private static final String keyE = null;

        private static final String keyF = null;

        private static final String keyG = null;

        private static final String keyH = null;

        private static final String keyA = null;
    }

    public static String getRomVersion() {
        String romVersion;
        // Both the key and its default depend on the API level: level 26 and above uses one
        // decoded pair, lower levels use another.
        if (Build.VERSION.SDK_INT >= 26) {
            romVersion = ReflectionHelper.getStringOrDefault(Base64CipherKt.decryptBase64(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 128));
        } else {
            romVersion = ReflectionHelper.getStringOrDefault(StringDecoder.decode(new byte[]{}, 210), Base64CipherKt.decryptBase64(new byte[]{}, 70));
        }

        return romVersion;
    }

    public static String getDeviceModel() {
        // The default is the empty string so that an absent value can be detected by the equality
        // check below.
        String value = ReflectionHelper.getStringOrDefault(StringDecoder.decode(new byte[]{}, 65), "");
        if ("".equals(value)) {
            value = Build.MODEL;
            // Build.MODEL is only the default of a second lookup, so it becomes the result only
            // when that lookup falls back, including on any reflective failure.
            value = ReflectionHelper.getStringOrDefault(StringDecoder.decode(new byte[]{}, 149), value);
        }

        // Still empty means no source gave a value, so a decoded constant is used. Otherwise
        // String.replace removes every occurrence of a decoded substring, not just the first.
        if ("".equals(value)) {
            value = StringDecoder.decode(new byte[]{}, 135);
        } else {
            value = value.replace(StringDecoder.decode(new byte[]{}, 12), "");
        }

        return value;
    }

    public static String getDeviceName() {
        String model = ReflectionHelper.getStringOrDefault(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 227));
        // TextUtils.isEmpty also accepts null. A first lookup that equals a decoded sentinel is
        // treated the same as an empty one.
        if (TextUtils.isEmpty(model) || StringDecoder.decode(new byte[]{}, 67).equals(model)) {
            model = ReflectionHelper.getStringOrDefault(StringDecoder.decode(new byte[]{}, 59), Base64CipherKt.decryptBase64(new byte[]{}, 157));
            // Build.MODEL is used when the second lookup is empty or equals its own decoded
            // sentinel.
            if (Base64CipherKt.decryptBase64(new byte[]{}, 149).equals(model) || TextUtils.isEmpty(model)) {
                model = Build.MODEL;
            } else if (!model.toLowerCase().contains(Base64CipherKt.decryptBase64(new byte[]{}, 142))) {
                model = Base64CipherKt.decryptBase64(new byte[]{}, 174) + model;
            }

            // Build.MODEL itself can be empty, so a decoded constant is the last fallback.
            if (TextUtils.isEmpty(model)) {
                model = Base64CipherKt.decryptBase64(new byte[]{}, 225);
            }

            return model;
        } else {
            // This applies the same prefix rule as the fallback branch, but with a separately
            // decoded marker and prefix.
            return model.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 121)) ? model : Base64CipherKt.decryptBase64(new byte[]{}, 164) + model;
        }
    }

    public static String getSerialNumber() {
        // Three keys are tried in order, each defaulting to "" so that emptiness signals a move to
        // the next one. The first non-empty result wins, and a decoded constant is returned if all
        // three are empty.
        String serialNumber = ReflectionHelper.getStringOrDefault(StringDecoder.decode(new byte[]{}, 211), "");
        if ("".equals(serialNumber)) {
            serialNumber = ReflectionHelper.getStringOrDefault(Base64CipherKt.decryptBase64(new byte[]{}, 215), "");
        }

        if ("".equals(serialNumber)) {
            serialNumber = ReflectionHelper.getStringOrDefault(Base64CipherKt.decryptBase64(new byte[]{}, 252), "");
        }

        if ("".equals(serialNumber)) {
            serialNumber = Base64CipherKt.decryptBase64(new byte[]{}, 247);
        }

        return serialNumber;
    }
}
