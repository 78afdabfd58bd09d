package com.vivo.unionsdk.modules.installer;

import org.json.JSONObject;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class PluginInfo implements Comparable<PluginInfo> {
    public String name;
    public int version;
    public int type;
    public String filePath;
    public int fileSize;
    public String fileHash;
    public boolean enabled;

    public static String toJson(PluginInfo info) {
        try {
            JSONObject object = new JSONObject();
            String nameKey = Base64CipherKt.decryptBase64(new byte[]{}, 82);
            object.put(nameKey, info.name);
            String versionKey = StringDecoder.decode(new byte[]{}, 16);
            object.put(versionKey, info.version);
            String typeKey = StringDecoder.decode(new byte[]{}, 58);
            object.put(typeKey, info.type);
            String filePathKey = StringDecoder.decode(new byte[]{}, 22);
            object.put(filePathKey, info.filePath);
            String fileHashKey = StringDecoder.decode(new byte[]{}, 61);
            object.put(fileHashKey, info.fileHash);
            String fileSizeKey = Base64CipherKt.decryptBase64(new byte[]{}, 67);
            object.put(fileSizeKey, info.fileSize);
            String enabledKey = StringDecoder.decode(new byte[]{}, 222);
            object.put(enabledKey, info.enabled);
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
        if (other == null) {
            return 1;
        }
        return version - other.version;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 212) + toJson(this) + Base64CipherKt.decryptBase64(new byte[]{}, 136);
    }

    public static PluginInfo fromJson(String json) {
        try {
            PluginInfo info = new PluginInfo();
            JSONObject object = new JSONObject(json);
            info.name = object.getString(Base64CipherKt.decryptBase64(new byte[]{}, 161));
            info.version = object.getInt(Base64CipherKt.decryptBase64(new byte[]{}, 149));
            info.type = object.getInt(Base64CipherKt.decryptBase64(new byte[]{}, 248));
            info.filePath = object.getString(Base64CipherKt.decryptBase64(new byte[]{}, 149));
            info.fileHash = object.getString(Base64CipherKt.decryptBase64(new byte[]{}, 169));
            info.fileSize = object.getInt(StringDecoder.decode(new byte[]{}, 173));
            info.enabled = object.getBoolean(StringDecoder.decode(new byte[]{}, 6));
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
