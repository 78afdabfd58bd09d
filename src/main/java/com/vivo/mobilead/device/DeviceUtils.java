/*
 * Answers questions about the running device by comparing android.os.Build fields and system
 * properties against fixed strings from StringDecoder.decode or Base64CipherKt.decryptBase64.
 * getSystemProperty looks up a class and a method by name through reflection, and the property
 * checks and isVendorEight build on it. No method keeps state between calls, so they can run in
 * any order. Each isVendor method returns true as soon as one of its OR-ed conditions matches,
 * because || short-circuits.
 */
package com.vivo.mobilead.device;

import android.os.Build;
import android.text.TextUtils;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public final class DeviceUtils {

    // Reads a system property through reflection; returns "" on failure.
    public static String getSystemProperty(String key, String defaultValue) {
        // Stays null when the lookup or the call throws, so the return maps both failure and a
        // null result to an empty string.
        String result = null;
        try {
            // Class and method are resolved at run time, and any failure (class not found, no such
            // method, invocation error) lands in the catch below.
            Class systemProperties = Class.forName(StringDecoder.decode(new byte[]{}, 22));
            // The Class object is passed as receiver, which reflection ignores when the target
            // method is static; key and defaultValue fill the two String parameters.
            result = (String) systemProperties.getMethod(StringDecoder.decode(new byte[]{}, 101), String.class,
                    String.class).invoke(systemProperties, key, defaultValue);
        } catch (Exception e) {
            // Failures are only logged through DebugLog, which prints nothing unless its flag is
            // on.
            DebugLog.log(StringDecoder.decode(new byte[]{}, 91) + e);
        }
        return result == null ? "" : result;
    }

    /**
     * True when the property named by the decryptBase64 key has a non-empty value; a missing
     * property, an empty value and a reflection failure all give false.
     */
    public static boolean hasPropertyOne() {
        return !TextUtils.isEmpty(getSystemProperty(Base64CipherKt.decryptBase64(new byte[]{}, 62), ""));
    }

    /**
     * Same test as hasPropertyOne with a different key.
     */
    public static boolean hasPropertyTwo() {
        return !TextUtils.isEmpty(getSystemProperty(Base64CipherKt.decryptBase64(new byte[]{}, 147), ""));
    }

    /**
     * Lower-cases MANUFACTURER and accepts it if it contains one fixed string or starts with
     * another.
     */
    public static boolean isManufacturerMatch() {
        // Null or empty manufacturer never matches
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        return manufacturer.toLowerCase().contains(Base64CipherKt.decryptBase64(new byte[]{}, 21)) || manufacturer.toLowerCase().startsWith(Base64CipherKt.decryptBase64(new byte[]{}, 173));
    }

    /**
     * Matches when MANUFACTURER or BRAND equals its fixed string, ignoring case.
     */
    public static boolean isVendorOne() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 96)) || Build.BRAND.equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 232))) {
            return true;
        }
        return false;
    }

    /**
     * Three alternatives: one MANUFACTURER value or either of two BRAND values.
     */
    public static boolean isVendorTwo() {
        if (Build.MANUFACTURER.equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 223))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 47))
                || Build.BRAND.equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 18))) {
            return true;
        }
        return false;
    }

    public static boolean isVendorThree() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 212))
                || Build.BRAND.equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 216))
                || Build.BRAND.equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 232))) {
            return true;
        }
        return false;
    }

    /**
     * Besides MANUFACTURER and BRAND, also accepts an upper-cased DISPLAY build string that
     * contains a fixed marker.
     */
    public static boolean isVendorFour() {
        if (Build.MANUFACTURER.equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 34))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 118))
                || Build.DISPLAY.toUpperCase().contains(StringDecoder.decode(new byte[]{}, 100))) {
            return true;
        }
        return false;
    }

    /**
     * Two-way MANUFACTURER-or-BRAND match in the same form as isVendorOne.
     */
    public static boolean isVendorFive() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 79))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 154))) {
            return true;
        }
        return false;
    }

    public static boolean isVendorSix() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 195))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 248))) {
            return true;
        }
        return false;
    }

    public static boolean isVendorSeven() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 80))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 63))) {
            return true;
        }
        return false;
    }

    /**
     * Four alternatives; the last, a non-empty system property read through getSystemProperty, is
     * only evaluated when none of the Build comparisons matched.
     */
    public static boolean isVendorEight() {
        if (Build.MANUFACTURER.equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 40))
                || Build.BRAND.equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 76))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 197))
                || !TextUtils.isEmpty(getSystemProperty(StringDecoder.decode(new byte[]{}, 54),
                ""))) {
            return true;
        }
        return false;
    }

    public static boolean isVendorNine() {
        if (Build.MANUFACTURER.equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 252))
                || Build.BRAND.equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 217))) {
            return true;
        }
        return false;
    }

    /**
     * One MANUFACTURER value or either of two BRAND values, compared ignoring case.
     */
    public static boolean isVendorTen() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 185))
                || Build.BRAND.equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 182))
                || Build.BRAND.equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 27))) {
            return true;
        }
        return false;
    }

    public static boolean isVendorEleven() {
        if (Build.MANUFACTURER.equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 120))
                || Build.BRAND.equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 29))) {
            return true;
        }
        return false;
    }
}
