/*
 * Walks a list of interceptors. Each proceed() runs the interceptor at this link's index and gives
 * it a new link for the next index, so an interceptor continues only by calling proceed() on what
 * it received. All links share the previous-result slot of the first link.
 */
package com.vivo.httpdns.chain;

import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.request.RequestCall;

import java.io.IOException;
import java.util.List;

/**
 * Runs a list of interceptors in order. Past the end it answers the result built last.
 */
public class ChainExecutor<T> implements Interceptor.Chain<T> {
    private final List<? extends Interceptor<T>> interceptors;
    private final int index;
    private final BaseRequest<T> call;
    private final ChainExecutor<T> first;
    private T previous;

    public ChainExecutor(List<? extends Interceptor<T>> interceptors, int index, BaseRequest<T> call) {
        this(interceptors, index, call, null);
    }

    private ChainExecutor(List<? extends Interceptor<T>> interceptors, int index, BaseRequest<T> call, ChainExecutor<T> first) {
        this.interceptors = interceptors;
        this.index = index;
        this.call = call;
        this.first = first != null ? first : this;
    }

    @Override
    public T proceed() throws IOException {
        // With interceptors A and B, the link at 0 runs A with the link at 1. If A proceeds, B
        // runs with the link at 2, whose proceed() returns the shared previous result, null unless
        // it was set.
        if (index >= interceptors.size()) {
            return getPreviousResult();
        }
        Interceptor<T> interceptor = interceptors.get(index);
        ChainExecutor<T> rest = new ChainExecutor<T>(interceptors, index + 1, call, first);
        RequestContext<T> listener = call.getChain();
        if (listener != null) {
            listener.onInterceptorStart(rest, interceptor);
        }
        try {
            T result = interceptor.intercept(rest);
            if (listener != null) {
                listener.onInterceptorResult(rest, interceptor, result);
            }
            return result;
        } finally {
            if (listener != null) {
                listener.onInterceptorEnd(rest, interceptor);
            }
        }
    }

    @Override
    public RequestCall<T> getContext() {
        return call;
    }

    @Override
    public T getPreviousResult() {
        return first.previous;
    }

    @Override
    public void setPreviousResult(T result) {
        first.previous = result;
    }

    @Override
    public Interceptor<T> next() {
        // This is the interceptor that this link's proceed() would run, not the one after it.
        return index < interceptors.size() ? interceptors.get(index) : null;
    }
}
