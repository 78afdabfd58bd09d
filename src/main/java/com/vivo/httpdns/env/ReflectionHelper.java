/*
 * Each static getter shares one Class resolved in the static initializer and caches its own Method
 * on first use. Every getter passes the key and default straight to a static method (null
 * receiver) and catches Throwable. A missing class, a missing method or a failed invocation
 * therefore all return the default, and getString returns "" instead. The caches are not
 * synchronized, so concurrent first calls may each look up and assign the same method.
 */
package com.vivo.httpdns.env;

import java.lang.reflect.Method;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * Calls static getters of a system class through reflection; each getter is
 * resolved lazily and any failure yields the default value.
 */
public class ReflectionHelper {

    private static final String stringKey;

    private static final String stringKeyB;

    /**
     * This stays null if Class.forName failed. Every later getMethod call then throws
     * NullPointerException, which is caught, so defaults are returned for the life of the process.
     */
    private static Class<?> systemClass;

    /**
     * Each Method stays null until it is first resolved. A failed lookup leaves it null, so the
     * next call retries the lookup.
     */
    private static Method stringMethod;

    private static Method stringDefaultMethod;

    private static Method intMethod;

    private static Method longMethod;

    private static Method booleanMethod;

    static {
        // Throwable is caught so that a failure here cannot abort class initialization; the helper
        // stays usable and returns defaults.
        try {
            systemClass = Class.forName(Base64CipherKt.decryptBase64(new byte[]{}, 101));
        } catch (Throwable ignored) {
        }
        stringKey = StringDecoder.decode(new byte[]{}, 92);
        stringKeyB = StringDecoder.decode(new byte[]{}, 149);
    }

    public static String getString(String keyName) {
        try {
            if (stringMethod == null) {
                stringMethod = systemClass.getMethod(StringDecoder.decode(new byte[]{}, 242), String.class);
            }
            // The receiver is null because the target method is static.
            return (String) stringMethod.invoke(null, keyName);
        } catch (Throwable ignored) {
            return "";
        }
    }

    public static String getStringOrDefault(String keyName, String defValue) {
        try {
            if (stringDefaultMethod == null) {
                stringDefaultMethod = systemClass.getMethod(StringDecoder.decode(new byte[]{}, 133), String.class, String.class);
            }
            return (String) stringDefaultMethod.invoke(null, keyName, defValue);
        } catch (Throwable ignored) {
            return defValue;
        }
    }

    public static int getInt(String keyName, int defValue) {
        try {
            if (intMethod == null) {
                intMethod = systemClass.getMethod(StringDecoder.decode(new byte[]{}, 209), String.class, int.class);
            }
            // The cast unboxes the result, so a null return throws NullPointerException, which is
            // caught and turned into defValue; getLong and getBoolean behave the same way.
            return (Integer) intMethod.invoke(null, keyName, defValue);
        } catch (Throwable ignored) {
            return defValue;
        }
    }

    public static long getLong(String keyName, long defValue) {
        try {
            if (longMethod == null) {
                longMethod = systemClass.getMethod(StringDecoder.decode(new byte[]{}, 109), String.class, long.class);
            }
            return (Long) longMethod.invoke(null, keyName, defValue);
        } catch (Throwable ignored) {
            return defValue;
        }
    }

    public static boolean getBoolean(String keyName, boolean defValue) {
        try {
            if (booleanMethod == null) {
                booleanMethod = systemClass.getMethod(Base64CipherKt.decryptBase64(new byte[]{}, 20), String.class, boolean.class);
            }
            return (Boolean) booleanMethod.invoke(null, keyName, defValue);
        } catch (Throwable ignored) {
            return defValue;
        }
    }
}
