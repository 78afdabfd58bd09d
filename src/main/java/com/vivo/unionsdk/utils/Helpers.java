package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.mobilead.device.DeviceUtils;
import com.vivo.unionsdk.Bootstrap;
import com.vivo.unionsdk.init.PluginClassLoader;

import java.security.MessageDigest;

/**
 * Small helpers of the game-platform client: installed versions, flags, process and browser.
 */
public final class Helpers {
    private Helpers() {
    }

    /** Version code of an installed package, -1 when it is not installed. */
    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName, 0);
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName, 0);
        return info == null ? null : info.versionName;
    }

    private static PackageInfo packageInfo(Context context, String packageName, int flags) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether the device is made by the platform's vendor: the ad SDK's manufacturer check. */
    public static boolean isVivoMobile() {
        return DeviceUtils.isManufacturerMatch();
    }

    public static boolean stringToBoolean(String value, boolean def) {
        return TextUtils.isEmpty(value) ? def : Boolean.parseBoolean(value.trim());
    }

    public static int stringToInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** The app's own version, as its version name (its version code when it has none). */
    public static String formatPackageVersion(Context context) {
        String name = getAppVersionName(context, context.getPackageName());
        return TextUtils.isEmpty(name) ? String.valueOf(getAppVersionCode(context, context.getPackageName())) : name;
    }

    /** Whether this code runs from a downloaded plugin. */
    public static boolean isDynamicEnv() {
        return Helpers.class.getClassLoader() instanceof PluginClassLoader;
    }

    /** Whether the app is an ordinary (not a system) app. */
    public static boolean isThirdApp() {
        Context context = Bootstrap.getContext();
        return context == null || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static void openByBrowser(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("Helpers", "no browser for " + url, e);
        }
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static String getCurrentProcessNameNew(Context context) {
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : context.getApplicationInfo().processName;
    }

    /** SHA-256 of the first signing certificate of an APK file, as upper-case hex. */
    public static String getSignatureSha256(String apkPath) {
        Context context = Bootstrap.getContext();
        if (context == null) {
            return null;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        try {
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
