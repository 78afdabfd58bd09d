/*
 * Parses a plain-text answer made of an address list and an optional TTL separated by a fixed
 * delimiter. A non-empty answer is reported to the request through onResponseReceived, then split
 * in two, and the first part is split again into separate addresses. An empty answer gives a
 * record holding only the requested host.
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest2;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.result.DnsResult2;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class SplitResponseParser implements DnsProvider {

    private final String unusedText = StringDecoder.decode(new byte[]{}, 2);

    @Override
    public DnsRecord parse(DnsResult2 dnsResult2,DnsRequest2 request,Config config,String data) {
        if (!TextUtils.isEmpty(data)) {
            request.onResponseReceived();
        }
        if (!TextUtils.isEmpty(data)) {
            // String.split treats the separator as a regular expression; text with no separator
            // gives one part, so the TTL stays 0 and the whole text is read as the address list.
            String[] split = data.split(StringDecoder.decode(new byte[]{}, 30));
            int ttl = 0;;
            if(split.length > 1) {
                try {
                    // A second part that is not an integer is logged when internal logging is on,
                    // and the TTL stays 0.
                    ttl = Integer.parseInt(split[1]);
                } catch (Throwable t) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 160), t);
                    }
                }
            }
            // Only the first part holds addresses; any parts after the second are ignored.
            return DnsRecord.create(request.getHost(),
                split[0].split(Base64CipherKt.decryptBase64(new byte[]{}, 86)), ttl);
        } else
            return DnsRecord.create(request.getHost());
    }
}
