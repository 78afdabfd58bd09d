package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Whether the SDK may reach its server now (a connected network), and the device's own address. */
public final class ValidUtils {

    private ValidUtils() {
    }

    /** 0 without a connected network, else 1 on Wi-Fi and 2 on any other network. */
    public static int check(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The network kind: 100 on Wi-Fi, 2 on any other network, 0 without one. */
    public static int getNetworkType(Context context) {
        int network = check(context);
        return network == 1 ? 100 : network;
    }

    public static boolean isNetworkConnected(Context context) {
        return check(context) != 0;
    }

    /** True when a request can't go out: no connected network. */
    public static boolean isInvalid(Context context) {
        return check(context) == 0;
    }

    /** True when a tracking request can't go out: no connected network. */
    public static boolean isRequestBlocked(Context context) {
        return isInvalid(context);
    }

    /** The first IPv4 address of this device that isn't a loopback one, or "". */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
