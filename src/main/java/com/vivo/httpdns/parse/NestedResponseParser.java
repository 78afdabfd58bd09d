/*
 * Parses an answer that nests per-host data under one object, keyed by the requested host name. It
 * copies the answer's top-level host into dnsResult2 first, then builds a record only when
 * dnsResult2 reports status 200 and the nested entry for request.getHost() has an address array.
 * Every other case gives an empty record for the requested host.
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

public class NestedResponseParser implements DnsProvider {

    private static final String UNUSED_KEY_FIRST = null;
    private static final String UNUSED_KEY_SECOND = null;
    private static final String UNUSED_KEY_THIRD = null;
    private static final String UNUSED_KEY_FOURTH = null;
    private static final String UNUSED_KEY_FIFTH = null;
    private static final String UNUSED_KEY_SIXTH = null;

    @Override
    public DnsRecord parse(DnsResult2 dnsResult2,DnsRequest2 request,Config config,String json){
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
        String host = jsonObject
            .optString(StringDecoder.decode(new byte[] {}, 202));
        // The host is copied before the status check, so dnsResult2 gets it even when the record
        // returned is empty, and gets an empty string if the field is missing.
        if (dnsResult2 != null) {
            dnsResult2.setHost(host);
        }
        int ttlMax = jsonObject
            .optInt(StringDecoder.decode(new byte[] {}, 174));
        JSONObject jsonObject1 = jsonObject
            .optJSONObject(StringDecoder.decode(new byte[] {}, 122));

        String[] ips;
        // A null dnsResult2 counts as a failed status and always gives the empty record.
        if (dnsResult2 != null && dnsResult2.getStatusCode() == 200) {
            // The lookup key is the requested host exactly as given, so a differently spelled key
            // in the answer is not found.
            JSONObject hostsInfo = jsonObject1 == null ? null : jsonObject1.optJSONObject(request.getHost());
            if (hostsInfo == null) {
                return DnsRecord.create(request.getHost());
            }
            // The TTL comes from the per-host object, not the top level, and is 0 when absent.
            int ttl = hostsInfo.optInt(StringDecoder.decode(new byte[] {}, 201));
            JSONArray array = hostsInfo.optJSONArray(Base64CipherKt.decryptBase64(new byte[]{}, 44));
            if (array == null) {
                return DnsRecord.create(request.getHost());
            }
            ips = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                ips[i] = array.optString(i);
            }
            // The record is keyed by the requested host, not by the host read from the answer.
            return DnsRecord.create(request.getHost(), ips, ttl, DnsRecord.currentTimeSeconds());
        } else {
            return DnsRecord.create(request.getHost());
        }
    }
}
