package com.vivo.httpdns.parse;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.http.DnsRequest2;
import com.vivo.httpdns.result.DnsResult2;

/**
 * Turns a server's answer into a record.
 */
public interface DnsProvider {
    DnsRecord parse(DnsResult2 result, DnsRequest2 request, Config config, String body);
}
