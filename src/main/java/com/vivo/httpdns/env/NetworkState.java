/*
 * Tracks the device's current connection in process-wide static state. refreshNetworkType and
 * refreshNetworkDetail each query the active NetworkInfo through getActiveNetworkInfo. They then
 * store either a numeric class code (from classifyNetwork) or a descriptive string (from
 * describeNetwork) in atomic holders. The boolean queries and getters only read those holders, so
 * they report whatever the last refresh or markOtherNetwork stored, or the initial values before
 * any refresh. The two refresh methods are independent, so a caller needing both the code and the
 * detail to be current must call both. The TelephonyManager lookups and the int-to-address
 * formatter do not touch the stored state.
 */
package com.vivo.httpdns.env;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import com.vivo.httpdns.log.HttpDnsLogger;

public final class NetworkState {
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_CONNECTED = 6;
    public static final int TYPE_OTHER = 5;
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_WIFI = 1;

    private static final int TYPE_DISCONNECTED = -4;
    private static final int TYPE_UNAVAILABLE = -5;
    private static final int SUBTYPE_HSPA = 10;
    private static final int SUBTYPE_GSM = 16;
    private static final int SUBTYPE_TD_SCDMA = 17;
    private static final int SUBTYPE_IWLAN = 18;
    private static final int SUBTYPE_NR = 20;

    /**
     * Shared across threads; the atomic holders give readers the latest value without locking,
     * though no method updates more than one holder together. It starts at TYPE_UNKNOWN (-1) until
     * the first refreshNetworkType.
     */
    private static AtomicInteger networkType = new AtomicInteger(-1);
    /**
     * Null until the first refreshNetworkDetail; after that, an empty string means no active or
     * connected network was found.
     */
    private static AtomicReference<String> networkDetail = new AtomicReference<>(null);
    private static AtomicReference<String> carrierName = new AtomicReference<>(null);
    private static final String TAG = Base64CipherKt.decode(new byte[]{}, 239);

    /**
     * Reads the same stored code as getNetworkType.
     */
    public static int getNetworkTypeCode() {
        return networkType.get();
    }

    public static int getNetworkType() {
        return networkType.get();
    }

    public static boolean is4GNetwork() {
        return networkType.get() == TYPE_4G;
    }

    /**
     * Negative codes count as no network: -1 when no NetworkInfo was found, and classifyNetwork's
     * -4 (not connected) and -5 (not available).
     */
    public static boolean hasNetwork() {
        return networkType.get() > TYPE_UNKNOWN;
    }

    private static boolean isWifiConnected() {
        return networkType.get() == TYPE_WIFI;
    }

    /**
     * Any non-negative code other than Wi-Fi counts as mobile, so TYPE_OTHER (5) and 6 also make
     * this true.
     */
    public static boolean isMobileNetwork() {
        return networkType.get() > TYPE_UNKNOWN && networkType.get() != TYPE_WIFI;
    }

    public static boolean isWifi() {
        return networkType.get() == TYPE_WIFI;
    }

    /**
     * classifyNetwork also returns 6 for the NR mobile subtype, so such a link satisfies this
     * check.
     */
    public static boolean isConnectedNetwork() {
        return networkType.get() == TYPE_CONNECTED;
    }

    /**
     * The stored 5 persists until the next refreshNetworkType overwrites it.
     */
    public static void markOtherNetwork() {
        networkType.set(TYPE_OTHER);
    }

    /**
     * Labels are fixed per code; codes without a case, such as 5, -4 and -5, all get the default
     * label.
     */
    public static String getNetworkTypeName(int code) {
        switch (code) {
            case TYPE_UNKNOWN:
                return StringDecoder.decode(new byte[]{}, 225);
            case TYPE_WIFI:
                return Base64CipherKt.decode(new byte[]{}, 72);
            case TYPE_2G:
                return StringDecoder.decode(new byte[]{}, 128);
            case TYPE_3G:
                return Base64CipherKt.decode(new byte[]{}, 241);
            case TYPE_4G:
                return StringDecoder.decode(new byte[]{}, 160);
            case TYPE_CONNECTED:
                return StringDecoder.decode(new byte[]{}, 149);
            default:
                return StringDecoder.decode(new byte[]{}, 111);
        }
    }

    public static String getNetworkDetail() {
        return networkDetail.get();
    }

    public static String getCarrierName() {
        return carrierName.get();
    }

