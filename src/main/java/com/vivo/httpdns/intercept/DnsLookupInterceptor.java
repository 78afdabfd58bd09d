/*
 * Resolves the request's host with the platform resolver (InetAddress.getByName) as one step of an
 * interceptor chain, and turns the outcome into a DnsResult2 built against that chain. When the
 * request is enabled but lacks flag 2, no lookup is made: the step defers to chain.proceed() if an
 * earlier interceptor left a result, and otherwise returns code -44. An address that
 * DnsUtils.isAllowedHost accepts against the config's error IP list or patterns ends the chain
 * with code 20. Any other outcome (-21 for a rejected address, -22 for no address) is replaced by
 * chain.proceed() whenever a previous result exists.
 */
package com.vivo.httpdns.intercept;

import android.text.TextUtils;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import com.vivo.httpdns.chain.Interceptor.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.env.DnsUtils;
import com.vivo.httpdns.http.DnsRequest2;
import com.vivo.httpdns.intercept.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.parse.DnsProvider;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Resolves the host with the system resolver.
 */
public class DnsLookupInterceptor extends BaseInterceptor<DnsResult2> {
    private static final String TAG = null;

    public DnsLookupInterceptor() {
        super(Base64CipherKt.decode(new byte[]{}, 1));
    }

    @Override
    public DnsResult2 intercept(Chain<DnsResult2> chain) throws IOException {
        // Starts empty so that a thrown exception or a null InetAddress leaves it empty, which
        // selects the code -22 branch below.
        String address = "";
        // Stays empty unless the lookup throws; it is appended to the -22 message so that failure
        // carries the exception text.
        String exceptionMsg = "";

        DnsRequest2 request = chain.getContext().getRequest();
        String host = request.getHost();

        DnsResult2 result;
        String message;

        // Gate on the request: a disabled request, or an enabled one already carrying flag 2, goes
        // straight to the lookup; an enabled one without flag 2 never resolves here.
        if (request.isEnabled()) {
            if (request.hasFlag(2)) {
                request.addFlag(2);
            } else {
                // An earlier interceptor's result exists, so the decision passes down the chain
                // instead of producing a result here.
                if (chain.getPreviousResult() != null) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        message = Base64CipherKt.decode(new byte[]{}, 34)
                                + chain.getPreviousResult().getMessage() + StringDecoder.decode(new byte[]{}, 159);
                        HttpDnsLogger.warn(StringDecoder.decode(new byte[]{}, 175), message);
                    }

                    // Handle it with the interceptor in the chain
                    return chain.proceed();
                }

                message = Base64CipherKt.decode(new byte[]{}, 175);

                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 27), message);
                }

                // No earlier result to fall back on, so the chain ends here with code -44.
                return (new DnsResult2.Builder(chain, this))
                        .setCode(-44)
                        .setMessage(message)
                        .build();
            }
        }

        try {
            // For a literal IP string no network lookup is made and the same address comes back;
            // otherwise this blocks on the system resolver.
            InetAddress inetAddress = InetAddress.getByName(host);
            address = inetAddress != null ? inetAddress.getHostAddress() : address;
        } catch (Exception e) {
            exceptionMsg = e.toString();
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(Base64CipherKt.decode(new byte[]{}, 45), e.toString());
            }
        }

        if (!TextUtils.isEmpty(address)) {
            DnsResult2.Builder builder =
                    (new DnsResult2.Builder(chain, this))
                            .withProvider(address, new DnsProvider() {
                                @Override
                                public DnsRecord parse(DnsResult2 result, DnsRequest2 request, Config config,
                                                         String records) {
                                    return DnsRecord.create(request.getHost(), new String[]{records});
                                }
                            });

            // Accepted addresses return at once with fromCache set and flag 2 added, without
            // looking at any previous result.
            if (DnsUtils.isAllowedHost(address, chain.getContext().getConfig().getErrorIpsOrRegexs())) {
                message = Base64CipherKt.decode(new byte[]{}, 230) + address;

                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(Base64CipherKt.decode(new byte[]{}, 251), message);
                }

                return builder
                        .setCode(20)
                        .setFromCache(true)
                        .addFlag(2)
                        .setMessage(message)
                        .build();
            }

            // The address resolved but was not accepted, so the result gets code -21 and may still
            // be replaced by the fallback below.
            message = StringDecoder.decode(new byte[]{}, 9) + address;

            result = builder
                    .setCode(-21)
                    .setMessage(message)
                    .build();
        } else {
            message = Base64CipherKt.decode(new byte[]{}, 53) + exceptionMsg;
            result = (new DnsResult2.Builder(chain, this))
                    .setCode(-22)
                    .setMessage(message)
                    .build();
        }

        // Only the two failure outcomes reach this point; the success case has already returned.
        if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 155), message);
        }

        // Either failure is discarded in favour of the next interceptor whenever an earlier one
        // produced a result.
        if (chain.getPreviousResult() != null) {
            if (HttpDnsLogger.internalLogEnabled) {
                message = Base64CipherKt.decode(new byte[]{}, 46)
                        + chain.getPreviousResult().getMessage() + Base64CipherKt.decode(new byte[]{}, 175);
                HttpDnsLogger.warn(StringDecoder.decode(new byte[]{}, 182), message);
            }

            // Handle the same event with the next interceptor in chain.
            result = chain.proceed();
        }

        return result;
    }

}
