/*
 * Reads the app's own package name, metadata and version from the PackageManager and keeps them in
 * static caches. After the first successful lookup, later calls return the stored value without
 * consulting the Context again. Metadata and version lookups go through private getApplicationInfo
 * and getPackageInfo helpers that turn NameNotFoundException into null. The remaining methods
 * compare a given package name with the app's own and either blank it out or shorten it to its
 * trailing segments.
 */
package com.vivo.httpdns.env;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import com.vivo.httpdns.log.HttpDnsLogger;

public class PackageHelper {
    private static final String emptyValue = null;
    public static final String defaultValue = null;
    private static Bundle metaDataCache = null;
    private static String packageNameCache = null;
    private static String versionCodeCache = null;
    private static String versionNameCache = null;

    /**
     * Re-reads whenever the cache is empty, so an empty result from the Context is not kept.
     */
    public static String getPackageName(Context c) {
        if (TextUtils.isEmpty(packageNameCache)) {
            packageNameCache = c.getPackageName();
        }
        return packageNameCache;
    }

    /**
     * Requests GET_META_DATA so the returned ApplicationInfo carries the metaData bundle that
     * getMetaData caches. Returns null when no PackageManager is available or the package is not
     * found.
     */
    @Nullable
    public static ApplicationInfo getApplicationInfo(Context c) {
        String packName = c.getPackageName();
        try {
            PackageManager pm = c.getPackageManager();
            if (pm != null) {
                return pm.getApplicationInfo(packName, PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 47),
                        StringDecoder.decode(new byte[]{}, 141), e);
            }
        }
        return null;
    }

    @Nullable
    public static Bundle getMetaData(Context c) {
        if (c == null) {
            return null;
        }
        // A null bundle leaves the cache unset, so a missing or failed lookup is retried on every
        // call.
        if (metaDataCache == null) {
            ApplicationInfo info = getApplicationInfo(c);
            metaDataCache = info != null ? info.metaData : null;
        }
        return metaDataCache;
    }

    /**
     * Flags 0 suffices because only basic fields such as versionCode and versionName are read.
     */
    @Nullable
    private static PackageInfo getPackageInfo(Context c) {
        try {
            PackageManager pm = c.getPackageManager();
            if (pm != null) {
                return pm.getPackageInfo(c.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 10),
                        StringDecoder.decode(new byte[]{}, 217), e);
            }
        }
        return null;
    }

    public static String getVersionCode(Context c) {
        if (c == null) {
            // A null Context returns a fixed fallback string without touching the cache.
            return Base64CipherKt.decode(new byte[]{}, 198);
        }
        if (versionCodeCache == null) {
            PackageInfo info = getPackageInfo(c);
            // If PackageInfo cannot be read, the string -1 is cached and returned from then on.
            versionCodeCache = String.valueOf(info != null ? info.versionCode : -1);
        }
        return versionCodeCache;
    }

    public static String getVersionName(Context c) {
        if (c == null) {
            return Base64CipherKt.decode(new byte[]{}, 177);
        }
        if (versionNameCache == null) {
            PackageInfo info = getPackageInfo(c);
            // A null or empty versionName caches a fixed fallback name instead, so the lookup is
            // never retried.
            if (info != null && !TextUtils.isEmpty(info.versionName)) {
                versionNameCache = info.versionName;
            } else {
                versionNameCache = StringDecoder.decode(new byte[]{}, 135);
            }
        }
        return versionNameCache;
    }

    // Keeps only the trailing segments of a dotted package name.
    private static String shortenPackageName(String packName) {
        if (TextUtils.isEmpty(packName)) {
            return "";
        }
        // split takes a regular expression; a name made only of separators yields no segments and
        // is returned unchanged.
        String[] parts = packName.split(StringDecoder.decode(new byte[]{}, 80));
        int len = parts.length;
        if (len <= 0) {
            return packName;
        }
        // Up to three segments keep only the last one.
        if (len <= 3) {
            return parts[len - 1];
        }
        String name = "";
        // Four or five segments keep everything from index 2, and six or more keep the last three.
        // For example, segments s0..s6 give s4, s5 and s6 joined by a fixed separator, while
        // s0..s3 give s2 and s3.
        for (int i = len >= 6 ? len - 3 : 2; i < len; i++) {
            name += parts[i];
            if (i != len - 1) {
                name += StringDecoder.decode(new byte[]{}, 110);
            }
        }
        return name;
    }

    public static String getOtherPackageName(Context c, String packName) {
        // Without a Context, the own-package check is skipped and the name is shortened directly.
        if (c == null) {
            return shortenPackageName(packName);
        }
        // The app's own package, or an empty name, is reported as an empty string.
        if (TextUtils.isEmpty(packName)
                || c.getPackageName().equals(packName)) {
            return "";
        }
        return shortenPackageName(packName);
    }

    /**
     * A null or empty name falls back to the app's own package.
     */
    public static String getPackageOrDefault(Context context, String packName) {
        if (TextUtils.isEmpty(packName)) {
            return context.getPackageName();
        }
        return packName;
    }

    public static String normalizePackageName(Context c, String otherPackage) {
        // Empty input and the own package both become empty; every match of a fixed regular
        // expression is then replaced by a fixed string.
        String ret = TextUtils.isEmpty(otherPackage) || otherPackage.equals(c.getPackageName()) ? "" : otherPackage;
        return ret.replaceAll(Base64CipherKt.decode(new byte[]{}, 219), Base64CipherKt.decode(new byte[]{}, 140));
    }
}
