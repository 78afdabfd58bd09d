/*
 * Builds the query map for one ad-list HTTP request in the constructor and runs it later, when an
 * executor invokes call(). The constructor merges caller arguments, account and device
 * identifiers, the ad size and one count-specific field into a HashMap. It then wraps the map in
 * an EncryptedRequest whose AdListParser gets the same count and isCt values. call() hands that
 * prebuilt request to HttpRequestTask and reports the parsed list, or the RequestException's code
 * and message, to the optional ListCallback. It returns the list, or null on failure.
 */
package com.vivo.mobilead.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.idcache.IdProvider;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdSize;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdSizeManager;
import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.AccountSettings;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.NetworkInfo2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class AdListTask implements Callable<List<AdItem>> {

    private ListCallback listener;
    private String requestId;
    private String requestType;
    private String adId;
    /**
     * Built once by the constructor and passed unchanged to HttpRequestTask on each call().
     */
    private EncryptedRequest request;

    public AdListTask(String ticket, String clientId, int count, int delivery, int sourceId,
                      int bidFloor, int isSlave, String positionId, Map<String, String> channels,
                      HashMap<String, String> params, ListCallback listener, int isCt,
                      int imgType, String sessionId, String extension, int style, int testType) {
        this.listener = listener;
        this.adId = positionId;
        this.requestId = ticket;
        // Derived from count, and later handed to HttpRequestTask as the request type in call().
        this.requestType = DeviceUtils.getParamValue(count);
        HashMap<String, String> query = new HashMap<>();

        query.put(Base64CipherKt.decryptBase64(new byte[]{},151), ticket);
        query.put(Base64CipherKt.decryptBase64(new byte[]{},112), sessionId);
        // A null channels map is skipped. Its entries overwrite the two keys set above if names
        // collide, and any later put with the same key overrides them in turn.
        if (channels != null) {
            query.putAll(channels);
        }
        // -1 marks "no image type", so the field is omitted; imgType 3, for example, adds "3".
        if (imgType != -1) {
            String param = String.valueOf(imgType);
            query.put(StringDecoder.decode(new byte[]{},84), param);
        }
        if (!TextUtils.isEmpty(extension)) {
            query.put(StringDecoder.decode(new byte[]{},55), extension);
        }
        // style 0 means the field is left out entirely.
        if (style != 0) {
            String param = String.valueOf(style);
            query.put(Base64CipherKt.decryptBase64(new byte[]{},75), param);
        }
        // Unlike imgType and style, testType is sent even when it is 0.
        String param = String.valueOf(testType);
        query.put(StringDecoder.decode(new byte[]{},69), param);
        String secret = TextUtils.isEmpty(clientId) ? "" : clientId;
        // Exactly one branch adds its field: 2 sends a stored preference plus a fixed value, 4
        // sends delivery, 5 sends isCt, and any other count sends the current timestamp; count 4
        // with delivery 6 adds "6".
        switch (count) {
            case 2:
                // Falls back to 1 when the preference has never been stored.
                String loaderSize = String.valueOf(ConfigManager.getPrefs().getInt(StringDecoder.decode(new byte[]{},33), 1));
                query.put(Base64CipherKt.decryptBase64(new byte[]{},105), loaderSize);
                query.put(StringDecoder.decode(new byte[]{},126), Base64CipherKt.decryptBase64(new byte[]{},199));
                break;
            case 4:
                String loaderMoreSize = String.valueOf(delivery);
                query.put(Base64CipherKt.decryptBase64(new byte[]{},52), loaderMoreSize);
                break;
            case 5:
                String expandSize = String.valueOf(isCt);
                query.put(Base64CipherKt.decryptBase64(new byte[]{},132), expandSize);
                break;
            default:
                String time = String.valueOf(DeviceUtils.getTimestamp());
                query.put(StringDecoder.decode(new byte[]{},233), time);
                break;
        }
        String type = String.valueOf(sourceId);
        query.put(StringDecoder.decode(new byte[]{},97), type);
        query.put(StringDecoder.decode(new byte[]{},119), secret);
        // params is serialized to JSON and then base64-encoded; the field is skipped when the JSON
        // text is empty.
        String value = HttpUtils.toJsonString(params);
        if (!TextUtils.isEmpty(value)) {
            String encode = HttpUtils.base64Encode(value);
            query.put(Base64CipherKt.decryptBase64(new byte[]{},177), encode);
        }
        // Added unconditionally; HashMap accepts a null value if no OAID is available.
        String oaid = AccountSettings.getInstance().getOaid();
        query.put(Base64CipherKt.decryptBase64(new byte[]{},83), oaid);
        // Network info is sent only when both the SystemUtils device check and the account
        // permission pass.
        if(SystemUtils.isVivoPhone() && AccountSettings.getInstance().isAllowed()) {
            String networkData = NetworkInfo2.getInstance().getNetworkInfo(count);
            query.put(Base64CipherKt.decryptBase64(new byte[]{},21), networkData);
        }
        // With no context, the size fields and the context-based id are all omitted.
        Context context = AppContextManager.getInstance().getContext();
        if(context != null) {
            AdSize adSize = AdSizeManager.getInstance().getAdSize(context);
            if(adSize != null) {
                int width = adSize.getWidth();
                int height = adSize.getHeight();
                String w = String.valueOf(width);
                query.put(Base64CipherKt.decryptBase64(new byte[]{},165), w);
                String h = String.valueOf(height);
                query.put(Base64CipherKt.decryptBase64(new byte[]{},228), h);
            }
            if (SystemUtils.isVivoPhone()) {
                String vaid = IdProvider.getId(context, null);
                query.put(Base64CipherKt.decryptBase64(new byte[]{},102), vaid);
            }
        }
        // Only for sourceId 2 together with count 5; sourceId 2, count 5 and bidFloor 100 add
        // "100".
        if (2 == sourceId && 5 == count) {
            String loadCount = String.valueOf(bidFloor);
            query.put(StringDecoder.decode(new byte[]{},226), loadCount);
        }
        // isSlave is always sent, whatever its value.
        String maxCount = String.valueOf(isSlave);
        query.put(StringDecoder.decode(new byte[]{},20), maxCount);
        this.request = new EncryptedRequest(2, AdRequestUrls.AD_LIST_URL, query,
                null, new AdListParser(count, isCt));
    }

    @Override
    public List<AdItem> call() throws Exception {
        HttpRequestTask task = new HttpRequestTask(request, true,
                requestType, DisplayUtils.getDisplayInfo(), adId, requestId);
        List<AdItem> response = null;
        try {
            // The cast assumes AdListParser yields a List<AdItem>.
            response = (List<AdItem>) task.doRequest();
            if (this.listener != null) {
                this.listener.onSuccess(response);
            }
        } catch (RequestException e) {
            if (null != this.listener) {
                this.listener.onError(e.getCode(), e.getMessage());
            }
        }
        // Still null when the request failed.
        return response;
    }
}
