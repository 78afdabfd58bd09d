/*
 * Fetches configuration for an app id. The constructor puts the appId and a timestamp into an
 * EncryptedRequest parsed by SingleAdParser. call() executes it through HttpRequestTask, notifies
 * the optional ConfigCallback and returns the AdResponse, or null after a RequestException.
 */
package com.vivo.mobilead.request;

import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.model.AdResponse;
import com.vivo.mobilead.parser.SingleAdParser;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.DisplayUtils;

import java.util.HashMap;
import java.util.concurrent.Callable;

import app.crypto.text.Base64CipherKt;

public class ConfigFetchTask implements Callable<AdResponse> {

    private EncryptedRequest request;
    private ConfigCallback listener;

    public ConfigFetchTask(String appId, ConfigCallback listener) {
        this.listener = listener;
        HashMap<String, String> params = new HashMap<>();
        params.put(Base64CipherKt.decryptBase64(new byte[]{},229), appId);
        // Captured at construction, so a task run later still sends the earlier time.
        String time = String.valueOf(DeviceUtils.getTimestamp());
        params.put(Base64CipherKt.decryptBase64(new byte[]{},241), time);
        this.request = new EncryptedRequest(2,
                AdRequestUrls.CONFIG_URL, params, null, new SingleAdParser());
    }

    @Override
    public AdResponse call() throws Exception {
        // Empty strings fill the type and id arguments that AdListTask supplies with real values.
        HttpRequestTask task = new HttpRequestTask(request, true,
                "", DisplayUtils.getDisplayInfo(), "", "");
        AdResponse response = null;
        try {
            response = (AdResponse) task.doRequest();
            if (this.listener != null) {
                this.listener.onSuccess(response);
            }
        } catch (RequestException e) {
            if (null != this.listener) {
                this.listener.onError(e.getCode(), e.getMessage());
            }
        }
        return response;
    }
}
