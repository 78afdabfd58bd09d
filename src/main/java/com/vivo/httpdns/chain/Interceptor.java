package com.vivo.httpdns.chain;

import com.vivo.httpdns.request.RequestCall;

import java.io.IOException;

/**
 * One step of a request: answers itself or hands on to the rest of the chain.
 */
public interface Interceptor<T> {
    T intercept(Chain<T> chain) throws IOException;

    String getName();

    /** The rest of the chain as an interceptor sees it. */
    interface Chain<T> {
        T proceed() throws IOException;

        RequestCall<T> getContext();

        /** The result built last in this chain, or null. */
        T getPreviousResult();

        void setPreviousResult(T result);

        /** The interceptor that {@link #proceed()} runs, or null at the end. */
        Interceptor<T> next();
    }
}
