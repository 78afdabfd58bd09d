/*
 * Picks and runs the interceptor chain that resolves one DNS request. execute reads the request's
 * timeout, lookup-only and success flags and the configured strategy number. It builds one fixed
 * list of interceptors and hands the list, together with this request, to a ChainExecutor that
 * starts at index 0. Strategies 1 and 2 add the same interceptors and differ only in whether
 * DnsLookupInterceptor comes before or after ReconnectInterceptor and RequestInterceptor.
 * createProvider chooses, from the configured provider number, the response parser each
 * RequestInterceptor receives.
 */
package com.vivo.httpdns.request;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

import com.vivo.httpdns.chain.Interceptor;
import com.vivo.httpdns.chain.ChainExecutor;
import com.vivo.httpdns.chain.RequestContext;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest2;
import com.vivo.httpdns.intercept.CacheInterceptor;
import com.vivo.httpdns.intercept.DnsLookupInterceptor;
import com.vivo.httpdns.intercept.GuaranteedIpInterceptor;
import com.vivo.httpdns.intercept.ReconnectInterceptor;
import com.vivo.httpdns.intercept.RequestInterceptor;
import com.vivo.httpdns.intercept.RetryInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.resolver.DnsEngine;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.parse.ArrayResponseParser;
import com.vivo.httpdns.parse.DefaultDnsProvider;
import com.vivo.httpdns.parse.DnsProvider;
import com.vivo.httpdns.parse.ErrorResponseParser;
import com.vivo.httpdns.parse.NestedResponseParser;
import com.vivo.httpdns.parse.SplitResponseParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class StrategyRequest extends BaseRequest<DnsResult2> {

    private static final String tag = null;

    public StrategyRequest(
            DnsEngine session,
            DnsRequest2 connection,
            Config config,
            SSLSocketFactory socketFactory,
            HostnameVerifier hostnameVerifier,
            RequestContext<DnsResult2> listener) {

        super(session, connection, config, socketFactory, hostnameVerifier, listener);
    }

    /**
     * Builds the interceptor chain from the request's flags and the configured
     * strategy, then runs it.
     */
    @Override
    public DnsResult2 execute() throws IOException {

        // The list stays empty when no branch matches, for example a strategy other than 0, 1 or 2
        // on a request without the lookup-only or success flag. The executor then gets no
        // interceptors.
        List<Interceptor<DnsResult2>> chains = new ArrayList<Interceptor<DnsResult2>>();

        // On the non-timeout path, the lookup-only flag is checked before the success flag, so a
        // request with both flags set gets the lookup-only chain.
        if (!this.connection.isTimeout()) {
            if (this.connection.isLookupOnly()) {

                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(decode(new byte[]{}, 140), decode(new byte[]{}, 186));
                }

                // The lookup-only chain is RetryInterceptor, then the intercept-package
                // CacheInterceptor, then DnsLookupInterceptor. It has no RequestInterceptor, so no
                // response parser is built.
                chains.add(new RetryInterceptor());
                chains.add(new CacheInterceptor());
                chains.add(new DnsLookupInterceptor());
            } else if (this.connection.isSuccess()) {

                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(decryptBase64(new byte[]{}, 233), decryptBase64(new byte[]{}, 2));
                }

                // A request marked successful ignores the strategy entirely. It goes to
                // ReconnectInterceptor and RequestInterceptor, with no DnsLookupInterceptor and no
                // GuaranteedIpInterceptor.
                chains.add(new RetryInterceptor());
                chains.add(new CacheInterceptor());
                chains.add(new ReconnectInterceptor());
                chains.add(new RequestInterceptor(createProvider()));

            } else if (this.getConfig().getStrategy() == 0) {

                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(decryptBase64(new byte[]{}, 32), decryptBase64(new byte[]{}, 162));
                }

                // Strategy 0 never adds RequestInterceptor, so no parser is created. The chain
                // ends with GuaranteedIpInterceptor right after the lookup.
                chains.add(new RetryInterceptor());
                chains.add(new CacheInterceptor());
                chains.add(new DnsLookupInterceptor());
                chains.add(new GuaranteedIpInterceptor());

            } else if (this.getConfig().getStrategy() == 1) {

                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(decode(new byte[]{}, 247), decode(new byte[]{}, 53));
                }

                // In strategy 1, DnsLookupInterceptor comes before ReconnectInterceptor and
                // RequestInterceptor, the reverse of strategy 2.
                chains.add(new RetryInterceptor());
                chains.add(new CacheInterceptor());
                chains.add(new DnsLookupInterceptor());
                chains.add(new ReconnectInterceptor());
                chains.add(new RequestInterceptor(createProvider()));
                chains.add(new GuaranteedIpInterceptor());

            } else if (this.getConfig().getStrategy() == 2) {

                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(decryptBase64(new byte[]{}, 112), decode(new byte[]{}, 171));
                }

                // In strategy 2, ReconnectInterceptor and RequestInterceptor come first and
                // DnsLookupInterceptor follows them. Strategies 0, 1 and 2 all end with
                // GuaranteedIpInterceptor.
                chains.add(new RetryInterceptor());
                chains.add(new CacheInterceptor());
                chains.add(new ReconnectInterceptor());
                chains.add(new RequestInterceptor(createProvider()));
                chains.add(new DnsLookupInterceptor());
                chains.add(new GuaranteedIpInterceptor());
            }

        } else {
            // On the timeout path, the success flag is never consulted. Every branch uses the
            // CacheInterceptor from the cache.interceptor package, and every branch sets a request
            // type before the chain runs.
            if (this.connection.isLookupOnly()) {

                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(decode(new byte[]{}, 142), decryptBase64(new byte[]{}, 27));
                }

                // Type 2 is set for the lookup-only and strategy 0 chains, which have no
                // RequestInterceptor. Type 6 is set for strategies 1 and 2, which do.
                this.connection.setRequestType(2);

                chains.add(new RetryInterceptor());
                // Fully qualified because this is a different class from the imported
                // CacheInterceptor. TraceListener checks for this class on timed-out requests to
                // decide whether to report its traces.
                chains.add(new com.vivo.httpdns.cache.interceptor.CacheInterceptor());
                chains.add(new DnsLookupInterceptor());

            } else if (this.getConfig().getStrategy() == 0) {

                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(decryptBase64(new byte[]{}, 139), decryptBase64(new byte[]{}, 105));
                }

                this.connection.setRequestType(2);

                chains.add(new RetryInterceptor());
                chains.add(new com.vivo.httpdns.cache.interceptor.CacheInterceptor());
                chains.add(new DnsLookupInterceptor());
                chains.add(new GuaranteedIpInterceptor());
            } else if (this.getConfig().getStrategy() == 1) {

                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(decode(new byte[]{}, 78), decryptBase64(new byte[]{}, 217));
                }

                this.connection.setRequestType(6);

                chains.add(new RetryInterceptor());
                chains.add(new com.vivo.httpdns.cache.interceptor.CacheInterceptor());
                chains.add(new DnsLookupInterceptor());
                chains.add(new ReconnectInterceptor());
                chains.add(new RequestInterceptor(createProvider()));
                chains.add(new GuaranteedIpInterceptor());
            }
            else if (this.getConfig().getStrategy() == 2) {

                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(decryptBase64(new byte[]{}, 177), decryptBase64(new byte[]{}, 141));
                }

                this.connection.setRequestType(6);

                chains.add(new RetryInterceptor());
                chains.add(new com.vivo.httpdns.cache.interceptor.CacheInterceptor());
                chains.add(new ReconnectInterceptor());
                chains.add(new RequestInterceptor(createProvider()));
                chains.add(new DnsLookupInterceptor());
                chains.add(new GuaranteedIpInterceptor());
            }
        }

        // Index 0 starts the chain at the first list entry. This request is passed as the chain's
        // context.
        ChainExecutor<DnsResult2> executor = new ChainExecutor<DnsResult2>(chains, 0, this);

        return executor.proceed();
    }

    /**
     * Maps the configured provider number to a parser: 1 gives ErrorResponseParser, 2
     * ArrayResponseParser, 3 SplitResponseParser and 4 NestedResponseParser. Any other value, such
     * as 0 or 5, falls out of the switch to DefaultDnsProvider. Each call builds a new instance,
     * so every RequestInterceptor gets its own parser.
     */
    private DnsProvider createProvider() {
        switch (this.config.getProvider()) {
            case 1: {
                return new ErrorResponseParser();
            }
            case 2: {
                return new ArrayResponseParser();
            }
            case 3: {
                return new SplitResponseParser();
            }
            case 4: {
                return new NestedResponseParser();
            }
        }
        return new DefaultDnsProvider();
    }
}
