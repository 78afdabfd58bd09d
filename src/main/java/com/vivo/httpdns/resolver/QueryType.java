package com.vivo.httpdns.resolver;

/**
 * Address family asked for.
 */
public enum QueryType {
    UNKNOWN, IPV4, IPV6
}
