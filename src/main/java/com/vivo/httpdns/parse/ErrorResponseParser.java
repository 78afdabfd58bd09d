/*
 * Turns a JSON DNS answer into a DnsRecord, treating an error code or error text as a failure. A
 * code of 400 or more, or any non-empty info field, is logged when internal logging is on and
 * gives an empty record for the requested host. Otherwise one of two address arrays is chosen by
 * the request's query type and copied into the record with the TTL and the current time in
 * seconds.
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest2;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.resolver.QueryType;
import com.vivo.httpdns.result.DnsResult2;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorResponseParser implements DnsProvider {

    private static final String UNUSED_KEY_FIRST = null;
    private static final String UNUSED_KEY_SECOND = null;
    private static final String UNUSED_KEY_THIRD = null;
    private static final String UNUSED_KEY_FOURTH = null;
    private static final String UNUSED_KEY_FIFTH = null;
    private static final String UNUSED_KEY_SIXTH = null;
    private static final String UNUSED_KEY_SEVENTH = null;
    private static final String UNUSED_KEY_EIGHTH = null;
    private static final String UNUSED_KEY_NINTH = null;

    @Override
    public DnsRecord parse(DnsResult2 dnsResult2,DnsRequest2 request,Config config,String json) {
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
        // optInt returns 0 when the code is missing, so an answer without a code passes the check
        // below unless info is set.
        int code = jsonObject.optInt(Base64CipherKt.decryptBase64(new byte[]{}, 93));
        String info=jsonObject.optString(Base64CipherKt.decryptBase64(new byte[]{}, 222));
        // For example code 200 with empty info continues, code 404 returns early, and code 200
        // with any info text also returns early.
        if (code >= 400 || !TextUtils.isEmpty(info)) {
            if(HttpDnsLogger.internalLogEnabled) {
            	String content = Base64CipherKt.decryptBase64(new byte[]{}, 91) +
                        code +
                        Base64CipherKt.decryptBase64(new byte[]{}, 170) +
                        info;
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 18), content);
            }
            return DnsRecord.create(request.getHost());
        }

        // A blank host in the answer falls back to the requested host.
        String host = jsonObject.optString(StringDecoder.decode(new byte[]{}, 126));
        if (TextUtils.isEmpty(host)) {
            host= request.getHost();
        }
        int ttl = jsonObject.optInt(Base64CipherKt.decryptBase64(new byte[]{}, 26));
        JSONArray ipA = jsonObject.optJSONArray(Base64CipherKt.decryptBase64(new byte[]{}, 143));
        // Starts empty, so a query type other than IPV4 or IPV6, or a missing array for the
        // requested type, yields a record with no addresses.
        String[] ips = new String[0];
        if(ipA != null && request.getQueryType() == QueryType.IPV4) {
            ips = new String[ipA.length()];
            for (int i = 0; i < ipA.length(); i++) {
                ips[i] = ipA.optString(i);
            }
        }
        JSONArray ipB = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 94));
        // Only one of the two branches can match a request, because the query type is compared
        // with a different value in each.
        if(ipB!=null && request.getQueryType() == QueryType.IPV6){
            ips = new String[ipB.length()];
            for(int i =0;i<ipB.length();i++){
                ips[i]= ipB.optString(i);
            }
        }
        // Uses the four-argument create, passing DnsRecord.currentTimeSeconds() as the last
        // argument.
        return DnsRecord.create(host, ips, ttl, DnsRecord.currentTimeSeconds());
    }
}
