package com.vivo.httpdns.chain;

/**
 * Follows a chain: told when each interceptor starts, what it answers and when it ends.
 */
public interface RequestContext<T> {
    void onInterceptorStart(Interceptor.Chain<T> chain, Interceptor<T> interceptor);

    void onInterceptorResult(Interceptor.Chain<T> chain, Interceptor<T> interceptor, T result);

    void onInterceptorEnd(Interceptor.Chain<T> chain, Interceptor<T> interceptor);
}
