/*
 * Parses a flat JSON answer into a DnsRecord, taking a host, a TTL and an array of address
 * strings. Empty input, input that is not a JSON object, and a missing or empty array each give
 * DnsRecord.create with only the requested host. A blank host in the answer falls back to the
 * requested one.
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest2;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.result.DnsResult2;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArrayResponseParser implements DnsProvider {

    private static final String UNUSED_KEY_FIRST = null;
    private static final String UNUSED_KEY_SECOND = null;
    private static final String UNUSED_KEY_THIRD = null;
    private static final String UNUSED_KEY_FOURTH = null;
    private static final String UNUSED_KEY_FIFTH = null;

    @Override
    public DnsRecord parse(DnsResult2 dnsResult2, DnsRequest2 request, Config config, String json) {
        if (TextUtils.isEmpty(json)) {
            return DnsRecord.create(request.getHost());
        }
        JSONObject jsonObject = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                jsonObject = new JSONObject(json);
            }
        } catch (Exception e) {
            // ignore
        }
        if (jsonObject == null) {
            return DnsRecord.create(request.getHost());
        }
        String host = jsonObject.optString(Base64CipherKt.decryptBase64(new byte[]{}, 14));
        // optInt gives 0 when the field is absent or not a number, so a missing TTL becomes 0.
        int ttl = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 187));
        JSONArray array = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 124));
        if (array == null) {
            return DnsRecord.create(request.getHost());
        }
        // Keeps the array's order and size; for example a two-element array gives a two-element
        // ips array in the same order.
        String[] ips = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            ips[i] = array.optString(i);
        }
        if (ips.length == 0) {
            return DnsRecord.create(request.getHost());
        }
        // The answer's host is preferred; it is replaced by request.getHost() only when blank.
        return DnsRecord.create(TextUtils.isEmpty(host) ? request.getHost() : host, ips, ttl);
    }
}
