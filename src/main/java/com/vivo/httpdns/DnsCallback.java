package com.vivo.httpdns;

/**
 * Answer of an asynchronous lookup that hands back a whole result; its failures come through {@link Callback}.
 */
public interface DnsCallback<T> extends Callback {
    void succeed(T result);

    @Override
    default void succeed(String[] ips) {
    }
}
