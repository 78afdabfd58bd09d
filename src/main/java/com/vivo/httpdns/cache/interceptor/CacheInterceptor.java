/*
 * Resolves a host from the DNS cache in the chain context and, when the request is marked timed
 * out, falls back to the next interceptor in the chain. A missing, empty or expired cache record
 * only sets a provisional error result. A valid record copies its ttl onto the request and ends
 * the call with -5 unless the request is timed out. The fallback calls chain.proceed() at most
 * maxRetries times and writes fresh records back to the cache. It then returns the addresses left
 * after removing the request's excluded ones, or an error code when none remain or nothing usable
 * came back.
 */
package com.vivo.httpdns.cache.interceptor;

import com.vivo.httpdns.database.DnsCache;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.chain.Interceptor;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.intercept.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.env.DnsUtils;

import java.io.IOException;
import java.util.Arrays;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class CacheInterceptor extends BaseInterceptor<DnsResult2> {

    private static final String TAG = null;

    /**
     * Caps the fallback loop: with 2, chain.proceed() runs at most twice per intercept call.
     */
    private final int maxRetries = 2;

    public CacheInterceptor() {
        super(StringDecoder.decode(new byte[]{}, 57));
    }

    @Override
    public DnsResult2 intercept(Interceptor.Chain<DnsResult2> chain) throws IOException {
        // Holds the provisional -42 or -41 result, then the latest proceed() result; the final
        // check replaces a null or recordless value with -7.
        DnsResult2 cacheResult = null;

        HttpRequest request = (HttpRequest) chain.getContext().getRequest();
        // 缓存检测
        DnsCache dnsCache = chain.getContext().getCache();
        DnsRecord dnsRecord = dnsCache.getRecord(request.getHost());
        Config config = chain.getContext().getConfig();

        // A null or empty record counts as no cache; the -42 result is kept only as a fallback and
        // control falls through to the next interceptor.
        if (null == dnsRecord || dnsRecord.isEmpty()) {
            // case1.无缓存场景
            String errorMsg = StringDecoder.decode(new byte[]{}, 228);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.warn(Base64CipherKt.decode(new byte[]{}, 147), errorMsg);
            }
            cacheResult = new DnsResult2.Builder(chain, this)
                    .setCode(-42)
                    .setMessage(errorMsg)
                    .build();
        } else if (dnsRecord.isCacheExpired(config)) {
            // case2.缓存过期
            String errorMsg = Base64CipherKt.decode(new byte[]{}, 165);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.warn(StringDecoder.decode(new byte[]{}, 207), errorMsg);
            }
            cacheResult = new DnsResult2.Builder(chain, this)
                    .setCode(-41)
                    .setMessage(errorMsg)
                    .build();
        } else {
            // 缓存有效：以缓存 ttl 降级，未开启降级则直接返回
            int ttl = (int) dnsRecord.getTtl();
            // The cached ttl is copied to the request before the timeout check, so it is set even
            // when -5 is returned.
            request.setTtl(ttl);
            if (HttpDnsLogger.internalLogEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 188) + ttl + Base64CipherKt.decode(new byte[]{}, 88) + request.getSessionId();
                HttpDnsLogger.debug(StringDecoder.decode(new byte[]{}, 66), msg);
            }
            // A request that has not timed out stops here with -5; only a timed-out request goes
            // on to query the next interceptor.
            if (!request.isTimeout()) {
                String errorMsg = Base64CipherKt.decode(new byte[]{}, 59);
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(Base64CipherKt.decode(new byte[]{}, 25), errorMsg);
                }
                return new DnsResult2.Builder(chain, this).setCode(-5).setMessage(errorMsg).build();
            }
        }

        // 缓存失效时不直接返回，继续尝试后续拦截器
        if (chain.next() == null) {
            String errorMsg = Base64CipherKt.decode(new byte[]{}, 203);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(Base64CipherKt.decode(new byte[]{}, 133), errorMsg);
            }
            return new DnsResult2.Builder(chain, this)
                    .setCode(-43)
                    .setMessage(errorMsg)
                    .build();
        }

        if (HttpDnsLogger.internalLogEnabled) {
            String msg = Base64CipherKt.decode(new byte[]{}, 201) + chain.next().getName() + StringDecoder.decode(new byte[]{}, 222);
            HttpDnsLogger.debug(StringDecoder.decode(new byte[]{}, 171), msg);
        }

        // 降级处理：最多两次调用下一个拦截器，均失败则返回错误
        int retries = 0;
        // The condition is rechecked on each pass; a null or empty record from proceed() just
        // loops again, so two empty answers end the loop with retries at 2.
        while (request.isTimeout() && retries < maxRetries) {
            retries++;
            cacheResult = chain.proceed();
            DnsRecord record = cacheResult.getRecord();
            if (null != record && !record.isEmpty()) {
                // 比较 ip 是否发生变化
                String[] newIps = record.getIps();
                // degradeIps is the new addresses minus those the request excludes: new {a,b} with
                // excluded {b} gives {a}.
                String[] degradeIps = DnsUtils.subtract(newIps, request.excludedIps());
                // The ttl comes from the original cache record, or 0 when there was none, so
                // fallback results do not keep their own ttl.
                long expired = (null != dnsRecord) ? dnsRecord.getTtl() : 0L;
                record.setTtl((int) expired);
                if (null != degradeIps && degradeIps.length > 0) {
                    // The record gets the merged list and is cached in that state before its list
                    // is narrowed to degradeIps for the caller.
                    record.setIps(DnsUtils.mergeExcluding(newIps, degradeIps));
                    // Records already marked as coming from the cache are not written back.
                    if (!record.isFromCache()) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            String msg = StringDecoder.decode(new byte[]{}, 101) + Arrays.toString(record.getIps());
                            HttpDnsLogger.debug(Base64CipherKt.decode(new byte[]{}, 148), msg);
                        }
                        dnsCache.putRecord(request.getHost(), record);
                    }
                    // 返回过滤后的 ip
                    record.setIps(degradeIps);
                    return cacheResult;
                } else {
                    // ip 未变化：仅更新缓存记录并返回错误
                    if (!record.isFromCache()) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            String msg = Base64CipherKt.decode(new byte[]{}, 63) + Arrays.toString(record.getIps());
                            HttpDnsLogger.debug(StringDecoder.decode(new byte[]{}, 213), msg);
                        }
                        dnsCache.putRecord(request.getHost(), record);
                    }
                    String errorMsg = StringDecoder.decode(new byte[]{}, 134);
                    if (HttpDnsLogger.internalLogEnabled) {
                        HttpDnsLogger.error(Base64CipherKt.decode(new byte[]{}, 131), errorMsg);
                    }
                    return new DnsResult2.Builder(chain, this).setCode(-6).setMessage(errorMsg).build();
                }
            }
        }

        // Also reached on a missing or expired cache when the request was not timed out: the
        // provisional result is then replaced with -7 unless it carries a non-empty record.
        if (cacheResult == null || cacheResult.getRecord() == null || cacheResult.getRecord().isEmpty()) {
            String errorMsg = Base64CipherKt.decode(new byte[]{}, 206);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(Base64CipherKt.decode(new byte[]{}, 101), errorMsg);
            }
            cacheResult = new DnsResult2.Builder(chain, this)
                    .setCode(-7)
                    .setMessage(errorMsg).build();
        }

         return cacheResult;
    }
}
