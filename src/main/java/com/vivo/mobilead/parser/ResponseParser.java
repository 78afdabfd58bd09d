/*
 * Base class for response parsers: parse rejects a null JSON object with RequestException 402123
 * and otherwise hands it to the subclass's doParse, so doParse normally receives non-null input.
 */
package com.vivo.mobilead.parser;

import app.crypto.text.Base64CipherKt;

import com.vivo.mobilead.request.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser extends BaseParser {

    public Object parse(JSONObject resultJsonObject) throws RequestException, JSONException {
        if (resultJsonObject != null) {
            return doParse(resultJsonObject);
        }
        throw new RequestException(402123, Base64CipherKt.decryptBase64(new byte[]{}, 192));
    }

    /**
     * Implementations decide the result type, for example a List of AdItem or a single AdModel.
     */
    public abstract Object doParse(JSONObject resultJsonObject) throws RequestException, JSONException;

}
