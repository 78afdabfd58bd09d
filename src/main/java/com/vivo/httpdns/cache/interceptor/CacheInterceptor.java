package com.vivo.httpdns.cache.interceptor;

import com.vivo.httpdns.database.DnsCache;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.chain.Interceptor;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.interceptor.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.model.DnsResult;
import com.vivo.httpdns.env.DnsUtils;

import java.io.IOException;
import java.util.Arrays;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class CacheInterceptor extends BaseInterceptor<DnsResult> {

    private static final String TAG = null;

    private final int maxRetries = 2;

    public CacheInterceptor() {
        super(StringDecoder.decode(new byte[]{}, 57));
    }

    @Override
    public DnsResult intercept(Interceptor.Chain<DnsResult> chain) throws IOException {
        DnsResult cacheResult = null;

        DnsRequest request = chain.context().request();
        // 缓存检测
        DnsCache dnsCache = chain.context().dnsCache();
        DnsRecord dnsRecord = dnsCache.get(request.host());
        Config config = chain.context().config();

        if (null == dnsRecord || dnsRecord.isEmpty()) {
            // case1.无缓存场景
            String errorMsg = StringDecoder.decode(new byte[]{}, 228);
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.warn(Base64CipherKt.decode(new byte[]{}, 147), errorMsg);
            }
            cacheResult = new DnsResult.Builder(chain, this)
                    .code(-42)
                    .message(errorMsg)
                    .build();
        } else if (dnsRecord.isExpired(config)) {
            // case2.缓存过期
            String errorMsg = Base64CipherKt.decode(new byte[]{}, 165);
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.warn(StringDecoder.decode(new byte[]{}, 207), errorMsg);
            }
            cacheResult = new DnsResult.Builder(chain, this)
                    .code(-41)
                    .message(errorMsg)
                    .build();
        } else {
            // 缓存有效：以缓存 ttl 降级，未开启降级则直接返回
            int ttl = dnsRecord.ttl();
            request.setTtl(ttl);
            if (HttpDnsLogger.DEBUG) {
                String msg = StringDecoder.decode(new byte[]{}, 188) + ttl + Base64CipherKt.decode(new byte[]{}, 88) + request.requestId();
                HttpDnsLogger.debug(StringDecoder.decode(new byte[]{}, 66), msg);
            }
            if (!request.isDegradeEnabled()) {
                String errorMsg = Base64CipherKt.decode(new byte[]{}, 59);
                if (HttpDnsLogger.DEBUG) {
                    HttpDnsLogger.error(Base64CipherKt.decode(new byte[]{}, 25), errorMsg);
                }
                return new DnsResult.Builder(chain, this).code(-5).message(errorMsg).build();
            }
        }

        // 缓存失效时不直接返回，继续尝试后续拦截器
        if (chain.next() == null) {
            String errorMsg = Base64CipherKt.decode(new byte[]{}, 203);
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.error(Base64CipherKt.decode(new byte[]{}, 133), errorMsg);
            }
            return new DnsResult.Builder(chain, this)
                    .code(-43)
                    .message(errorMsg)
                    .build();
        }

        if (HttpDnsLogger.DEBUG) {
            String msg = Base64CipherKt.decode(new byte[]{}, 201) + chain.next().name() + StringDecoder.decode(new byte[]{}, 222);
            HttpDnsLogger.debug(StringDecoder.decode(new byte[]{}, 171), msg);
        }

        // 降级处理：最多两次调用下一个拦截器，均失败则返回错误
        int retries = 0;
        while (request.isDegradeEnabled() && retries < maxRetries) {
            retries++;
            cacheResult = chain.proceed();
            DnsRecord record = cacheResult.record();
            if (null != record && !record.isEmpty()) {
                // 比较 ip 是否发生变化
                String[] newIps = record.ips();
                String[] degradeIps = DnsUtils.difference(newIps, request.excludedIps());
                long expired = (null != dnsRecord) ? dnsRecord.ttl() : 0L;
                record.setTtl((int) expired);
                if (null != degradeIps && degradeIps.length > 0) {
                    record.setIps(DnsUtils.combine(newIps, degradeIps));
                    if (!record.isCached()) {
                        if (HttpDnsLogger.DEBUG) {
                            String msg = StringDecoder.decode(new byte[]{}, 101) + Arrays.toString(record.ips());
                            HttpDnsLogger.debug(Base64CipherKt.decode(new byte[]{}, 148), msg);
                        }
                        dnsCache.put(request.host(), record);
                    }
                    // 返回过滤后的 ip
                    record.setIps(degradeIps);
                    return cacheResult;
                } else {
                    // ip 未变化：仅更新缓存记录并返回错误
                    if (!record.isCached()) {
                        if (HttpDnsLogger.DEBUG) {
                            String msg = Base64CipherKt.decode(new byte[]{}, 63) + Arrays.toString(record.ips());
                            HttpDnsLogger.debug(StringDecoder.decode(new byte[]{}, 213), msg);
                        }
                        dnsCache.put(request.host(), record);
                    }
                    String errorMsg = StringDecoder.decode(new byte[]{}, 134);
                    if (HttpDnsLogger.DEBUG) {
                        HttpDnsLogger.error(Base64CipherKt.decode(new byte[]{}, 131), errorMsg);
                    }
                    return new DnsResult.Builder(chain, this).code(-6).message(errorMsg).build();
                }
            }
        }

        if (cacheResult == null || cacheResult.record() == null || cacheResult.record().isEmpty()) {
            String errorMsg = Base64CipherKt.decode(new byte[]{}, 206);
            if (HttpDnsLogger.DEBUG) {
                HttpDnsLogger.error(Base64CipherKt.decode(new byte[]{}, 101), errorMsg);
            }
            cacheResult = new DnsResult.Builder(chain, this)
                    .code(-7)
                    .message(errorMsg).build();
        }

         return cacheResult;
    }
}
