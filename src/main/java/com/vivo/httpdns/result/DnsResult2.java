/*
 * One interceptor's answer, created only through Builder. build reads the record through the
 * provider when none was set, records the result as the chain's previous result, and writes the
 * flags to the record. The fluent setters on a built result change only its own fields, so commit
 * must be called again before a later addFlag reaches the record.
 */
package com.vivo.httpdns.result;

import com.vivo.httpdns.chain.Interceptor;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.parse.DnsProvider;
import com.vivo.httpdns.request.RequestCall;

/**
 * Answer of one interceptor. Building it makes it the chain's previous result; its flags
 * (2 local DNS, 4 HTTP DNS, 8 guaranteed IPs) become the state of its record.
 */
public class DnsResult2 {
    /**
     * Used only by build, to reach the call's request and config and to record this result as the
     * previous one.
     */
    private final Interceptor.Chain<DnsResult2> chain;
    private final String protocol;
    private int code;
    private String message;
    private int statusCode;
    private int flags;
    private int state;
    private boolean fromCache;
    private DnsRecord record;
    private String host;

    private DnsResult2(Interceptor.Chain<DnsResult2> chain, String protocol) {
        this.chain = chain;
        this.protocol = protocol;
    }

    public DnsRecord getRecord() {
        return record;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** Name of the interceptor that answered. */
    public String getProtocol() {
        return protocol;
    }

    public boolean getCached() {
        return fromCache;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public DnsResult2 setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    /**
     * Only the field changes; the record does not see the flag until the next commit.
     */
    public DnsResult2 addFlag(int flag) {
        this.flags |= flag;
        return this;
    }

    public DnsResult2 setState(int state) {
        this.state = state;
        return this;
    }

    public DnsResult2 update(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public DnsResult2 setMessage(String message) {
        this.message = message;
        return this;
    }

    /** Writes the flags to the record after a change. */
    public DnsResult2 commit() {
        // Nothing is written when there is no record or when the flags are 0. For example, flags
        // of 2 | 4 give record.update(6).
        if (record != null && flags != 0) {
            record.update(flags);
        }
        return this;
    }

    public static class Builder {
        private final DnsResult2 result;
        private DnsProvider provider;
        private String body;

        public Builder(Interceptor.Chain<DnsResult2> chain, Interceptor<DnsResult2> interceptor) {
            // The protocol is the interceptor's name, fixed here.
            this.result = new DnsResult2(chain, interceptor.getName());
        }

        public Builder setCode(int code) {
            result.code = code;
            return this;
        }

        public Builder setFromCache(boolean fromCache) {
            result.fromCache = fromCache;
            return this;
        }

        public Builder setRecord(DnsRecord record) {
            result.record = record;
            return this;
        }

        /**
         * This replaces the flags, while addFlag ORs into them: setFlags(2).addFlag(8) leaves 10.
         */
        public Builder setFlags(int flags) {
            result.flags = flags;
            return this;
        }

        public Builder addFlag(int flag) {
            result.flags |= flag;
            return this;
        }

        public Builder setMessage(String message) {
            result.message = message;
            return this;
        }

        public Builder setStatus(int statusCode) {
            result.statusCode = statusCode;
            return this;
        }

        /** The record comes from the body, read by the provider when the result is built. */
        public Builder withProvider(String body, DnsProvider provider) {
            this.body = body;
            this.provider = provider;
            return this;
        }

        public DnsResult2 build() {
            // A record set explicitly takes priority, and the provider runs only when there is
            // none. The provider gets the partly built result, the call's request and config, and
            // the body.
            if (provider != null && result.record == null) {
                RequestCall<DnsResult2> call = result.chain.getContext();
                result.record = provider.parse(result, call.getRequest(), call.getConfig(), body);
            }
            // Every build replaces the chain's previous result, even one with no record, so a
            // second build on the same chain overwrites the first.
            result.chain.setPreviousResult(result);
            return result.commit();
        }
    }
}
