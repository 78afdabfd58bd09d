package com.vivo.httpdns.intercept;

import com.vivo.httpdns.chain.Interceptor;

/**
 * An interceptor with a name (the trace picks interceptors by it).
 */
public abstract class BaseInterceptor<T> implements Interceptor<T> {
    private final String name;

    public BaseInterceptor(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
