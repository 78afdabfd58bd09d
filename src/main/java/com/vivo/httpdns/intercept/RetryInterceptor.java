/*
 * Runs the rest of the chain and repeats chain.proceed() until the result is usable or the request
 * has no retries left. Before each repeat it calls request.retry(). The first attempt is not
 * counted as a retry and always runs. A result is usable only if it is non-null, has a DnsRecord,
 * and that record is not invalid.
 */
package com.vivo.httpdns.intercept;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import com.vivo.httpdns.chain.Interceptor.Chain;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.intercept.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;

/**
 * Retry
 */
public class RetryInterceptor extends BaseInterceptor<DnsResult2> {
    private static final String TAG = null;

    public RetryInterceptor() {
        super(StringDecoder.decode(new byte[]{}, 246));
    }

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
        // Retry bookkeeping lives on HttpRequest, so any other request type makes this cast throw
        // ClassCastException.
        HttpRequest request = (HttpRequest) chain.getContext().getRequest();

        String message;
        if (HttpDnsLogger.internalLogEnabled) {
            message = StringDecoder.decode(new byte[]{}, 108) + request.getHost();
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 147), message);
        }

        DnsResult2 result = chain.proceed();

        // The loop ends only once a result is usable or hasRetriesLeft() turns false. If two
        // retries remain and every attempt fails, proceed runs three times in all.
        while (!isUsable(result) && request.hasRetriesLeft()) {
            // Called before the repeated proceed, so the request's retry state changes before the
            // next attempt sees it.
            request.retry();

            if (HttpDnsLogger.internalLogEnabled) {
                message = Base64CipherKt.decode(new byte[]{}, 254) + request.getHost();
                HttpDnsLogger.info(Base64CipherKt.decode(new byte[]{}, 244), message);
            }

            result = chain.proceed();
        }

        // May be unusable or null once the retries are used up.
        return result;
    }
}
