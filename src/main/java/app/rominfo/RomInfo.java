/*
 * Identifies the device's ROM family and version from Build fields and system properties.
 * getRomInfo lower-cases Build.BRAND and Build.MANUFACTURER and tests them against the keyword
 * groups in order. For the first group that matches, it stores that group's first keyword as the
 * brand and reads a group-specific property through getSystemProperty as the version. The Result
 * is built once and cached in the static romInfo, so later calls return the same object.
 * getSystemProperty works through a chain of property sources and shares one reflected getter,
 * cached in propertyGetter under the class lock, across calls.
 */
package app.rominfo;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public final class RomInfo {
    /**
     * Each keyword group is matched by containsAny. An empty group can never match, so its branch
     * in getRomInfo is skipped. For a non-empty group, element 0 becomes Result.brand.
     */
    public static final String[] firstBrandKeys = new String[0];
    public static final String[] secondBrandKeys = {StringDecoder.decode(new byte[]{}, 213)};
    public static final String[] thirdBrandKeys = new String[0];
    public static final String[] fourthBrandKeys = {StringDecoder.decode(new byte[]{}, 25)};
    public static final String[] fifthBrandKeys = new String[0];
    public static final String[] sixthBrandKeys = {StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 218)};
    public static final String[] seventhBrandKeys = {StringDecoder.decode(new byte[]{}, 207)};
    public static final String[] eighthBrandKeys = new String[0];
    public static final String[] ninthBrandKeys = new String[0];
    public static final String[] tenthBrandKeys = new String[0];
    public static final String[] eleventhBrandKeys = new String[0];
    public static final String[] twelfthBrandKeys = new String[0];
    public static final String[] thirteenthBrandKeys = new String[0];
    public static final String[] fourteenthBrandKeys = new String[0];
    public static final String[] fifteenthBrandKeys = new String[0];
    public static final String[] sixteenthBrandKeys = new String[0];
    public static final String[] seventeenthBrandKeys = {StringDecoder.decode(new byte[]{}, 129)};
    public static final String[] eighteenthBrandKeys = {StringDecoder.decode(new byte[]{}, 49)};
    public static final String[] nineteenthBrandKeys = new String[0];
    public static final String[] twentiethBrandKeys = new String[0];
    /**
     * Cached detection result; null until the first getRomInfo call.
     */
    public static Result romInfo;
    /**
     * Reflected getter resolved by getSystemProperty; while it stays null because the lookup
     * failed, each call tries the lookup again.
     */
    public static Method propertyGetter;

    // Matches the lower-cased brand and manufacturer against each keyword group; the first hit decides the ROM and its version.
    public static Result getRomInfo() {
        // Returns the cached object without reading the Build fields again.
        if (romInfo != null) {
            return romInfo;
        }
        romInfo = new Result();
        String brand = null;
        // Any Throwable while reading the field leaves brand null, so the fallback string below
        // applies. Keywords are compared against the lower-cased text.
        try {
            String buildBrand = Build.BRAND;
            if (!TextUtils.isEmpty(buildBrand)) {
                brand = buildBrand.toLowerCase();
            }
        } catch (Throwable e) {
        }
        // The non-null fallback keeps containsAny from calling contains on null.
        if (brand == null) {
            brand = Base64CipherKt.decryptBase64(new byte[]{}, 35);
        }
        String manufacturer = null;
        try {
            String buildManufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(buildManufacturer)) {
                manufacturer = buildManufacturer.toLowerCase();
            }
        } catch (Throwable e) {
        }
        if (manufacturer == null) {
            manufacturer = Base64CipherKt.decryptBase64(new byte[]{}, 171);
        }
        // Groups are tested in declaration order, so a device that matches several groups gets the
        // earliest one.
        if (containsAny(brand, manufacturer, firstBrandKeys)) {
            romInfo.brand = firstBrandKeys[0];
            String systemProperty = getSystemProperty(StringDecoder.decode(new byte[]{}, 226));
            // The value is split on a decoded pattern, which String.split treats as a regex. With
            // two or more parts the second part is the version, e.g. parts [a, b, c] give b.
            // Otherwise the whole value is kept.
            String[] split = systemProperty.split(StringDecoder.decode(new byte[]{}, 64));
            if (split.length > 1) {
                romInfo.version = split[1];
            } else {
                romInfo.version = systemProperty;
            }
            return romInfo;
        } else if (containsAny(brand, manufacturer, secondBrandKeys)) {
            romInfo.brand = secondBrandKeys[0];
            romInfo.version = getSystemProperty(Base64CipherKt.decryptBase64(new byte[]{}, 18));
            return romInfo;
        } else if (containsAny(brand, manufacturer, thirdBrandKeys)) {
            romInfo.brand = thirdBrandKeys[0];
            romInfo.version = getSystemProperty(Base64CipherKt.decryptBase64(new byte[]{}, 123));
            return romInfo;
        } else if (containsAny(brand, manufacturer, fourthBrandKeys)) {
            romInfo.brand = fourthBrandKeys[0];
            romInfo.version = getSystemProperty(StringDecoder.decode(new byte[]{}, 68));
            return romInfo;
        } else if (containsAny(brand, manufacturer, fifthBrandKeys)) {
            romInfo.brand = fifthBrandKeys[0];
            romInfo.version = getSystemProperty(Base64CipherKt.decryptBase64(new byte[]{}, 173));
            return romInfo;
        } else if (containsAny(brand, manufacturer, sixthBrandKeys)) {
            romInfo.brand = sixthBrandKeys[0];
            romInfo.version = getSystemProperty(Base64CipherKt.decryptBase64(new byte[]{}, 125));
            return romInfo;
        } else if (containsAny(brand, manufacturer, seventhBrandKeys)) {
            romInfo.brand = seventhBrandKeys[0];
            romInfo.version = getSystemProperty(StringDecoder.decode(new byte[]{}, 189));
            return romInfo;
        } else if (containsAny(brand, manufacturer, eighthBrandKeys)) {
            romInfo.brand = eighthBrandKeys[0];
            romInfo.version = getSystemProperty(Base64CipherKt.decryptBase64(new byte[]{}, 100));
            return romInfo;
        } else if (containsAny(brand, manufacturer, ninthBrandKeys)) {
            romInfo.brand = ninthBrandKeys[0];
            romInfo.version = getSystemProperty(StringDecoder.decode(new byte[]{}, 227));
            return romInfo;
        } else if (containsAny(brand, manufacturer, tenthBrandKeys)) {
            romInfo.brand = tenthBrandKeys[0];
            // getSystemProperty returns "" at once for an empty key, so these groups always get an
            // empty version.
            romInfo.version = getSystemProperty("");
            return romInfo;
        } else if (containsAny(brand, manufacturer, eleventhBrandKeys)) {
            romInfo.brand = eleventhBrandKeys[0];
            romInfo.version = getSystemProperty("");
            return romInfo;
        } else if (containsAny(brand, manufacturer, twelfthBrandKeys)) {
            romInfo.brand = twelfthBrandKeys[0];
            romInfo.version = getSystemProperty("");
            return romInfo;
        } else if (containsAny(brand, manufacturer, thirteenthBrandKeys)) {
            romInfo.brand = thirteenthBrandKeys[0];
            romInfo.version = getSystemProperty("");
            return romInfo;
        } else if (containsAny(brand, manufacturer, fourteenthBrandKeys)) {
            romInfo.brand = fourteenthBrandKeys[0];
            romInfo.version = getSystemProperty("");
            return romInfo;
        } else if (containsAny(brand, manufacturer, fifteenthBrandKeys)) {
            romInfo.brand = fifteenthBrandKeys[0];
            romInfo.version = getSystemProperty("");
            return romInfo;
        } else if (containsAny(brand, manufacturer, sixteenthBrandKeys)) {
            romInfo.brand = sixteenthBrandKeys[0];
            romInfo.version = getSystemProperty("");
            return romInfo;
        } else if (containsAny(brand, manufacturer, seventeenthBrandKeys)) {
            romInfo.brand = seventeenthBrandKeys[0];
            romInfo.version = getSystemProperty("");
            return romInfo;
        } else if (containsAny(brand, manufacturer, eighteenthBrandKeys)) {
            romInfo.brand = eighteenthBrandKeys[0];
            romInfo.version = getSystemProperty("");
            return romInfo;
        } else if (containsAny(brand, manufacturer, nineteenthBrandKeys)) {
            romInfo.brand = nineteenthBrandKeys[0];
            romInfo.version = getSystemProperty("");
            return romInfo;
        } else if (containsAny(brand, manufacturer, twentiethBrandKeys)) {
            romInfo.brand = twentiethBrandKeys[0];
            romInfo.version = getSystemProperty("");
            return romInfo;
        } else {
            // When no group matches, the lower-cased manufacturer, or its fallback, is reported as
            // the brand, with an empty version because the key is empty.
            romInfo.brand = manufacturer;
            romInfo.version = getSystemProperty("");
            return romInfo;
        }
    }

    /**
     * True when the detected brand equals the second group's first keyword. Runs detection first
     * if it has not run yet.
     */
    public static boolean matchesRomBrand() {
        return secondBrandKeys[0].equals(getRomInfo().brand);
    }

    // Tries a hidden Build getter, a shell command, the system properties file and a reflective lookup in turn.
    public static String getSystemProperty(String key) {
        // An empty or null key yields "" without consulting any source, including the
        // Build.DISPLAY and default fallbacks below.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String value = "";
        // The lookup runs under the class lock so that concurrent first calls resolve the Method
        // one at a time. setAccessible lets a non-public declared method be invoked.
        synchronized (RomInfo.class) {
            if (propertyGetter == null) {
                String methodName = Base64CipherKt.decryptBase64(new byte[]{}, 176);
                Method method = null;
                try {
                    method = Build.class.getDeclaredMethod(methodName, String.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                if (method != null) {
                    method.setAccessible(true);
                    propertyGetter = method;
                }
            }
        }
        // Read into a local so the invoke below uses one reference. A null or empty result, or any
        // exception, falls through to the next source.
        Method getter = propertyGetter;
        if (getter != null) {
            try {
                value = (String) getter.invoke(null, key);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(key)) {
            BufferedReader reader = null;
            try {
                // Runs a command built from a decoded prefix plus the key and keeps only the first
                // output line. A missing line or an IOException leaves value empty, and the reader
                // is closed in finally either way.
                Process process = Runtime.getRuntime().exec(Base64CipherKt.decryptBase64(new byte[]{}, 249) + key);
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                value = reader.readLine();
                if (value == null) {
                    value = "";
                }
            } catch (IOException e) {
                value = "";
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
            if (TextUtils.isEmpty(value)) {
                value = "";
                try {
                    // Next source: a properties file under the system root directory. A missing
                    // file or any load failure leaves value empty.
                    Properties properties = new Properties();
                    properties.load(new FileInputStream(new File(Environment.getRootDirectory(), Base64CipherKt.decryptBase64(new byte[]{}, 32))));
                    value = properties.getProperty(key, "");
                } catch (Exception e) {
                }
                // The reflective two-argument lookup is tried only below API 28, with "" as its
                // default. Any exception resets value to empty.
                if (TextUtils.isEmpty(value) && Build.VERSION.SDK_INT < 28) {
                    try {
                        Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 121));
                        String methodName = Base64CipherKt.decryptBase64(new byte[]{}, 94);
                        value = (String) cls.getMethod(methodName, String.class, String.class).invoke(cls, key, "");
                    } catch (Exception e) {
                        value = "";
                    }
                }
            }
        }
        // An empty result, or one equal to a decoded marker value, is replaced by the lower-cased
        // Build.DISPLAY when that is non-empty.
        if (TextUtils.isEmpty(value) || value.equals(StringDecoder.decode(new byte[]{}, 117))) {
            try {
                String display = Build.DISPLAY;
                if (!TextUtils.isEmpty(display)) {
                    value = display.toLowerCase();
                }
            } catch (Throwable e) {
            }
        }
        // When every source came up empty, a decoded default string is returned instead of an
        // empty one.
        return TextUtils.isEmpty(value) ? StringDecoder.decode(new byte[]{}, 139) : value;
    }

    /**
     * Checks both strings against each key and stops at the first key contained in either. An
     * empty keys array returns false, and both strings must be non-null.
     */
    public static boolean containsAny(String str, String other, String... keys) {
        for (String key : keys) {
            if (str.contains(key) || other.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mutable holder for the detected brand and version, filled by getRomInfo.
     */
    public static class Result {
        public String brand;
        public String version;

        @Override
        public String toString() {
            // Joins brand and version between fixed decoded text; a null field prints as "null".
            return StringDecoder.decode(new byte[]{}, 221) + this.brand + Base64CipherKt.decryptBase64(new byte[]{}, 33) + this.version + Base64CipherKt.decryptBase64(new byte[]{}, 152);
        }
    }
}
