/*
 * Converts a plugin account record between a string map, its JSON text and this object, building
 * on the inherited UserInfo fields. fromMap and toMap handle only the enabled flag and the extra
 * string themselves, and hand the inherited fields to UserInfo.fromMap and writeToMap. resolveId
 * and hasPrimaryId both treat packageName as the main identifier.
 */
package com.vivo.sdkplugin.account;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class PluginConfig extends UserInfo {
    /**
     * Stays false unless fromMap or setEnabled sets it.
     */
    public boolean enabled = false;
    private String extra;

    public static PluginConfig fromMap(Map<String, String> map) {
        // A null or empty map is logged and yields null, not an empty config.
        if (map == null || map.size() <= 0) {
            LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 154), Base64CipherKt.decryptBase64(new byte[]{}, 8));
            return null;
        }
        PluginConfig sdkPkgResInfo = new PluginConfig();
        String enabledValue = map.get(StringDecoder.decode(new byte[]{}, 238));
        // Only the exact text "1" enables the config: "true" or "0" gives false, and a missing or
        // empty value leaves the default false.
        if (!TextUtils.isEmpty(enabledValue)) {
            sdkPkgResInfo.setEnabled(String.valueOf(1).equals(enabledValue));
        }
        String extraValue = map.get(StringDecoder.decode(new byte[]{}, 228));
        if (!TextUtils.isEmpty(extraValue)) {
            sdkPkgResInfo.setExtra(extraValue);
        }
        // The inherited fields are filled last, into the same instance.
        UserInfo.fromMap(map, sdkPkgResInfo);
        return sdkPkgResInfo;
    }

    /**
     * Only packageName counts here; a config holding just appName returns false.
     */
    public boolean hasPrimaryId() {
        return !TextUtils.isEmpty(packageName);
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public Map<String, String> toMap() {
        Map<String, String> hashMap = new HashMap<>();
        // The flag is always written, as "1" or "0".
        String valueOf = String.valueOf(enabled ? 1 : 0);
        hashMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 67), valueOf);
        // A null or empty extra is left out of the map, not written as an empty value.
        if (!TextUtils.isEmpty(extra)) {
            hashMap.put(StringDecoder.decode(new byte[]{}, 113), extra);
        }
        writeToMap(hashMap);
        return hashMap;
    }

    /**
     * Prefers packageName and falls back to appName, which may itself be null.
     */
    public String resolveId() {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        return appName;
    }

    public void setExtra(String str) {
        extra = str;
    }

    public String getExtra() {
        return extra;
    }

    public String getJson() {
        return new JSONObject(toMap()).toString();
    }

    @Override
    public String toString() {
        if (LOG.DEBUG) {
            return Base64CipherKt.decryptBase64(new byte[]{}, 160) + appName + Base64CipherKt.decryptBase64(new byte[]{}, 74) + packageName + Base64CipherKt.decryptBase64(new byte[]{}, 24) + channel + Base64CipherKt.decryptBase64(new byte[]{}, 12) + enabled + Base64CipherKt.decryptBase64(new byte[]{}, 104) + extraId + Base64CipherKt.decryptBase64(new byte[]{}, 101);
        }
        // Field values are printed only in debug builds.
        return super.toString();
    }
}
