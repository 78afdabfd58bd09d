/*
 * Collects a name, type, content and extra text and turns them into a JSONObject whose four keys
 * come from decryptBase64 and decode calls. Content and extra default to "", so they are written
 * even when never set. After logging any failure, toJson returns null.
 */
package com.vivo.mobilead.cache;

import com.vivo.mobilead.util.Logger;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONObject;

public class RecordInfo {

    private String type;
    private String name;
    private String content = "";
    private String extra = "";

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Base64CipherKt.decryptBase64(new byte[]{}, 170), name);
            jsonObject.put(Base64CipherKt.decryptBase64(new byte[]{}, 132), type);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 166), content);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 131), extra);
            // A null name or type is passed straight to put, and Android's JSONObject removes the
            // key for a null value, so unset fields are missing from the result.
            return jsonObject;
        } catch (Exception e) {
            Logger.logError(Base64CipherKt.decryptBase64(new byte[]{}, 149), Base64CipherKt.decryptBase64(new byte[]{}, 85) + e);
        }
        return null;
    }
}
