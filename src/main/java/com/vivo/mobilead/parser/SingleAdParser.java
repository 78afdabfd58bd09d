/*
 * Parses a response that holds one ad into an AdModel. It logs the raw JSON, then the status code
 * and message. When the code is not 1, it throws a RequestException with the mapped code and
 * message. Otherwise it passes the nested ad object to AdModelFactory. Unlike AdListParser, a null
 * input returns null here instead of throwing.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdModelFactory;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.messages.CodeMessages;
import com.vivo.mobilead.util.Logger;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleAdParser extends ResponseParser {

    @Override
    public Object doParse(JSONObject resultJsonObject) throws RequestException, JSONException {
        // Stays null when the input is null, so a caller that invokes doParse directly gets null
        // back.
        AdModel adModel = null;
        if (resultJsonObject != null) {
            Logger.d(Base64CipherKt.decryptBase64(new byte[]{}, 175),
                    StringDecoder.decode(new byte[]{}, 248) + resultJsonObject);
            int code = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 233), resultJsonObject);
            String message = JsonParserUtil
                    .getString(StringDecoder.decode(new byte[]{}, 20), resultJsonObject);
            Logger.d(StringDecoder.decode(new byte[]{}, 17),
                    Base64CipherKt.decryptBase64(new byte[]{}, 56) + code
                            + Base64CipherKt.decryptBase64(new byte[]{}, 48)
                            + message);
            if (code != 1) {
                throw new RequestException(CodeMessages.toErrorCode(code),
                        CodeMessages.getMessageOr(code, message));
            } else {
                JSONObject adObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 189), resultJsonObject);
                // This branch only logs: a null adObject is still passed to the factory below, so
                // the result for a missing ad depends on AdModelFactory.create.
                if(adObject == null){
                    Logger.d(StringDecoder.decode(new byte[]{}, 76),
                            StringDecoder.decode(new byte[]{}, 110));
                }else{
                    Logger.d(Base64CipherKt.decryptBase64(new byte[]{}, 131),
                            Base64CipherKt.decryptBase64(new byte[]{}, 27));
                }

                adModel = AdModelFactory.getInstance().create(adObject);
            }
        }
        return adModel;
    }

}
