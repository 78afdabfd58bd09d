/*
 * Static helpers that read device identifiers, a local network address, screen size and
 * orientation from Android APIs, keeping no state between calls. getDeviceId and getSubscriberId
 * return "" above API level 28 or without the checked permission, and they swallow telephony
 * exceptions. getMacAddress finds its interface through the address that getLocalIpAddress picks,
 * and falls back to a fixed default. getScreenSize measures the activity window when it has one
 * and the default display otherwise. Cutout and safe-area queries are delegated to
 * DisplayCutoutUtils, and their reflection exceptions propagate to the caller.
 */
package app.ad.log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.display.notch.DisplayCutoutUtils;

public final class DeviceInfo {

    public static String getMacAddress() {
        // Fixed default, returned when any step below fails. For example, when getLocalIpAddress
        // returns null, getByInetAddress throws on null, or the hardware address is null; the
        // catch below absorbs these.
        String strMacAddr = Base64CipherKt.decryptBase64(new byte[]{
                (byte) 0x21, (byte) 0xC8, (byte) 0xA0, (byte) 0xB8, (byte) 0x9C,
                (byte) 0xFD, (byte) 0xF6, (byte) 0x66, (byte) 0xB0, (byte) 0x1C,
                (byte) 0x63, (byte) 0xC5, (byte) 0xEC, (byte) 0x5E, (byte) 0x8E,
                (byte) 0xDB, (byte) 0x8C, (byte) 0xA8, (byte) 0x9C, (byte) 0xEF
        }, 138);

        try {
            InetAddress ip = getLocalIpAddress();
            NetworkInterface ne = NetworkInterface.getByInetAddress(ip);
            byte[] mac = ne.getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                // Each byte is masked to unsigned and padded to two hex digits: byte 0x0A gives
                // "a", then "0a". The bytes are joined with ':' and uppercased, as in "0A:1B:2C".
                String s = Integer.toHexString(mac[i] & 0xFF);
                sb.append(s.length() == 1 ? 0 + s : s);
            }
            //获得本机MAC地址
            strMacAddr = sb.toString().toUpperCase();
        } catch (Exception e) {
        }
        return strMacAddr;
    }


    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String imei = "";
        // Above API level 28 this returns "" at once, without checking the permission or touching
        // telephony.
        if (Build.VERSION.SDK_INT > 28) {
            return imei;
        }
        // Telephony is read only when the decoded permission is granted. Otherwise the result
        // stays "".
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{
                (byte) 0x8E, (byte) 0x8F, (byte) 0x54, (byte) 0xAD, (byte) 0x89,
                (byte) 0xB2, (byte) 0xC8, (byte) 0x83, (byte) 0x24, (byte) 0x18,
                (byte) 0x86, (byte) 0x8E, (byte) 0xDD, (byte) 0x13, (byte) 0xDB,
                (byte) 0x6C, (byte) 0x35, (byte) 0x32, (byte) 0x7F, (byte) 0x1E,
                (byte) 0xF7, (byte) 0xFE, (byte) 0x35, (byte) 0x38, (byte) 0x9F,
                (byte) 0xDD, (byte) 0x1B, (byte) 0x5B}, 26)) == PackageManager.PERMISSION_GRANTED) {
            // Any exception here, such as a missing service, leaves imei at the last value
            // assigned, which starts as "".
            try {
                TelephonyManager mTelephonyMgr = (TelephonyManager) context
                        .getSystemService(Base64CipherKt.decryptBase64(new byte[]{
                                (byte) 0xAC, (byte) 0x05, (byte) 0x03, (byte) 0x72,
                                (byte) 0x89, (byte) 0xA9, (byte) 0xE7, (byte) 0x2D,
                                (byte) 0x4D, (byte) 0xCC, (byte) 0x33, (byte) 0x17,
                                (byte) 0xBE, (byte) 0x87, (byte) 0xCE, (byte) 0x04,
                                (byte) 0x6F, (byte) 0xAD, (byte) 0xA0, (byte) 0x11,
                                (byte) 0x0A, (byte) 0xB2, (byte) 0xF7, (byte) 0x9A
                        }, 191));
                // Each later assignment overwrites the first read. Below API 26 it is read again
                // with getDeviceId. On API 26 to 28 it comes from getImei, or from getMeid when
                // getImei is null, so it can end up null if both are null.
                if (mTelephonyMgr.getDeviceId() != null) {
                    imei = mTelephonyMgr.getDeviceId();
                }
                if (Build.VERSION.SDK_INT < 26) {
                    if (mTelephonyMgr.getDeviceId() != null) {
                        imei = mTelephonyMgr.getDeviceId();
                    }
                } else {
                    if (mTelephonyMgr.getImei() != null) {
                        imei = mTelephonyMgr.getImei();
                    } else {
                        imei = mTelephonyMgr.getMeid();
                    }
                }
            } catch (Exception e) {
            }
        }
        return imei;
    }

    public static String getConnectionType(Context context) {
        // Returns one of two decoded constants, chosen only by SystemUtils2.isLargeScreen. No
        // network state is read.
        if (SystemUtils2.isLargeScreen(context)) {
            return Base64CipherKt.decryptBase64(new byte[]{
                    (byte) 0x97, (byte) 0x32, (byte) 0x24, (byte) 0x7E
            }, 80);
        }
        return StringDecoder.decode(new byte[]{(byte) 0x97, (byte) 0x4F, (byte) 0xC8}, 77);
    }


    /* 获取本机IP */
    public static InetAddress getLocalIpAddress() {
        // Returns the first address, interface by interface, that is not loopback and whose host
        // text lacks a decoded substring. It returns null if no address passes or a
        // SocketException occurs.
        InetAddress address = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enAddress = networkInterface
                        .getInetAddresses(); enAddress.hasMoreElements(); ) {
                    address = enAddress.nextElement();
                    // 过滤掉回环地址
                    if (!address.isLoopbackAddress() && !address.getHostAddress()
                            .contains(Base64CipherKt.decryptBase64(new byte[]{
                                    (byte) 0x67, (byte) 0xE3, (byte) 0xAE,
                                    (byte) 0x80, (byte) 0x0C
                            }, 79))) {
                        break;
                    } else {
                        // Resetting to null means an interface whose addresses are all rejected
                        // does not end the outer loop at the check below.
                        address = null;
                    }
                }
                if (address != null) {
                    break;
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return address;
    }

    public static Rect getVisibleRect(final Activity activity) throws
            java.lang.IllegalAccessException, InvocationTargetException {
        // Delegates to DisplayCutoutUtils. Its reflection exceptions reach the caller.
        return DisplayCutoutUtils.getSafeAreaRect(activity);
    }

    public static IntPair getScreenSize(Context context) {
        int width = 0;
        int height = 0;
        // For an Activity, the visible display frame of the decor view is measured, so the size
        // excludes system decorations such as the status bar.
        if (context instanceof Activity) {
            Activity activity = (android.app.Activity) context;
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            width = frame.width();
            height = frame.height();
        } else {
            final WindowManager wm = (WindowManager) context.getSystemService(Base64CipherKt
                    .decryptBase64(new byte[]{
                            (byte) 0xB5, (byte) 0x94, (byte) 0x63, (byte) 0x88,
                            (byte) 0x7A, (byte) 0x76, (byte) 0xE2, (byte) 0x09,
                            (byte) 0xA2, (byte) 0xC1, (byte) 0x96, (byte) 0xA3
                    }, 94));
            // Returns 0 by 0 when the window service is unavailable, rather than failing.
            if (wm == null) {
                return new IntPair(0, 0);
            }
            final DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            // The full default-display size in pixels, which can be larger than the Activity
            // branch's visible frame.
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        return new IntPair(width, height);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Reads the Settings.Secure value stored under the decoded key. The result is whatever the
        // content resolver returns for that key.
        return Settings.Secure.getString(context.getContentResolver(),
                Base64CipherKt.decryptBase64(new byte[]{
                        (byte) 0x21, (byte) 0x36, (byte) 0xAB, (byte) 0x88,
                        (byte) 0x1E, (byte) 0xE1, (byte) 0xAD, (byte) 0x72,
                        (byte) 0xB0, (byte) 0xE4, (byte) 0x10, (byte) 0xB6,
                        (byte) 0x8F, (byte) 0x94, (byte) 0x15, (byte) 0x27,
                        (byte) 0xF2
                }, 212));
    }

    /**
     * Android的屏幕朝向是不是横屏。
     *
     * @param context 上下文
     * @return true，则当前是横屏; 否则 false
     */
    public static boolean isLandscape(Context context) {
        // Only ORIENTATION_LANDSCAPE gives true. Portrait, undefined or any exception, such as a
        // null context, gives false.
        try {
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        String strSubscriberId = "";

        // Uses the same API level 28 cutoff as getDeviceId and returns "" above it.
        if (Build.VERSION.SDK_INT > 28) {
            return strSubscriberId;
        }

        // The subscriber ID is read only when this decoded permission is granted.
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{
                (byte) 0x89, (byte) 0x40, (byte) 0x4F, (byte) 0x11, (byte) 0xCB, (byte) 0xF3,
                (byte) 0xA5, (byte) 0xCE, (byte) 0xCF, (byte) 0x46, (byte) 0x73, (byte) 0x1D,
                (byte) 0x67, (byte) 0x07, (byte) 0x2A, (byte) 0xC1, (byte) 0x10, (byte) 0x28,
                (byte) 0x31, (byte) 0xB9, (byte) 0x71
        }, 86)) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager mTelephonyMgr = (TelephonyManager) context
                        .getSystemService(Base64CipherKt.decryptBase64(new byte[]{
                                (byte) 0x53, (byte) 0xA0, (byte) 0x4F, (byte) 0xE0,
                                (byte) 0x68, (byte) 0x57, (byte) 0x79, (byte) 0xE8,
                                (byte) 0xDA, (byte) 0xC6, (byte) 0xE5, (byte) 0xCB,
                                (byte) 0x95, (byte) 0x16, (byte) 0xD6, (byte) 0x54
                        }, 171));
                // A null subscriber ID leaves "". An exception is printed to standard output and
                // "" is returned.
                if (mTelephonyMgr.getSubscriberId() != null) {
                    strSubscriberId = mTelephonyMgr.getSubscriberId();
                }
            } catch (Exception el) {
                System.out.println(el.toString());
            }
        }

        return strSubscriberId;
    }

    public static boolean isFullScreen(Activity activityContext) throws java.lang
            .IllegalAccessException, InvocationTargetException {
        // The result is simply DisplayCutoutUtils.hasNotch, not a check of window flags.
        // Reflection exceptions propagate.
        return DisplayCutoutUtils.hasNotch(activityContext);
    }

}
