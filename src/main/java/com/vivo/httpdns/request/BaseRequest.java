/*
 * Common base for HTTP DNS requests that produce a result of type T. It keeps the engine, the
 * request, the config, the TLS socket factory, the hostname verifier and the RequestContext
 * listener, and exposes them through the RequestCall getters. Subclasses supply execute(). Callers
 * run it in one of two ways: synchronously through executeAndRelease, whose finally block reports
 * the request finished to the engine, or asynchronously through enqueue, which gives the engine an
 * AsyncRequest task.
 */
package com.vivo.httpdns.request;

import static app.crypto.text.Base64CipherKt.decryptBase64;

import androidx.annotation.NonNull;

import com.vivo.httpdns.chain.Callback2;
import com.vivo.httpdns.chain.RequestContext;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsCache;
import com.vivo.httpdns.http.DnsRequest2;
import com.vivo.httpdns.resolver.BaseTask;
import com.vivo.httpdns.resolver.DnsEngine;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public abstract class BaseRequest<T> implements RequestCall<T> {

    public final DnsEngine session;

    private SSLSocketFactory socketFactory;
    private HostnameVerifier hostnameVerifier;
    /**
     * Taken from the engine once, in the constructor, so getCache keeps returning this object even
     * if the engine later returns a different cache.
     */
    private DnsCache dispatcher;
    private RequestContext<T> chain;

    public Config       config;
    public final DnsRequest2 connection;

    public abstract T execute() throws IOException;

    public BaseRequest(
            @NonNull DnsEngine session,
            @NonNull DnsRequest2 request,
            @NonNull Config config,
            SSLSocketFactory socketFactory,
            HostnameVerifier hostnameVerifier,
            RequestContext<T> chain) {

        this.session          = session;
        this.connection       = request;
        this.config           = config;
        this.socketFactory    = socketFactory;
        this.hostnameVerifier = hostnameVerifier;
        this.dispatcher       = session.getCache();
        this.chain            = chain;
    }

    public void enqueue(Callback2<T> callback) {
        // Results reach the callback only from AsyncRequest.execute, never from this method.
        this.session.enqueue(new AsyncRequest(callback));
    }

    @Override
    public SSLSocketFactory getSocketFactory() {
        return this.socketFactory;
    }

    @Override
    public RequestContext<T> getChain() {
        return this.chain;
    }

    @Override
    public Config getConfig() {
        return this.config;
    }

    @Override
    public DnsRequest2 getRequest() {
        return this.connection;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return this.hostnameVerifier;
    }

    /**
     * The synchronous path. The finally block tells the engine the request is done whether execute
     * returns or throws, and any IOException still reaches the caller.
     */
    public T executeAndRelease() throws IOException {
        try {
            return this.execute();
        } finally {
            this.session.finishRequest(this);
        }
    }

    @Override
    public DnsCache getCache() {
        return this.dispatcher;
    }

    /**
     * The task used by the asynchronous path. As an inner class, it calls the outer request's
     * execute and uses that request's engine.
     */
    public final class AsyncRequest extends BaseTask {

        private final Callback2<T> callback;

        public AsyncRequest(Callback2<T> callback) {
            super(decryptBase64(new byte[]{}, 63), new Object[] { "" });
            this.callback = callback;
        }

        @Override
        public void execute() {
            // An IOException turns into a failed callback with code 500 and the exception's
            // toString text, so it is never thrown to the caller. On success, execute's result
            // goes straight to succeed.
            try {
                T result = BaseRequest.this.execute();
                callback.succeed(result);
            } catch (IOException e) {
                callback.failed(500, e.toString());
            }
            // Reached after either callback has returned, so the engine is told the task finished
            // only after the caller has been notified.
            session.finishTask(this);
        }
    }

}
