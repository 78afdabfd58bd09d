/*
 * Moves values between the Android WebView cookie store and SDK objects. parseCookies turns the
 * cookie string for a URL into a key/value map, which parsePayCookie and parseUpdateCookie read
 * into a PayConfig or a PluginConfig. In the other direction, restoreCookies and reportWebStat use
 * buildCookieParams (device ids, product name, a timestamp and a signature, each encoded) and
 * writeCookies to store values back as cookies. They only act on URLs accepted by
 * UrlChecker.isTrustedUrl. clearAllCookies and getCookie2 wrap the CookieManager singleton
 * directly.
 */
package com.vivo.unionsdk.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.unionsdk.AppConfig;
import com.vivo.unionsdk.cache.DeviceIdInfo;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.PayConfig;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class CookieReporter {

    /**
     * Any key missing from the cookie map reaches the PayConfig constructor as null, because
     * HashMap.get returns null for absent keys.
     */
    public static PayConfig parsePayCookie(String url) {
        Map<String, String> cookies = parseCookies(url);
        String test = cookies.get(Base64CipherKt.decryptBase64(new byte[]{}, 4));
        String flag = cookies.get(StringDecoder.decodeString(new byte[]{}, 121));
        String amount = cookies.get(StringDecoder.decodeString(new byte[]{}, 68));
        return new PayConfig(test, flag, amount);
    }

    public static PluginConfig parseUpdateCookie(String url) {
        Map<String, String> cookies = parseCookies(url);
        String aid = cookies.get(StringDecoder.decodeString(new byte[]{}, 250));
        String did = cookies.get(Base64CipherKt.decryptBase64(new byte[]{}, 180));
        String ttId = cookies.get(Base64CipherKt.decryptBase64(new byte[]{}, 173));
        String bidInfo = cookies.get(StringDecoder.decodeString(new byte[]{}, 136));
        String cId = cookies.get(StringDecoder.decodeString(new byte[]{}, 241));
        String s = Base64CipherKt.decryptBase64(new byte[]{}, 73);
        // This string is only written to the debug log; the returned config is built from the
        // individual values below.
        String today = (s + ttId + Base64CipherKt.decryptBase64(new byte[]{}, 164) + did + StringDecoder.decodeString(new byte[]{}, 206) + bidInfo + Base64CipherKt.decryptBase64(new byte[]{}, 114) + aid);
        LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 158), today);
        PluginConfig config = new PluginConfig();
        config.setAppVersion(bidInfo);
        config.setPackageName(ttId);
        config.setExtraId(did);
        config.setToken(aid);
        // TextUtils.equals treats two nulls as equal, so the alias is left unset both when the two
        // cookie values match and when both are absent.
        if (!TextUtils.equals(cId, ttId)) {
            config.setAlias(cId);
        }
        return config;
    }

    /**
     * Returns an empty map, never null, when the store has no cookie for the URL. A pair is kept
     * only if splitting it yields exactly two parts, so a pair without a separator, or with more
     * than one, is dropped. The key is trimmed and the value is not. A repeated key keeps its last
     * value.
     */
    private static Map<String, String> parseCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url);
        Map<String, String> ret = new HashMap<String, String>();
        if (TextUtils.isEmpty(cookie)) {
            return ret;
        }
        String[] pairs = cookie.split(Base64CipherKt.decryptBase64(new byte[]{}, 139));
        int lPadding = 0;
        while (lPadding < pairs.length) {
            String cookiePair = pairs[lPadding];
            if (!TextUtils.isEmpty(cookiePair)) {
                String[] keyValue = cookiePair.split(Base64CipherKt.decryptBase64(new byte[]{}, 214));
                if (keyValue.length == 2) {
                    ret.put(keyValue[0].trim(), keyValue[1]);
                }
            }
            lPadding++;
        }
        return ret;
    }

    /**
     * Does nothing for a null context or an untrusted URL. Otherwise it merges build, package,
     * channel and device details into a map and writes it as cookies under a fixed URL.
     */
    public static void reportWebStat(final Context context, String url) {
        if (context == null || !UrlChecker.isTrustedUrl(url)) {
            return;
        }
        HashMap<String, String> eventParams = new HashMap<String, String>();
        // If restoreCookies already wrote signed parameters, the map stays empty apart from the
        // fixed entries added below. Otherwise the signed parameters are built here with null
        // primary and secondary values.
        boolean change = restoreCookies(context, url);
        if (!change) {
            eventParams = buildCookieParams(context, null, null);
        }
        String hotPreferenceSdkInt = String.valueOf(Build.VERSION.SDK_INT);
        eventParams.put(StringDecoder.decodeString(new byte[]{}, 144), hotPreferenceSdkInt);
        String string = Base64CipherKt.decryptBase64(new byte[]{}, 121);
        String release = Build.VERSION.RELEASE;
        eventParams.put(string, release);
        String packageName = context.getPackageName();
        String hex = Base64CipherKt.decryptBase64(new byte[]{}, 2);
        eventParams.put(hex, packageName);
        // The query value is copied only when the URL contains the checked substring and its
        // parsed query map has the checked key. A null map from UrlHelpers skips the step.
        if (!TextUtils.isEmpty(url) && url.contains(Base64CipherKt.decryptBase64(new byte[]{}, 50))) {
            Map<String, String> queryMap = UrlHelpers.getUriQueryMap(url);
            if (queryMap != null && queryMap.containsKey(Base64CipherKt.decryptBase64(new byte[]{}, 103))) {
                String hex2 = queryMap.get(StringDecoder.decodeString(new byte[]{}, 57));
                eventParams.put(StringDecoder.decodeString(new byte[]{}, 145), hex2);
            }
        }
        String flag = String.valueOf(0);
        eventParams.put(Base64CipherKt.decryptBase64(new byte[]{}, 202), flag);
        String packageName1 = Helpers.formatPackageVersion(context);
        eventParams.put(StringDecoder.decodeString(new byte[]{}, 205), packageName1);
        String appVersion = ChannelInfoManager.getInstance().getChannel();
        eventParams.put(Base64CipherKt.decryptBase64(new byte[]{}, 231), appVersion);
        // Chooses between two fixed values depending on whether Helpers.isVivoMobile reports a
        // vivo device.
        String test = Helpers.isVivoMobile() ? StringDecoder.decodeString(new byte[]{}, 111) : Base64CipherKt.decryptBase64(new byte[]{}, 14);
        eventParams.put(StringDecoder.decodeString(new byte[]{}, 18), test);
        eventParams.put(StringDecoder.decodeString(new byte[]{}, 194), StringDecoder.decodeString(new byte[]{}, 233));
        String cookieUrl = Base64CipherKt.decryptBase64(new byte[]{}, 253);
        writeCookies(cookieUrl, eventParams);
    }

    // Reads two values from the page's cookies and writes them back with freshly signed parameters.
    public static boolean restoreCookies(Context context, String cookieUrl) {
        // Returns false, without writing, for a null context, an untrusted URL or an empty cookie.
        // It returns true whenever a cookie existed, even if neither key was found, in which case
        // both values stay empty strings.
        if (context == null || !UrlChecker.isTrustedUrl(cookieUrl)) {
            return false;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(cookieUrl);
        if (TextUtils.isEmpty(cookie)) {
            return false;
        }
        String[] split = cookie.split(Base64CipherKt.decryptBase64(new byte[]{}, 213));
        String primaryValue = "";
        String secondaryValue = "";
        int lPadding = 0;
        while (lPadding < split.length) {
            String pair = split[lPadding];
            if (!TextUtils.isEmpty(pair)) {
                String[] cookiePair = pair.split(StringDecoder.decodeString(new byte[]{}, 41));
                if (cookiePair.length == 2) {
                    String key = cookiePair[0];
                    // Keys are compared after trimming, because pairs after the first usually
                    // begin with a space once the cookie string is split. A later pair with the
                    // same key overwrites an earlier one.
                    if (TextUtils.equals(key.trim(), StringDecoder.decodeString(new byte[]{}, 13))) {
                        primaryValue = cookiePair[1];
                    } else {
                        String key2 = cookiePair[0];
                        if (TextUtils.equals(key2.trim(), Base64CipherKt.decryptBase64(new byte[]{}, 248))) {
                            secondaryValue = cookiePair[1];
                        }
                    }
                }
            }
            lPadding++;
        }
        String url = cookieUrl;
        String hex = Base64CipherKt.decryptBase64(new byte[]{}, 206);
        // URLs containing this substring have their cookies written to a fixed decoded URL instead
        // of the one that was read.
        if (url.contains(hex)) {
            url = StringDecoder.decodeString(new byte[]{}, 100);
        }
        HashMap<String, String> cookieParams = buildCookieParams(context, primaryValue, secondaryValue);
        writeCookies(url, cookieParams);
        return true;
    }

    /**
     * Every value is passed through AppConfig.encode before it is stored. The elapsedRealtime
     * timestamp makes each call's parameter set differ.
     */
    private static HashMap<String, String> buildCookieParams(Context context, String primaryValue, String secondaryValue) {
        HashMap<String, String> params = new HashMap<String, String>();
        addDeviceIds(params, context);
        String test = Device.getProductName();
        String address = AppConfig.encode(test);
        String hex = Base64CipherKt.decryptBase64(new byte[]{}, 185);
        params.put(hex, address);
        String address2 = AppConfig.encode(secondaryValue);
        String decode = StringDecoder.decodeString(new byte[]{}, 25);
        params.put(decode, address2);
        String boodPassword = AppConfig.encode(primaryValue);
        String directory = Base64CipherKt.decryptBase64(new byte[]{}, 89);
        params.put(directory, boodPassword);
        String eventObject = AppConfig.encode(String.valueOf(SystemClock.elapsedRealtime()));
        params.put(StringDecoder.decodeString(new byte[]{}, 43), eventObject);
        // Signing runs after all other entries are in place, so the signature is computed over
        // them. The signed query is the last value added to the map.
        String signedQuery = RequestSigner.buildSignedQuery(context, params);
        params.put(Base64CipherKt.decryptBase64(new byte[]{}, 185), signedQuery);
        return params;
    }

    /**
     * The OAID and VAID entries are added only on API 28 and above. When Device returns no id
     * object, both keys are still added with empty values. The OAID is read only when the id
     * object is a DeviceIdInfo; otherwise its key gets an empty value.
     */
    private static void addDeviceIds(HashMap<String, String> params, Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 28) {
            IdInfo id = Device.getDeviceAvalidIds(context);
            if (id != null) {
                if (id instanceof DeviceIdInfo) {
                    String oAid = ((DeviceIdInfo) id).getOaid();
                    String id2 = AppConfig.encode(oAid);
                    params.put(Base64CipherKt.decryptBase64(new byte[]{}, 116), id2);
                } else {
                    params.put(StringDecoder.decodeString(new byte[]{}, 243), "");
                }
                String oAid2 = id.getVaid();
                String vaId = AppConfig.encode(oAid2);
                params.put(StringDecoder.decodeString(new byte[]{}, 221), vaId);
            } else {
                String decode = StringDecoder.decodeString(new byte[]{}, 198);
                params.put(decode, "");
                String hex = Base64CipherKt.decryptBase64(new byte[]{}, 117);
                params.put(hex, "");
            }
        }
        if (context != null) {
            SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
            // The IMEI is added only when this stored preference flag is true and the API level is
            // below 29. A null context skips the whole block.
            boolean deviceIMEI = preferenceManager.getBoolean(Base64CipherKt.decryptBase64(new byte[]{}, 29), false);
            if (deviceIMEI && sdkInt < 29) {
                String imei = Device.getImei(context);
                String deviceIMEI2 = AppConfig.encode(imei);
                params.put(Base64CipherKt.decryptBase64(new byte[]{}, 15), deviceIMEI2);
            }
        }
    }

    /**
     * Does nothing when the URL or map is null, or the map is empty. Each entry becomes its own
     * setCookie call of key, separator, value and suffix. A null value is concatenated as the text
     * "null".
     */
    private static void writeCookies(String url, Map<String, String> map) {
        if (url != null && map != null && map.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (String key : map.keySet()) {
                String value = map.get(key);
                cookieManager.setCookie(url, key + Base64CipherKt.decryptBase64(new byte[]{}, 60) + value + Base64CipherKt.decryptBase64(new byte[]{}, 35));
            }
        }
    }

    @TargetApi(value = 21)
    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Below API 21 only the older synchronous removeAllCookie exists. From 21 on, removal is
        // asynchronous and has no callback. flush then asks the store to persist its current
        // state.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        cookieManager.flush();
    }

    /**
     * Returns the raw cookie header string that CookieManager stores for the URL, which may be
     * null when none is set.
     */
    public static String getCookie2(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url);
        return cookie;
    }
}
