package com.vivo.httpdns;

/**
 * Picks the hosts that go to the local DNS instead of HTTP DNS.
 */
public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String host);
}
