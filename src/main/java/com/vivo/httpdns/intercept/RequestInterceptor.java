/*
 * Sends the DNS query with HttpFetcher, built from the chain context's request, config, SSL socket
 * factory and hostname verifier, and maps each outcome to a DnsResult2 code. The codes are -45
 * when the step is gated off and nothing came earlier, -2 when the config forbids queries, 1 for a
 * failed response, 4 for a non-successful or empty response, and 2 for an HttpException. A
 * successful body is parsed by the DnsProvider passed to the constructor. If DnsUtils.filterIps
 * accepts the record, it is committed with state 0 and flag 4 and returned at once; otherwise it
 * is committed with state 3. Every outcome except that early return is replaced by chain.proceed()
 * whenever a previous result exists.
 */
package com.vivo.httpdns.intercept;

import android.text.TextUtils;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import com.vivo.httpdns.chain.Interceptor.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.env.DnsUtils;
import com.vivo.httpdns.http.DnsRequest2;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpFetcher;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.intercept.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.parse.DnsProvider;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends the DNS query over HTTP.
 */
public class RequestInterceptor extends BaseInterceptor<DnsResult2> {
    private static final String TAG = null;
    /**
     * Parser handed to withProvider to turn a successful response body into the result's record.
     */
    private DnsProvider callback;

    public RequestInterceptor(DnsProvider cb) {
        super(Base64CipherKt.decode(new byte[]{}, 87));
        this.callback = cb;
    }

    @Override
    public DnsResult2 intercept(Chain<DnsResult2> chain) throws IOException {
        DnsResult2 result;

        DnsRequest2 request = chain.getContext().getRequest();
        Config config = chain.getContext().getConfig();
        SSLSocketFactory socketFactory = chain.getContext().getSocketFactory();
        HostnameVerifier hostnameVerifier = chain.getContext().getHostnameVerifier();
        // Constructed before the gate and the forbidden check, so it exists even on paths that
        // never fetch.
        HttpFetcher fetcher = new HttpFetcher(request, config, socketFactory, hostnameVerifier);

        String message;
        // Same gate as the lookup step but keyed on flag 4: without that flag an enabled request
        // is never sent over HTTP.
        if (request.isEnabled()) {
            if (request.hasFlag(4)) {
                request.addFlag(4);
            } else {
                if (chain.getPreviousResult() != null) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        message = Base64CipherKt.decode(new byte[]{}, 80)
                                + chain.getPreviousResult().getMessage() + Base64CipherKt.decode(new byte[]{}, 144);
                        HttpDnsLogger.warn(StringDecoder.decode(new byte[]{}, 97), message);
                    }

                    // Handle it with the interceptor in the chain
                    return chain.proceed();
                }

                message = StringDecoder.decode(new byte[]{}, 156);
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(Base64CipherKt.decode(new byte[]{}, 29), message);
                }

                return (new DnsResult2.Builder(chain, this))
                        .setCode(-45)
                        .setMessage(message)
                        .build();
            }
        }

        // A forbidden config produces code -2 with no network call, and the result can still be
        // replaced by the fallback below.
        if (config.isForbiden()) {
            message = StringDecoder.decode(new byte[]{}, 44);
            result = (new DnsResult2.Builder(chain, this))
                    .setCode(-2)
                    .setMessage(message)
                    .build();
        } else {
            try {
                HttpResponse response = fetcher.fetch();
                // isFailure is tested first; a response that is neither failed nor successful, or
                // that is successful with a null or empty body, falls to code 4.
                if (response.isFailure()) {
                    message = StringDecoder.decode(new byte[]{}, 188)
                            + response.message;
                    result = (new DnsResult2.Builder(chain, this))
                            .setCode(1)
                            .setStatus(response.statusCode)
                            .setMessage(message)
                            .build();
                } else if (response.isSuccessful() && !TextUtils.isEmpty(response.body)) {
                    result = (new DnsResult2.Builder(chain, this))
                            .setStatus(response.statusCode)
                            .withProvider(response.body, callback)
                            .build();

                    // The parsed record is checked against the config's error IP list or patterns;
                    // only an accepted record ends the chain here.
                    if (DnsUtils.filterIps(result.getRecord(), chain.getContext().getConfig().getErrorIpsOrRegexs())) {
                        message = StringDecoder.decode(new byte[]{}, 125) + response.body;
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 8), message);
                        }

                        // The built result is updated in place with the HTTP status, then commit
                        // applies the changes.
                        result
                                .setFromCache(true)
                                .addFlag(4)
                                .setState(0)
                                .update(response.statusCode)
                                .setMessage(message)
                                .commit();
                        // Returns before the previous-result fallback, so an accepted HTTP answer
                        // always wins over earlier results.
                        return result;
                    }

                    // A rejected parse is still committed with state 3, but it then goes through
                    // the same fallback as the error outcomes.
                    message = Base64CipherKt.decode(new byte[]{}, 174) + response.body;
                    result
                            .setState(3)
                            .update(response.statusCode)
                            .setMessage(message)
                            .commit();
                } else {
                    int statusCode = response.statusCode;
                    message = Base64CipherKt.decode(new byte[]{}, 41) + statusCode
                            + StringDecoder.decode(new byte[]{}, 197) + response.body;
                    result = (new DnsResult2.Builder(chain, this))
                            .setCode(4)
                            .setStatus(statusCode)
                            .setMessage(message)
                            .build();
                }
            } catch (HttpException e) {
                // Only HttpException is caught here. Status -1 is set because no response object
                // exists in this branch.
                message = Base64CipherKt.decode(new byte[]{}, 43) + e;
                result = (new DnsResult2.Builder(chain, this))
                        .setCode(2)
                        .setStatus(-1)
                        .setMessage(message)
                        .build();
            }
        }

        // Logs every outcome that did not return early, including the state 3 result.
        if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.error(Base64CipherKt.decode(new byte[]{}, 231), message);
        }

        // When an earlier interceptor produced a result, whatever was built here is discarded for
        // the next interceptor's result.
        if (chain.getPreviousResult() != null) {
            if (HttpDnsLogger.internalLogEnabled) {
                message = StringDecoder.decode(new byte[]{}, 80)
                        + chain.getPreviousResult().getMessage() + Base64CipherKt.decode(new byte[]{}, 250);
                HttpDnsLogger.warn(Base64CipherKt.decode(new byte[]{}, 7), message);
            }

            // Handle the same event with the next interceptor in chain.
            result = chain.proceed();
        }

        return result;
    }

}
