/*
 * Loads a remote JSON configuration and a list of key strings and keeps them in the static config
 * and keys fields, which the whole process shares. Each HTTP response is decrypted with appKey
 * before use. start and restore first rebuild state from strings cached in MmkvStore, then send
 * their network request, fetchConfig or requestConfig. Both requests run asynchronously through
 * HttpClientManager, so the static fields change on a callback some time after the call returns.
 * fetchConfig also reports results through EventHub and stores an MD5 of the decrypted config.
 */
package app.config.sync;

import android.text.TextUtils;

import com.midavio.EventHub;
import com.deviceinfo.DeviceInfoHelper;

import java.util.HashMap;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.ads.core.sdk.AdManager;
import app.network.http.HttpClientManager;
import app.network.http.HttpHelper;
import app.network.http.HttpResult;
import app.ad.log.ChannelUtils;
import app.ad.log.CryptoUtils;
import app.sdk.base.lib.util.EnvConfig;
import app.ad.log.Logger;
import app.ad.log.MainHandler;
import app.ad.log.Md5Util;
import app.ad.log.MmkvStore;
import app.json.model.Catalog;

import org.json.JSONObject;

public class RemoteConfigManager {

    public static String logTag = StringDecoder.decodeString(new byte[]{}, 153);

    /**
     * Latest parsed configuration. It stays null until start or the fetch callback manages to
     * parse JSON.
     */
    public static Catalog config = null;

    /**
     * Used as a set: parseKeys stores each token with an empty value, so duplicates collapse. This
     * class only adds entries and never removes them.
     */
    public static HashMap<String,String> keys = new HashMap<>();

    /**
     * Key passed to CryptoUtils.decryptBase64 for both responses. It is set once, in the
     * constructor.
     */
    public String appKey;

    public RemoteConfigManager() {
        StringDecoder.decodeString(new byte[]{}, 51);
        appKey = StringDecoder.decodeString(new byte[]{}, 133);
    }


