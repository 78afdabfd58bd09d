package com.vivo.httpdns.resolver;

/**
 * Hands on the result of an asynchronous lookup.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
