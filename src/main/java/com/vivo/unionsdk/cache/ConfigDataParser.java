/*
 * Turns the config response into a flat string map. It reads a string field from a nested object,
 * parses that string as a second JSON object, and copies each top-level key and value into a map
 * that ConfigCache merges into its store.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;

import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.ResponseData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.crypto.text.Base64CipherKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新配置结果数据解析器
 */

public class ConfigDataParser extends DataParser {

    /**
     * The context is accepted but not used by this parser.
     */
    public ConfigDataParser(Context context) {
    }

    @Override
    public ResponseData parseData(JSONObject jData) throws JSONException {
        // The payload is a JSON document carried as a string inside the outer object, hence the
        // second parse. A missing object or field throws JSONException.
        String jsonString = jData.getJSONObject(Base64CipherKt.decode(new byte[]{}, 187)).getString(Base64CipherKt.decode(new byte[]{}, 208));
        JSONObject jdata = new JSONObject(jsonString);
        Map<String, String> configs = new HashMap<String, String>();
        Iterator<String> iter = jdata.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            // getString converts non-string values to text, so every entry fits the map's String
            // values.
            String value = jdata.getString(key);
            configs.put(key, value);
        }
        ResponseData result = new ResponseData();
        result.setData(configs);
        return result;
    }
}
