/*
 * Runs the rest of the chain and calls chain.proceed() again until it yields a usable result or
 * the request reports it can no longer reconnect. The loop test comes after the first proceed, so
 * the downstream chain always runs at least once. How many extra attempts happen depends entirely
 * on request.canReconnect(), which this class reads but never changes.
 */
package com.vivo.httpdns.intercept;

import com.vivo.httpdns.chain.Interceptor.Chain;
import com.vivo.httpdns.http.DnsRequest2;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.intercept.BaseInterceptor;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.log.HttpDnsLogger;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import java.io.IOException;

/**
 * Reconnect
 */
public class ReconnectInterceptor extends BaseInterceptor<DnsResult2> {
    private static final String TAG = null;

    public ReconnectInterceptor() {
        super(StringDecoder.decode(new byte[]{}, 145));
    }

    /**
     * Usable means non-null, carrying a DnsRecord, and that record not reporting itself invalid; a
     * result with no record counts as a failure.
     */
    private boolean isUsable(DnsResult2 result) {
        if (result == null) {
            return false;
        }

        DnsRecord record = result.getRecord();
        if (record == null) {
            return false;
        }

        return !record.isInvalid();
    }


    @Override
    public DnsResult2 intercept(Chain<DnsResult2> chain) throws IOException {
        // A request that is not an HttpRequest makes this cast throw ClassCastException before any
        // attempt is made.
        DnsRequest2 request = (HttpRequest) chain.getContext().getRequest();

        String message;
        if (HttpDnsLogger.internalLogEnabled) {
            message = StringDecoder.decode(new byte[]{}, 172) + request.getHost();
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 196), message);
        }

        DnsResult2 result = chain.proceed();

        // For example, if canReconnect() returns true twice and then false while every result
        // stays unusable, proceed runs three times.
        while (!isUsable(result) && request.canReconnect()) {
            if (HttpDnsLogger.internalLogEnabled) {
                message = Base64CipherKt.decode(new byte[]{}, 177) + request.getHost();
                HttpDnsLogger.info(Base64CipherKt.decode(new byte[]{}, 240), message);
            }

            result = chain.proceed();
        }

        // Once reconnects run out this can still be an unusable result, including null.
        return result;
    }
}
