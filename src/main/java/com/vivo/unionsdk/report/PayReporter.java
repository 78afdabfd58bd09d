/*
 * Builds and sends reporting events. reportEvent turns a list of values into numbered parameters
 * under an event name. The reportWithDefaults overloads fill in the package's user id, token and
 * app type from UserInfoManager and UnionSdkManager, then hand everything to DeviceInfoReporter.
 * reportPayInfo posts payment details through DataLoader, and its listener reports the outcome
 * through reportAppInfo, which ends up in reportEvent.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.sdkplugin.account.UserInfoManager;
import com.vivo.unionsdk.AppConfig;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.net.CookieReporter;
import com.vivo.unionsdk.cookie.UnionSdkManager;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.ResponseData;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayReporter {

    /**
     * The body is empty, so calling this has no effect.
     */
    public static void reportNothing(Context context, String value) {
    }

    public static void reportAppInfo(Context context, boolean success, String message) {
        buildAndReportAppInfo(context, success, message);
    }

    /**
     * Nothing is reported if the app's version name cannot be read. Any exception while reading
     * the network type or sending the event is swallowed, so callers never see a failure. The four
     * values become numbered parameters 1 to 4 in the order version, status, message, network.
     */
    private static void buildAndReportAppInfo(final Context context, boolean success, String message) {
        String eventName = StringDecoder.decodeString(new byte[]{}, 56);
        String versionName;
        try {
            versionName = Helpers.getAppVersionName(context, context.getPackageName());
        } catch (Exception ignore) {
            return;
        }
        String initInfo = success ? Base64CipherKt.decryptBase64(new byte[]{}, 79) : StringDecoder.decodeString(new byte[]{}, 255);
        try {
            String net = NetworkUnit.getConnectionType(context);
            reportEvent(context, eventName, versionName, initInfo, message, net);
        } catch (Exception ignore) {
        }
    }

    public static void clearCookies(Context context) {
        CookieReporter.clearAllCookies();
    }

    public static void reportEvent(Context context, String eventName, String... values) {
        // Returns without reporting when the event name is empty or the context is null.
        if (TextUtils.isEmpty(eventName) || context == null) {
            return;
        }
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put(StringDecoder.decodeString(new byte[]{}, 116), eventName);
        // Values go under numbered keys, starting at 1.
        int i = 1;
        while (i <= values.length) {
            // For example, values ("a", "b") produce the prefix plus "1" mapped to "a" and the
            // prefix plus "2" mapped to "b". With no values, only the event name entry is sent.
            eventParams.put(StringDecoder.decodeString(new byte[]{}, 82) + i, values[i - 1]);
            i++;
        }
        reportWithDefaults(eventParams, context);
    }

    /**
     * When no user info is stored for the package, the user id and token are passed on as null.
     * Reporting is always enabled on this path.
     */
    public static void reportWithDefaults(HashMap<String, String> params, Context context) {
        String packageName = context.getPackageName();
        String token = null;
        String userId = null;
        PluginConfig userInfo = UserInfoManager.getInstance().getUserInfoByPackage(packageName);
        if (userInfo != null) {
            userId = userInfo.resolveId();
            token = userInfo.getToken();
        }
        int appType = UnionSdkManager.getAppTypeOf(context, packageName);
        reportWithDefaults(params, context, appType, packageName, userId, token, true);
    }

    /**
     * The token is passed on as null through the boolean overload.
     */
    public static void reportWithDefaults(HashMap<String, String> params, Context context, int appType, String packageName, String userId) {
        reportWithDefaults(params, context, appType, packageName, userId, true);
    }

    public static void reportWithDefaults(HashMap<String, String> params, Context context, int appType, String packageName, String userId, String token) {
        reportWithDefaults(params, context, appType, packageName, userId, token, true);
    }

    public static void reportWithDefaults(HashMap<String, String> params, Context context, int appType, String packageName, String userId, boolean enabled) {
        DeviceInfoReporter.reportDeviceInfo(params, context, appType, packageName, userId, null, enabled);
    }

    public static void reportWithDefaults(HashMap<String, String> params, Context context, int appType, String packageName, String userId, String token, boolean enabled) {
        DeviceInfoReporter.reportDeviceInfo(params, context, appType, packageName, userId, token, enabled);
    }

    /**
     * The transaction number and the CP order number are added only when they are non-empty. The
     * remaining entries are always added, even if their values are null.
     */
    public static void reportPayInfo(final Context context, VivoPayInfo payInfo) {
        HashMap<String, String> eventParams = new HashMap<String, String>();
        DeviceInfoReporter.addDeviceIds(eventParams, context);
        String phoneModel = Device.getProductName();
        eventParams.put(Base64CipherKt.decryptBase64(new byte[]{}, 121), phoneModel);
        eventParams.put(StringDecoder.decodeString(new byte[]{}, 200), StringDecoder.decodeString(new byte[]{}, 80));
        String appId = payInfo.getAppId();
        eventParams.put(StringDecoder.decodeString(new byte[]{}, 57), appId);
        if (!TextUtils.isEmpty(payInfo.getTransNo())) {
            String transNo = payInfo.getTransNo();
            eventParams.put(StringDecoder.decodeString(new byte[]{}, 78), transNo);
        }
        if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            String cpOrderNo = payInfo.getCpOrderNo();
            eventParams.put(StringDecoder.decodeString(new byte[]{}, 156), cpOrderNo);
        }
        String channel = ChannelInfoManager.getInstance().getChannel();
        eventParams.put(StringDecoder.decodeString(new byte[]{}, 232), channel);
        String eventName = StringDecoder.decodeString(new byte[]{}, 50);
        eventParams.put(eventName, Base64CipherKt.decryptBase64(new byte[]{}, 39));
        DataLoadListener loadListener = new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(ResponseData response) {
                // Success requires a non-null response with code 200, and then the channel is
                // reported as the message. Any other response is reported as a failure with its
                // message, or an empty string when there is no response.
                if (response != null && response.getCode() == 200) {
                    PayReporter.reportAppInfo(context, true, ChannelInfoManager.getInstance().getChannel());
                } else {
                    String msg = response == null ? "" : response.getMessage();
                    PayReporter.reportAppInfo(context, false, msg);
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                String msg = error.getMessage();
                PayReporter.reportAppInfo(context, false, msg);
            }
        };
        DataParser dataParser = new DataParser() {
            @Override
            public ResponseData parseData(JSONObject json) throws JSONException {
                // A null JSON object yields a null result. Message and code are each set only
                // after a has() check, so a missing field leaves the ResponseData default. A
                // non-integer code makes getInt throw a JSONException, which propagates to the
                // caller.
                if (json != null) {
                    ResponseData result = new ResponseData();
                    boolean hex = json.has(Base64CipherKt.decryptBase64(new byte[]{}, 236));
                    if (hex) {
                        String hex2 = json.getString(StringDecoder.decodeString(new byte[]{}, 64));
                        result.setMessage(hex2);
                    }
                    boolean hex3 = json.has(StringDecoder.decodeString(new byte[]{}, 136));
                    if (hex3) {
                        String hex4 = Base64CipherKt.decryptBase64(new byte[]{}, 33);
                        int code = json.getInt(hex4);
                        result.setCode(code);
                    }
                    return result;
                }
                return null;
            }
        };
        DataLoader.load(AppConfig.url, eventParams, loadListener, dataParser);
    }
}
