/*
 * Device and app helpers: immersive full-screen mode, a label for the active network, exact
 * decimal division, resource and manifest meta-data lookup, and a screen-size check. Each method
 * is stateless and reads only from the context or arguments it is given.
 */
package app.ad.log;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public final class SystemUtils2 {

    public static void setImmersiveMode(Activity activity) {
        // These flags are available from KitKat, so older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = activity.getWindow().getDecorView();
            // Sticky immersive mode hides both the status and navigation bars; a swipe shows them
            // briefly and they hide again without the app handling it. The LAYOUT flags lay
            // content out as if the bars were hidden, so it does not jump when they appear.
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static String getNetworkType(Context context) {
        // A null context, no active network, or one neither connected nor connecting all return an
        // empty string.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, 228));
            NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isConnectedOrConnecting()) {
                // The type name is lowercased before comparing, so the match ignores case; a match
                // returns its own label without looking at the subtype.
                if (networkinfo.getTypeName().toLowerCase().equals(StringDecoder.decode(new byte[]{}, 23))) {
                    return StringDecoder.decode(new byte[]{}, 31);
                }
                // Default label, kept for any subtype not listed below.
                String subtypeName = Base64CipherKt.decryptBase64(new byte[]{}, 212);

                switch (networkinfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        subtypeName = Base64CipherKt.decryptBase64(new byte[]{}, 129);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        subtypeName = StringDecoder.decode(new byte[]{}, 68);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        subtypeName = StringDecoder.decode(new byte[]{}, 213);
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        subtypeName = Base64CipherKt.decryptBase64(new byte[]{}, 125);
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        subtypeName = StringDecoder.decode(new byte[]{}, 224);
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        subtypeName = Base64CipherKt.decryptBase64(new byte[]{}, 113);
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        subtypeName = StringDecoder.decode(new byte[]{}, 178);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        subtypeName = Base64CipherKt.decryptBase64(new byte[]{}, 195);
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        subtypeName = StringDecoder.decode(new byte[]{}, 37);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        subtypeName = Base64CipherKt.decryptBase64(new byte[]{}, 44);
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        subtypeName = Base64CipherKt.decryptBase64(new byte[]{}, 92);
                        break;
                    default:
                        break;
                }
                return subtypeName;
            }
        }
        return "";
    }

    public static double divideDouble(double v1, double v2, int length) {
        // Going through Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1
        // rather than its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up to length decimal places: divideDouble(2, 3, 2) gives 0.67 and
        // divideDouble(1, 8, 2) gives 0.13. A zero divisor throws ArithmeticException.
        return b1.divide(b2, length, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * @param from Context
     * @param name 资源名
     * @param type 如："drawable","id"
     * @return 本应用中目标资源的id，获取失败时为0
     */
    public static int getResourceId(Context from, String name, String type) {
        int resIcon = 0;
        if (from != null) {
            PackageManager pm = from.getPackageManager();
            try {
                // Resolves through the package manager for this app's own package; getIdentifier
                // returns 0 when no resource matches, as does a missing package.
                Resources rest = pm.getResourcesForApplication(from.getPackageName());
                resIcon = rest.getIdentifier(name, type, from.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return resIcon;
    }

    public static String getMetaDataValue(Context context, String key) {
        String resultData = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Concatenating onto the empty string turns any meta-data type into text, so an
            // integer 5 becomes "5"; any failure leaves the result empty.
            if (null != appInfo.metaData.get(key)) {
                resultData += appInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }

    public static boolean isLargeScreen(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // Keeps only the size bits of screenLayout, dropping the other layout flags.
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return false;
            // Large and extra-large sizes, and any other size value, return true.
            default:
                return true;
        }
    }

    public static int getPresetResourceId(Context context) {
        if (context != null) {
            // Looks up a fixed resource whose name and type are decoded here; a null context
            // returns 0.
            String resName = StringDecoder.decode(new byte[]{}, 65);
            String resType = StringDecoder.decode(new byte[]{}, 99);
            return getResourceId(context, resName, resType);
        }
        return 0;
    }
}