    /**
     * Returns null when the system service lookup yields no TelephonyManager; otherwise returns
     * the operator name that the manager reports.
     */
    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 10));
        return manager != null ? manager.getNetworkOperatorName() : null;
    }

    /**
     * Falls back to TYPE_UNKNOWN (-1) when no TelephonyManager is available.
     */
    public static int getPhoneType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Base64CipherKt.decode(new byte[]{}, 117));
        return manager != null ? manager.getPhoneType() : TYPE_UNKNOWN;
    }

    /**
     * Reads the int low byte first and joins the four octets with fixed separators; for example,
     * 0x0100A8C0 yields 192, 168, 0 and 1 in that order. Masking each shifted value with 0xFF also
     * drops the sign extension of the last arithmetic shift when the top byte is 128 or more.
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + Base64CipherKt.decode(new byte[]{}, 198) + ((i >> 8) & 0xFF)
                + StringDecoder.decode(new byte[]{}, 129) + ((i >> 16) & 0xFF)
                + StringDecoder.decode(new byte[]{}, 177)
                + (i >> 24 & 0xFF);
    }

    /**
     * desense is passed through to describeNetwork, which adds the Wi-Fi SSID or the mobile extra
     * info only when it is true.
     */
    public static void refreshNetworkDetail(Context context, boolean desense) {
        NetworkInfo netInfo = getActiveNetworkInfo(context);
        if (netInfo == null) {
            // An empty string, not null, records that a refresh happened but no active network was
            // found.
            networkDetail.set("");
        } else {
            networkDetail.set(describeNetwork(netInfo, context, desense));
        }
    }

    public static void refreshNetworkType(Context context) {
        NetworkInfo netInfo = getActiveNetworkInfo(context);
        if (netInfo == null) {
            // No active NetworkInfo, or a failed lookup, is recorded as TYPE_UNKNOWN, which
            // hasNetwork treats as offline.
            networkType.set(TYPE_UNKNOWN);
        } else {
            networkType.set(classifyNetwork(netInfo));
        }
    }

    // Maps the connection type and mobile subtype to one of the TYPE_* codes.
    public static int classifyNetwork(NetworkInfo netInfo) {
        // Connection is checked before availability, so a network that is neither connected nor
        // available yields -4, not -5.
        if (!netInfo.isConnected()) {
            return TYPE_DISCONNECTED;
        }
        if (!netInfo.isAvailable()) {
            return TYPE_UNAVAILABLE;
        }
        int type = netInfo.getType();
        // WiMAX is grouped with Wi-Fi here.
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX) {
            return TYPE_WIFI;
        }
        if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (netInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                // The locally defined subtype numbers (16, 10, 17, 18, 20) are matched as raw
                // values alongside the TelephonyManager constants.
                case SUBTYPE_GSM:
                    return TYPE_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case SUBTYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case SUBTYPE_TD_SCDMA:
                    return TYPE_3G;
                case SUBTYPE_NR:
                    // The NR subtype yields 6, the same value as TYPE_CONNECTED, so
                    // isConnectedNetwork and isMobileNetwork both report true for it.
                    return 6;
                case TelephonyManager.NETWORK_TYPE_LTE:
                // Subtype 18 is classed together with LTE as TYPE_4G.
                case SUBTYPE_IWLAN:
                    return TYPE_4G;
                default:
                    // Mobile subtypes not listed above are matched by name, case-insensitively,
                    // against three fixed names that count as 3G; anything else falls through to
                    // TYPE_OTHER.
                    String subTypeName = netInfo.getSubtypeName();
                    if (subTypeName.equalsIgnoreCase(Base64CipherKt.decode(new byte[]{}, 25))
                            || subTypeName.equalsIgnoreCase(Base64CipherKt.decode(new byte[]{}, 15))
                            || subTypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 144))) {
                        return TYPE_3G;
                    }
                    break;
            }
        } else {
            // Connected networks that are neither Wi-Fi/WiMAX nor mobile are TYPE_OTHER.
            return TYPE_OTHER;
        }
        return TYPE_OTHER;
    }

    /**
     * Only a CONNECTED NetworkInfo gets a description; any other state yields an empty string.
     * Unlike classifyNetwork, only TYPE_WIFI takes the Wi-Fi branch, so WiMAX falls to the final
     * generic label.
     */
    private static String describeNetwork(NetworkInfo info, Context context, boolean desense) {
        if (info.getState() != NetworkInfo.State.CONNECTED) {
            return "";
        }
        String detail;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            // The fixed Wi-Fi label is assigned before the try block. A missing WifiManager,
            // missing connection info or a thrown exception therefore all still return that label.
            detail = StringDecoder.decode(new byte[]{}, 178);
            if (desense) {
                try {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                            .getSystemService(Base64CipherKt.decode(new byte[]{}, 71));
                    if (wifiManager == null) {
                        return detail;
                    }
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo == null) {
                        return detail;
                    }
                    detail = wifiInfo.getSSID();
                } catch (Exception e) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 186),
                                Base64CipherKt.decode(new byte[]{}, 56) + e);
                    }
                }
            }
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            detail = Base64CipherKt.decode(new byte[]{}, 21);
            if (desense) {
                // With desense on, the mobile detail becomes the extra info and the subtype name,
                // joined by a fixed separator.
                detail = info.getExtraInfo() + Base64CipherKt.decode(new byte[]{}, 143) + info.getSubtypeName();
            }
        } else {
            detail = StringDecoder.decode(new byte[]{}, 54);
        }
        if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 52), Base64CipherKt.decode(new byte[]{}, 88) + detail);
        }
        return detail;
    }

    /**
     * The service lookup and the query are each wrapped separately. Either failure, or a missing
     * ConnectivityManager, returns null, which both refresh methods treat as no network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo activeNetworkInfo = null;
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Base64CipherKt.decode(new byte[]{}, 222));
        } catch (Throwable t) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 90),
                        StringDecoder.decode(new byte[]{}, 76), t);
            }
        }
        if (connectivityManager == null) {
            return null;
        }
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.debug(StringDecoder.decode(new byte[]{}, 65),
                        StringDecoder.decode(new byte[]{}, 98), e);
            }
        }
        return activeNetworkInfo;
    }

    public static void prepareNetwork(Context context, boolean needDetail) {

    }
}
