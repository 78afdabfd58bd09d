/*
 * Turns a server response JSON into a list of AdItem objects for one ad type and sub type. Callers
 * go through ResponseParser.parse, which passes non-null objects on to doParse. doParse reads a
 * status code and a message. A code of 1 means success, and each element of the ad array is
 * wrapped in an AdItem. Any other code becomes a RequestException carrying a mapped code and
 * message. A failure with code 20240401 for type 5 and sub type 43 also switches the exit float
 * off before throwing.
 */
package com.vivo.mobilead.parser;

import com.vivo.ad.model.AdItem;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.messages.CodeMessages;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.Logger;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdListParser extends ResponseParser {
    /**
     * type and subType are set only by the constructor and are read only to decide whether code
     * 20240401 disables the exit float.
     */
    private int type;
    private int subType;

    public AdListParser(int type, int subType) {
        this.type = type;
        this.subType = subType;
    }

    @Override
    public Object doParse(JSONObject resultJsonObject) throws RequestException, JSONException {
        if (resultJsonObject != null) {
            int code = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 73), resultJsonObject);
            String message = JsonParserUtil
                    .getString(StringDecoder.decode(new byte[]{}, 79), resultJsonObject);
            Logger.d(Base64CipherKt.decryptBase64(new byte[]{}, 31),
                    Base64CipherKt.decryptBase64(new byte[]{}, 255) + code + StringDecoder.decode(new byte[]{}, 176) + message);
            // Only 1 counts as success, so codes 0 and 20240401 both reach the throw below.
            if (code != 1) {
                // this error code disables the exit float for this ad type
                if (code == 20240401) {
                    // Both values must match: type 5 with subType 43 disables the float, while
                    // type 5 with subType 42 only throws.
                    if (type == 5 && subType == 43) {
                        ExitFloatManager.getInstance().setEnabled(false);
                    }
                }

                throw new RequestException(CodeMessages.toErrorCode(code),
                        CodeMessages.getMessageOr(code, message));
            } else {
                JSONArray jsonArray = JsonParserUtil
                        .getJSONArray(StringDecoder.decode(new byte[]{}, 218), resultJsonObject);
                List<AdItem> adList = new ArrayList<>();
                AdItem adModel;
                // A missing array falls through to exception 402121 instead of returning an empty
                // list, while an empty array does return an empty list.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws JSONException when an element is not an object,
                        // which aborts the whole parse without returning a partial list.
                        adModel = new AdItem(jsonArray.getJSONObject(i));
                        adList.add(adModel);
                    }
                    return adList;
                }
            }
        }
        // Reached for null input, or for a success response that lacks the array.
        throw new RequestException(402121, StringDecoder.decode(new byte[]{}, 165));
    }
}
