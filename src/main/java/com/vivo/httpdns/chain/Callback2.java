package com.vivo.httpdns.chain;

/**
 * Answer of a request run on the resolver's pool.
 */
public interface Callback2<T> {
    void succeed(T result);

    void failed(int code, String msg);
}
