/*
 * The default provider builds a record for the request's host from the IPs that
 * DnsUtils.parseServerIps reads from the body. The result and config arguments are not used.
 */
package com.vivo.httpdns.parse;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.env.DnsUtils;
import com.vivo.httpdns.http.DnsRequest2;
import com.vivo.httpdns.result.DnsResult2;

/**
 * Answer of the default provider: a plain list of IPs.
 */
public class DefaultDnsProvider implements DnsProvider {
    @Override
    public DnsRecord parse(DnsResult2 result, DnsRequest2 request, Config config, String body) {
        return DnsRecord.create(request.getHost(), DnsUtils.parseServerIps(body));
    }
}
