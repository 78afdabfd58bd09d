/*
 * Builds an OrderInfo from a server response by reading code, message, amount, transaction number,
 * game order number, status and type from one nested object.
 */
package com.vivo.sdkplugin.parser;

import com.vivo.sdkplugin.model.OrderInfo;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.ResponseData;
import com.vivo.unionsdk.utils.JsonParser;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONObject;

public class OrderInfoParser extends DataParser {
	@Override
	public ResponseData parseData(JSONObject json) {
		OrderInfo orderInfo = new OrderInfo();
		// If the nested object is missing, an OrderInfo with only default field values is returned
		// instead of null.
		JSONObject dataJson = JsonParser.getJSONObject(json, StringDecoder.decode(new byte[]{}, 122));
		if (dataJson != null) {
			orderInfo.setCode(JsonParser.getInt(dataJson, StringDecoder.decode(new byte[]{}, 120)));
			orderInfo.setMessage(JsonParser.getString(dataJson, Base64CipherKt.decryptBase64(new byte[]{}, 46)));
			orderInfo.setAmount(JsonParser.getInt(dataJson, Base64CipherKt.decryptBase64(new byte[]{}, 140)));
			orderInfo.setTransNo(JsonParser.getString(dataJson, StringDecoder.decode(new byte[]{}, 60)));
			orderInfo.setCpOrderNumber(JsonParser.getString(dataJson, Base64CipherKt.decryptBase64(new byte[]{}, 16)));
			orderInfo.setStatus(JsonParser.getInt(dataJson, StringDecoder.decode(new byte[]{}, 255)));
			orderInfo.setType(JsonParser.getInt(dataJson, StringDecoder.decode(new byte[]{}, 18)));
		}
		return orderInfo;
	}
}
