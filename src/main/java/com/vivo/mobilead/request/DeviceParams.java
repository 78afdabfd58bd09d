/*
 * Builds ad request URLs and parameter maps. appendParams and replacePlaceholders call each other:
 * a parameter value containing a delimiter is split, its first part is appended as that parameter,
 * and the remainder is parsed as name/value pairs, each appended in turn, so nested values expand
 * recursively. fillDeviceInfo fills a caller's map with OS, screen, network, identifier and SDK
 * entries, mostly URL-encoded. filterKeys copies a chosen subset of such a map.
 */
package com.vivo.mobilead.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.AccountSettings;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.ValidUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class DeviceParams {
    /**
     * The single zero-length array returned by getEmptyArray, so every caller gets the same
     * instance.
     */
    private static String[] EMPTY_STRINGS = {};

    /**
     * Appends each non-null key of macros through appendParams, in the map's iteration order; a
     * null url or null macros returns url unchanged. Afterwards a url containing one decoded token
     * is returned as is; otherwise the first match of another decoded pattern is replaced, and
     * replaceFirst treats that pattern as a regular expression.
     */
    public static String replacePlaceholders(String url, Map<String, String> macros) {
        if (url == null || macros == null) return url;
        for (Map.Entry<String, String> entry : macros.entrySet()) {
            String paramName = entry.getKey();
            String paramValue = entry.getValue();
            if (paramName != null) {
                url = appendParams(url, paramName, paramValue);
            }
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 11))) return url;
        url = url.replaceFirst(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 13));
        return url;
    }

    /**
     * Returns url, a decoded separator, the encoded name, a second separator and the encoded
     * value. A null name returns url unchanged; a null value skips encoding and concatenation
     * writes the text null.
     */
    private static String appendEncodedParam(String url, String parmName, String parmValue) {
        if (parmName == null) {
            return url;
        }
        try {
            // If encoding throws, the stack trace is printed and the raw name is used, so the url
            // is still built.
            parmName = URLEncoder.encode(parmName, Base64CipherKt.decryptBase64(new byte[]{}, 182));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (parmValue != null) {
            try {
                parmValue = URLEncoder.encode(parmValue, StringDecoder.decode(new byte[]{}, 22));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url + StringDecoder.decode(new byte[]{}, 233) + parmName + Base64CipherKt.decryptBase64(new byte[]{}, 40) + parmValue;
    }

    /**
     * Maps the regex's first group to its second for every match; a null or blank string gives an
     * empty map. A repeated name keeps its last value, and because the result is a HashMap, the
     * pairs are later appended in an order unrelated to the string.
     */
    private static Map<String, String> parseQueryString(String queryString) {
        Map<String, String> params = new HashMap<String, String>();
        if (queryString == null || queryString.trim().length() <= 0) {
            return params;
        }

        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 213));
        Matcher matcher = pattern.matcher(queryString);

        while (matcher.find()) {
            String name = matcher.group(1);
            String value = matcher.group(2);
            params.put(name, value);
        }

        return params;
    }

    public static String appendParams(String url, String parmName, String parmValue) {
        // An empty or null name leaves url unchanged; a null or blank value is never split.
        if (TextUtils.isEmpty(parmName)) return url;
        String path = null;
        String[] arrays = null;
        if (parmValue != null && parmValue.trim().length() > 0) {
            // split treats the decoded delimiter as a regular expression and drops trailing empty
            // parts, so a value that only ends with the delimiter yields one part and is appended
            // whole.
            arrays = parmValue.split(StringDecoder.decode(new byte[]{}, 146));
        }
        if (arrays != null && arrays.length > 1) {
            // The first part is the value itself, the remainder holds further parameters to apply
            path = appendEncodedParam(url, parmName, arrays[0]);
            // The substring skips the first part and exactly one following character, then parses
            // the rest as pairs; replacePlaceholders appends each pair through appendParams, which
            // can split its value again.
            Map<String, String> macros = parseQueryString(parmValue.substring(arrays[0].length() + 1));
            path = replacePlaceholders(path, macros);
        } else {

            path = appendEncodedParam(url, parmName, parmValue);
        }
        return path;
    }

    /**
     * 填充SDK 默认参数
     */
    public static void fillDeviceInfo(Map<String, String> map) {
        // A null map is ignored. Every put runs in one try block, so an exception part way through
        // stops the remaining entries while those already put stay in the map.
        if (map == null) {
            return;
        }
        try {
            map.put(StringDecoder.decode(new byte[]{}, 172), urlEncode(Build.VERSION.RELEASE));
            map.put(Base64CipherKt.decryptBase64(new byte[]{}, 4), urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
            map.put(StringDecoder.decode(new byte[]{}, 22), urlEncode(String.valueOf(Build.MANUFACTURER)));
            map.put(StringDecoder.decode(new byte[]{}, 247), urlEncode(String.valueOf(System.currentTimeMillis())));
            map.put(Base64CipherKt.decryptBase64(new byte[]{}, 108), SystemUtils.getProductName());
            Context context = AppContextManager.getInstance().getContext();
            // Screen, model, network and identifier entries need an application context and are
            // left out entirely when none has been set.
            if (context != null) {
                map.put(StringDecoder.decode(new byte[]{}, 99), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getScreenWidth())));
                map.put(StringDecoder.decode(new byte[]{}, 185), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getScreenHeight())));
                map.put(Base64CipherKt.decryptBase64(new byte[]{}, 255), urlEncode(DeviceInfo.getInstance(context).getModel()));
                map.put(Base64CipherKt.decryptBase64(new byte[]{}, 78), String.valueOf(DeviceInfo.getInstance(context).getDensityDpi()));
                map.put(Base64CipherKt.decryptBase64(new byte[]{}, 216), String.valueOf(DeviceInfo.getInstance(context).getDensity()));
                // String.valueOf turns a null address into the text null before it is encoded.
                String ip = String.valueOf(ValidUtils.getIpAddress(AppContextManager.getInstance().getContext()));
                ip = urlEncode(ip);
                map.put(Base64CipherKt.decryptBase64(new byte[]{}, 226), ip);
                map.put(StringDecoder.decode(new byte[]{}, 47), urlEncode(DeviceInfo.getInstance(context).getMacAddress()));
                map.put(Base64CipherKt.decryptBase64(new byte[]{}, 28), AccountSettings.getInstance().getUserAgent());
                String imeiMd5 = DeviceInfo.getInstance(context).getImeiMd5();
                if (!TextUtils.isEmpty(imeiMd5)) {
                    map.put(StringDecoder.decode(new byte[]{}, 194), urlEncode(imeiMd5));
                }
                String imei = AccountSettings.getInstance().getImei();
                if (!TextUtils.isEmpty(imei)) {
                    map.put(StringDecoder.decode(new byte[]{}, 82), urlEncode(imei));
                }
                map.put(StringDecoder.decode(new byte[]{}, 72), DeviceInfo.getInstance(context).getNetworkType());
                map.put(Base64CipherKt.decryptBase64(new byte[]{}, 118), String.valueOf(DeviceInfo.getInstance(context).getOrientation()));
                // Built by the same decode call as the SDK_INT entry above, so when a context
                // exists this OS level replaces that value.
                map.put(Base64CipherKt.decryptBase64(new byte[]{}, 4), String.valueOf(DeviceInfo.getInstance(context).getOsLevel()));
                map.put(StringDecoder.decode(new byte[]{}, 37), DeviceInfo.getInstance(context).getAndroidId());
            }

            // These fixed entries are added whether or not a context exists.
            map.put(StringDecoder.decode(new byte[]{}, 105), String.valueOf(6151));
            map.put(Base64CipherKt.decryptBase64(new byte[]{}, 56), Base64CipherKt.decryptBase64(new byte[]{}, 126));
            map.put(StringDecoder.decode(new byte[]{}, 225), String.valueOf(3));
            map.put(Base64CipherKt.decryptBase64(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 232));
            map.put(StringDecoder.decode(new byte[]{}, 67), urlEncode(String.valueOf(AppContextManager.getInstance().getAppId())));
            // Without a context the account setting is not read, so the empty string forces the
            // configured version.
            String sdkVersion = "";
            if (context != null) {
                sdkVersion = AccountSettings.getInstance().getSdkVersion();
            }
            // An empty account version, or one equal to a decoded sentinel, is replaced by the
            // configured version; only on this path is the permission entry written.
            if (TextUtils.isEmpty(sdkVersion) || Base64CipherKt.decryptBase64(new byte[]{}, 215).equals(sdkVersion)) {
                sdkVersion = ConfigManager.getInstance().getSdkVersion();
                // The permission state is only reported when falling back to the configured value
                if (context != null) {
                    int permissionCheck;
                    // From API 23 (M) checkSelfPermission is used; older levels check the
                    // permission for this process's own pid and uid. Either way the result is
                    // written as 1 when granted and 0 otherwise.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        permissionCheck = context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 161));
                    } else {
                        permissionCheck = context.checkPermission(StringDecoder.decode(new byte[]{}, 86), android.os.Process.myPid(),
                                android.os.Process.myUid());
                    }
                    boolean state = permissionCheck == PackageManager.PERMISSION_GRANTED;
                    map.put(StringDecoder.decode(new byte[]{}, 66), String.valueOf(state ? 1 : 0));
                }
            }
            map.put(StringDecoder.decode(new byte[]{}, 51), urlEncode(sdkVersion));

            map.put(Base64CipherKt.decryptBase64(new byte[]{}, 71), urlEncode(AccountSettings.getInstance().getAppVersion()));
            // Zero means no display time has been recorded, so the entry is omitted.
            if (DisplayUtils.getLastDisplayTime() != 0) {
                map.put(Base64CipherKt.decryptBase64(new byte[]{}, 234), String.valueOf(DisplayUtils.getLastDisplayTime()));
            }
            String udid = AccountSettings.getInstance().getUdid();
            if (!TextUtils.isEmpty(udid)) {
                map.put(StringDecoder.decode(new byte[]{}, 1), udid);
            }
            // The OAID and its status are added only for a non-empty OAID; the status uses the
            // same decode call as the IP entry, so it replaces the IP value in that case.
            String oaid = AccountSettings.getInstance().getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                map.put(Base64CipherKt.decryptBase64(new byte[]{}, 80), urlEncode(oaid));
                if (context != null) {
                    map.put(Base64CipherKt.decryptBase64(new byte[]{}, 226), String.valueOf(DeviceInfo.getInstance(context).getOaidStatus()));
                }
            }
            // These account identifiers are put unencoded, even when empty or null.
            map.put(StringDecoder.decode(new byte[]{}, 246), AccountSettings.getInstance().getVaid());
            map.put(StringDecoder.decode(new byte[]{}, 230), AccountSettings.getInstance().getAaid());
            map.put(Base64CipherKt.decryptBase64(new byte[]{}, 58), AccountSettings.getInstance().getDeviceId());
            map.put(Base64CipherKt.decryptBase64(new byte[]{}, 107), String.valueOf(AccountSettings.getInstance().getDeviceIdType()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes with a decoded charset name; any exception returns s unchanged rather than failing
     * the caller.
     */
    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, StringDecoder.decode(new byte[]{}, 143));
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Returns a new map holding only the listed keys present in params, copying null values too.
     * Null or empty params, null keys or an empty key array give an empty map, and a key listed
     * twice is simply put twice.
     */
    public static Map<String, String> filterKeys(Map<String, String> params, String[] keys) {
        Map<String, String> result = new HashMap<String, String>();
        if (params != null && !params.isEmpty() && keys != null) {
            if (keys.length <= 0) {
                return result;
            }
            for (String key : keys) {
                if (params.containsKey(key)) {
                    result.put(key, params.get(key));
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Returns the shared instance rather than a new array; with zero length it has no elements
     * that could be changed.
     */
    public static String[] getEmptyArray() {
        return EMPTY_STRINGS;
    }
}
