/*
 * Sends one channel lookup for a package and channel through DataLoader and turns the outcome into
 * a state and message for ChannelInfoManager. The parser builds a ChannelResponse from the code,
 * message and ready fields. The listener maps it to 1 ready, 0 not ready, -2 for an unsuccessful
 * response or an error with a nonzero code, and -1 for a null error or code 0.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.ResponseData;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONObject;

/**
 * 渠道接口请求类
 */
public class ChannelInfoRequest {

    public static void requestChannel(final String packageName, String channel, final ChannelInfoManager.ResultCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(Base64CipherKt.decryptBase64(new byte[]{}, 168), channel);
        params.put(StringDecoder.decodeString(new byte[]{}, 46), packageName);
        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                // Both -1 and -2 land in the manager's failure branch, which reports the value as
                // an event.
                if (error == null || error.getCode() == 0) {
                    callback.onResult(-1, null);
                } else {
                    callback.onResult(-2, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(ResponseData response) {
                // The cast relies on DataLoader passing back the object built by dataParser below.
                ChannelResponse channelResponse = (ChannelResponse) response;
                if (channelResponse.isSuccess()) {
                    int state = 0;
                    if (channelResponse.isReady()) {
                        state = 1;
                    }
                    callback.onResult(state, channelResponse.getMessage());
                } else {
                    callback.onResult(-2, channelResponse.getMessage());
                }
            }
        };

        DataParser dataParser = new DataParser() {
            @Override
            public ResponseData parseData(JSONObject jsonData) {
                ChannelResponse channelResponse = new ChannelResponse();
                channelResponse.setCode(JsonParser.getInt(jsonData, Base64CipherKt.decryptBase64(new byte[]{}, 207)));
                channelResponse.setMessage(JsonParser.getString(jsonData, Base64CipherKt.decryptBase64(new byte[]{}, 152)));
                channelResponse.setReady(JsonParser.getBoolean(jsonData, StringDecoder.decodeString(new byte[]{}, 63)));
                return channelResponse;
            }
        };

        // The listener and parser are handed over together; params carry only the channel and the
        // package name.
        DataLoader.load(Base64CipherKt.decryptBase64(new byte[]{}, 101), params, listener, dataParser);
    }
}