    public final void fetchConfig(String param) {
        // Base URL from EnvConfig depends on the environment. The query appended to it carries the
        // app name, device source and app id.
        String base = EnvConfig.fetchWithEnv(AdManager.getInstance().getAppContext(), false, Base64CipherKt.decryptBase64(new byte[]{}, 249), Base64CipherKt.decryptBase64(new byte[]{}, 123));
        String query = StringDecoder.decodeString(new byte[]{}, 52) + DeviceInfoHelper.getAppName() + Base64CipherKt.decryptBase64(new byte[]{}, 190) + DeviceInfoHelper.getDeviceSource() + Base64CipherKt.decryptBase64(new byte[]{}, 146) + DeviceInfoHelper.getAppId() + StringDecoder.decodeString(new byte[]{}, 23);
        String requestUrl = base + query;

        Logger.logDebug(logTag,  Base64CipherKt.decryptBase64(new byte[]{}, 176) + requestUrl);

        // Posts an empty body. The callback runs later, so code right after this call cannot rely
        // on config being updated.
        HttpClientManager.getInstance().postTextAsync(requestUrl, "", new HttpHelper.Callback2() {
            @Override
            public void onResult(HttpResult result) {
                if (result.getContent() != null) {
                    try {
                        String content = result.getContent();
                        JSONObject obj = new JSONObject(content);
                        // The encrypted payload sits in one JSON field. optString returns an empty
                        // string instead of throwing when that field is absent.
                        String appKeyResponse = obj.optString(StringDecoder.decodeString(new byte[]{}, 184));

                        Logger.logDebug(logTag, Base64CipherKt.decryptBase64(new byte[]{}, 205) + appKeyResponse);

                        // Decrypting before caching means MmkvStore holds the decrypted text
                        // rather than the ciphertext.
                        content = CryptoUtils.decryptBase64(appKeyResponse, appKey);

                        MmkvStore.putString(Base64CipherKt.decryptBase64(new byte[]{}, 221), content);

                        JSONObject config = new JSONObject(content);

                        RemoteConfigManager.config = new Catalog(config);

                        // Hashes the decrypted text, not the encrypted field, so the comparison
                        // follows the config content itself.
                        String md5 = Md5Util.hashString(content);
                        String oldMd5 = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 120), "");
                        // The change event, carrying the encrypted value and the hash, is sent
                        // only when the hash differs from the stored string.
                        if (!oldMd5.equals(md5)) {

                            MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 242), md5);

                            HashMap<String, String> paramsMap = new HashMap<>();
                            paramsMap.put(StringDecoder.decodeString(new byte[]{}, 75), appKeyResponse);
                            paramsMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 19), md5);
                            EventHub.getInstance().event(AdManager.getInstance().getAppContext(), Base64CipherKt.decryptBase64(new byte[]{}, 219), paramsMap);
                        }
                        Logger.logDebug(logTag, Base64CipherKt.decryptBase64(new byte[]{}, 191) + content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This event sits after the try, so it fires whenever content is non-null,
                    // even when parsing failed.
                    EventHub.getInstance().event(AdManager.getInstance().getAppContext(), Base64CipherKt.decryptBase64(new byte[]{}, 201), new HashMap<String, String>());

                } else {
                    EventHub.getInstance().event(AdManager.getInstance().getAppContext(), Base64CipherKt.decryptBase64(new byte[]{}, 134), new HashMap<String, String>());
                }
            }

        }, "");
    }

    public void start() {
        String configString = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 212), "");
        // An empty cache skips parsing, and a cache that fails to parse is ignored. In both cases
        // the network fetch still follows.
        if(!TextUtils.isEmpty(configString)){
            try {
                JSONObject config = new JSONObject(configString);
                RemoteConfigManager.config = new Catalog(config);
            } catch (Exception e) {
            }
        }
        fetchConfig(ChannelUtils.getChannel(AdManager.getInstance().getAppContext()) + Base64CipherKt.decryptBase64(new byte[]{}, 151));
        // One event and one debug log run a second later on the main handler, whether or not the
        // fetch has returned.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventHub.getInstance().event(AdManager.getInstance().getAppContext(), StringDecoder.decodeString(new byte[]{}, 53), new HashMap<String, String>());
                Logger.logDebug(RemoteConfigManager.logTag, Base64CipherKt.decryptBase64(new byte[]{}, 65));
            }
        }, 1000L);


    }

    public final void requestConfig(String param) {
        // Unlike fetchConfig, the param argument is appended to the base URL, and the request is a
        // GET.
        String baseUrl = EnvConfig.fetchWithEnv(AdManager.getInstance().getAppContext(), false, StringDecoder.decodeString(new byte[]{}, 133), StringDecoder.decodeString(new byte[]{}, 155));
        baseUrl += param;

        HttpClientManager.getInstance().getAsync(baseUrl,null, new HttpHelper.Callback2() {
            @Override
            public void onResult(HttpResult result) {
                if (result.getContent() != null) {
                    try {
                        String content = result.getContent();
                        // Here the whole body is the ciphertext, whereas fetchConfig takes it from
                        // a JSON field.
                        content = CryptoUtils.decryptBase64(content, appKey);

                        MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 45), content);

                        // Keys from the response are merged into the existing set rather than
                        // replacing it.
                        parseKeys(content);
                        Logger.logDebug(logTag, Base64CipherKt.decryptBase64(new byte[]{}, 119) + content);
                    } catch (Exception e) {
                    }
                }
            }
        }, "");
    }

    public void restore() {
        String content = MmkvStore.getString(Base64CipherKt.decryptBase64(new byte[]{}, 171), "");
        // Keys cached earlier are loaded before the request, so keys is filled even if the request
        // never succeeds.
        if(!TextUtils.isEmpty(content)){
            try {
                parseKeys(content);
            } catch (Exception e) {
            }
        }
        requestConfig(DeviceInfoHelper.getDeviceSource() + Base64CipherKt.decryptBase64(new byte[]{}, 53));
    }

    public final void parseKeys(String appKeyResponse) {
        if (!TextUtils.isEmpty(appKeyResponse)) {
            // split treats its argument as a regular expression and drops trailing empty strings.
            // With separator S, the input aSbSSa gives a, b, an empty string and a, so the set
            // gains three entries.
            String[] keysArr = appKeyResponse.split(Base64CipherKt.decryptBase64(new byte[]{}, 34));
            if (keysArr != null && keysArr.length > 0) {
                for (String k : keysArr) {
                    keys.put(k, "");
                }
            }
        }
    }

}
