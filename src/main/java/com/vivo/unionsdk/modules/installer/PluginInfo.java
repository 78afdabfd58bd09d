/*
 * Holds the metadata of one installable plugin (package name, version code, minimum version,
 * download URL, size, file name and a force-update flag) and turns it into and out of a JSON
 * string. toJson writes each field under a decoded key, fromJson reads them back with strict
 * getters, and toString wraps the toJson output between two decoded strings. Both conversions
 * swallow every exception, so toJson can yield an empty string and fromJson can yield null, and
 * callers must check for these.
 */
package com.vivo.unionsdk.modules.installer;

import org.json.JSONObject;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class PluginInfo implements Comparable<PluginInfo> {
    public String packageName;
    public int versionCode;
    public int minVersion;
    public String downloadUrl;
    public int size;
    public String fileName;
    public boolean forceUpdate;

    /**
     * Builds a fresh JSONObject with one entry per field. Any exception, including the
     * NullPointerException from a null info or a failure while decoding a key, is caught and gives
     * an empty string instead of being thrown.
     */
    public static String toJson(PluginInfo info) {
        try {
            JSONObject object = new JSONObject();
            String nameKey = Base64CipherKt.decryptBase64(new byte[]{}, 82);
            object.put(nameKey, info.packageName);
            String versionKey = StringDecoder.decode(new byte[]{}, 16);
            object.put(versionKey, info.versionCode);
            String typeKey = StringDecoder.decode(new byte[]{}, 58);
            object.put(typeKey, info.minVersion);
            String filePathKey = StringDecoder.decode(new byte[]{}, 22);
            object.put(filePathKey, info.downloadUrl);
            String fileHashKey = StringDecoder.decode(new byte[]{}, 61);
            object.put(fileHashKey, info.fileName);
            String fileSizeKey = Base64CipherKt.decryptBase64(new byte[]{}, 67);
            object.put(fileSizeKey, info.size);
            String enabledKey = StringDecoder.decode(new byte[]{}, 222);
            object.put(enabledKey, info.forceUpdate);
            return object.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 按版本号排序，null 排在前面
     */
    @Override
    public int compareTo(PluginInfo other) {
        // A null argument places this instance after it by returning 1, so nulls come first in
        // ascending order.
        if (other == null) {
            return 1;
        }
        // The sign of the difference gives the order: versions 5 and 3 give 2, so 5 sorts after 3,
        // and equal versions give 0.
        return versionCode - other.versionCode;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 212) + toJson(this) + Base64CipherKt.decryptBase64(new byte[]{}, 136);
    }

    /**
     * The throwing getters make this all-or-nothing: a null or malformed string, a missing key or
     * a value of the wrong type in any field ends in null, never in a partly filled object.
     */
    public static PluginInfo fromJson(String json) {
        try {
            PluginInfo info = new PluginInfo();
            JSONObject object = new JSONObject(json);
            info.packageName = object.getString(Base64CipherKt.decryptBase64(new byte[]{}, 161));
            info.versionCode = object.getInt(Base64CipherKt.decryptBase64(new byte[]{}, 149));
            info.minVersion = object.getInt(Base64CipherKt.decryptBase64(new byte[]{}, 248));
            info.downloadUrl = object.getString(Base64CipherKt.decryptBase64(new byte[]{}, 149));
            info.fileName = object.getString(Base64CipherKt.decryptBase64(new byte[]{}, 169));
            info.size = object.getInt(StringDecoder.decode(new byte[]{}, 173));
            info.forceUpdate = object.getBoolean(StringDecoder.decode(new byte[]{}, 6));
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
