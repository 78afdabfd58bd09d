/*
 * Reads configuration values by key through a native lookup and returns an empty string when
 * AdManager is not ready or nothing comes back. getValue reads one fixed key, parses its value as
 * a JSON object and extracts one field. getPresetValue reads another fixed key. A single static
 * ReadyListener is stored by setReadyListener and called by triggerReady.
 */
package com.config;

import android.text.TextUtils;

import com.droplb.NativeBridge;

import app.ads.core.sdk.AdManager;
import app.ad.log.Logger;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置读取入口，通过 native 层按键取值。
 */
public final class ConfigStore {

    /**
     * Only one listener is kept; each setReadyListener call replaces the previous one, and null
     * clears it.
     */
    private static ReadyListener readyListener;

    private ConfigStore() {
    }

    /**
     * 通过 native 层读取指定 Key 的值。
     * 若尚未就绪则返回空串。
     *
     * @param key 键名
     * @return 读取到的值，未找到时返回 ""
     */
    public static String readValue(String key) {
        String logPrefix = Base64CipherKt.decryptBase64(new byte[]{}, 111);
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 168), logPrefix + key);

        // The native lookup is skipped entirely until AdManager reports ready.
        if (!AdManager.getInstance().isReady()) {
            return "";
        }

        String value = dDiBkRJGBhWHXv(key);
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 163) + key + Base64CipherKt.decryptBase64(new byte[]{}, 235) + value);
        // A null from dDiBkRJGBhWHXv becomes an empty string, so callers never receive null.
        return value != null ? value : "";
    }

    public static String getPresetValue() {
        return readValue(StringDecoder.decode(new byte[]{}, 200));
    }

    public static void triggerReady() {
        // Reading the field once into a local means a concurrent setReadyListener(null) cannot
        // clear it between the null check and the call.
        ReadyListener l = readyListener;
        if (l != null) {
            l.onReady();
        }
    }

    public static native String dDiBkRJGBhWHXv(String key);

    /**
     * 按 Key 从 JSON 配置中读取值。
     * 借助 {@link #readValue(String)} 获取原始字符串后解析 JSONObject。
     *
     * @param key JSON Key 名称
     * @return 对应字段值，不存在时返回 ""
     */
    public static String getValue(String key) {
        String json = readValue(Base64CipherKt.decryptBase64(new byte[]{}, 54));
        String result = "";

        // An empty result from readValue, including the not-ready case, skips parsing and leaves
        // the result empty. Malformed JSON is caught and also leaves it empty.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Non-string fields go through String.valueOf, so a number 5 becomes "5" and a
                // JSON null becomes "null".
                if (jsonObject.has(key))
                    result = String.valueOf(jsonObject.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 212) + key + Base64CipherKt.decryptBase64(new byte[]{}, 61) + result);
        return result;
    }

    public static void setReadyListener(ReadyListener listener) {
        readyListener = listener;
    }

    public static void release() {
        NativeBridge.release();
    }

    public interface ReadyListener {
        void onReady();
    }

}
