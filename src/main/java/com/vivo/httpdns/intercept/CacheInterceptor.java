/*
 * Serves a domain from DnsCache when its record is present, valid, unexpired and matches the
 * request's state mask. Otherwise it logs the reason and passes the request on, provided an
 * earlier result exists in the chain. A cache hit returns code 10 without calling the rest of the
 * chain. With no previous result it stops with code -13. After the chain runs, a usable returned
 * record is written back to the same cache under the request's domain before the result is
 * returned.
 */
package com.vivo.httpdns.intercept;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.chain.Interceptor.Chain;
import com.vivo.httpdns.database.DnsCache;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.http.DnsRequest2;
import com.vivo.httpdns.intercept.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;
import java.util.Arrays;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class CacheInterceptor extends BaseInterceptor<DnsResult2> {

    private static final String logTag = null;

    public CacheInterceptor(){
        super(StringDecoder.decode(new byte[]{}, 101));
    }

    @Override
    public DnsResult2 intercept(Chain<DnsResult2> chain) throws IOException {
        //每个调用过程中数据都可用此进行获取
        DnsRequest2 request = chain.getContext().getRequest();

        //1.首先从缓存中获取IP列表
        DnsCache cache = chain.getContext().getCache();
        // The lookup and the later putRecord both use request.getDomain(), so a fetched record
        // replaces the entry read here.
        DnsRecord record = cache.getRecord(request.getDomain());
        Config config = chain.getContext().getConfig();
        //2.验证缓存的IP列表可用性
        String msg = null;
        // The checks run from cheapest to most specific: presence and validity, then expiry
        // against the current Config, then the state bits.
        if (record != null && !record.isInvalid()) {
            if (!record.isCacheExpired(config)) {
                // A hit needs at least one shared bit, for example state 0b0110 and mask 0b0010
                // give 0b0010, which is non-zero, while mask 0b1000 gives 0.
                if ((record.getState() & request.getStateMask()) != 0) {
                    msg = StringDecoder.decode(new byte[]{}, 155) + request.getHost()
                            + Base64CipherKt.decryptBase64(new byte[]{}, 27) + Arrays.toString(record.getIps());

                    if (HttpDnsLogger.internalLogEnabled) {
                        HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 236), msg);
                    }

                    // The record's state is copied into the result flags, so callers see which
                    // state bits the cached entry carried.
                    return new DnsResult2.Builder(chain, this)
                            .setCode(10)
                            .setFromCache(true)
                            .setRecord(record)
                            .setFlags(record.getState())
                            .setMessage(msg)
                            .build();
                }
                // msg keeps the reason the cache was not used, here a state that does not match
                // the mask, and is logged after the branches.
                msg = StringDecoder.decode(new byte[]{}, 79);
                new DnsResult2.Builder(chain, this)
                        .setRecord(record)
                        .setCode(-14)
                        .setFromCache(false)
                        .setMessage(msg)
                        .build();
            } else {
                // Reason recorded when the record exists but has expired under the current Config.
                msg = Base64CipherKt.decryptBase64(new byte[]{}, 130);
                new DnsResult2.Builder(chain, this)
                        .setRecord(record)
                        .setCode(-11)
                        .setFromCache(false)
                        .setMessage(msg)
                        .build();
            }

        } else {
            // Reason recorded when no record was found or the record is marked invalid.
            msg = StringDecoder.decode(new byte[]{}, 63);
            new DnsResult2.Builder(chain, this)
                    .setRecord(record)
                    .setCode(-12)
                    .setMessage(msg)
                    .build();
        }

        //3.验证失败则
        if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.error(Base64CipherKt.decryptBase64(new byte[]{}, 159), msg);
        }

        //检查上一次返回的Result以确保不为空
        if (chain.getPreviousResult() == null) {
            msg = StringDecoder.decode(new byte[]{}, 131);

            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(Base64CipherKt.decryptBase64(new byte[]{}, 93), msg);
            }

            return new DnsResult2.Builder(chain, this).setCode(-13).setMessage(msg).build();
        } else if (HttpDnsLogger.internalLogEnabled) {
            // This message is built only when internal logging is on, so msg then differs from the
            // cache-miss reason logged above.
            msg = StringDecoder.decode(new byte[]{}, 37) + chain.getPreviousResult().getMessage() + Base64CipherKt.decryptBase64(new byte[]{}, 83);
            HttpDnsLogger.warn(Base64CipherKt.decryptBase64(new byte[]{}, 105), msg);
        }

        //5.执行请求的逻辑交给下一个拦截器
        DnsResult2 result = chain.proceed();
        //6.更新请求结果到数据库
        DnsRecord responseDnsRecord = result.getRecord();
        // Failed or invalid responses are not cached, so a good cached entry is not overwritten by
        // a bad fetch. The result is returned either way.
        if (responseDnsRecord != null && !responseDnsRecord.isInvalid() && !responseDnsRecord.isFailed()) {
            if (HttpDnsLogger.internalLogEnabled) {
                msg = Base64CipherKt.decryptBase64(new byte[]{}, 119) + Arrays.toString(responseDnsRecord.getIps());
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 203), msg);
            }

            //更新缓存
            cache.putRecord(request.getDomain(), responseDnsRecord);
        }

        return result;
    }
}
