/*
 * Fetches the remote configuration by handing the request to the next interceptor, then keeps
 * calling the rest of the chain again while the returned Config asks for a server switch and the
 * request still allows reconnecting. The starting value is the Config already in the chain
 * context, so a failed first call leaves that Config as the one checked and returned. The chain
 * context supplies both the Config and the DnsRequest2 that is logged.
 */
package com.vivo.httpdns.fetch;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.chain.Interceptor.Chain;
import com.vivo.httpdns.http.DnsRequest2;
import com.vivo.httpdns.intercept.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.io.IOException;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ConfigInterceptor extends BaseInterceptor<Config> {

    private static final String logTag = null;

    public ConfigInterceptor() {
        super(Base64CipherKt.decryptBase64(new byte[]{}, 198));
    }

    @Override
    public Config intercept(Chain<Config> chain) {
        // Seeded from the context so that an IOException on the first call still leaves a Config
        // to test in the loop and to return.
        Config result = chain.getContext().getConfig();
        DnsRequest2 request = chain.getContext().getRequest();

        if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 214), Base64CipherKt.decryptBase64(new byte[]{}, 152) + request.getUrl());
        }

        // Only IOException is caught here, so any other exception from the first call leaves this
        // method; the retry loop below catches every Exception.
        try {
            //执行请求的逻辑交给下一个拦截器
            result = chain.proceed();
        } catch (IOException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(Base64CipherKt.decryptBase64(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 52) + request.getHost(), e);
            }
        }
        //上次请求需要判断是否需要切换IP，本次重试不能太多
        while (result.shouldShiftServer() && request.canReconnect()) {
            try {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(Base64CipherKt.decryptBase64(new byte[]{}, 137), Base64CipherKt.decryptBase64(new byte[]{}, 54) + request.getUrl());
                }

                //执行请求的逻辑交给下一个拦截器
                result = chain.proceed();
            } catch (Exception e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 41) + request.getHost(), e);
                }
            }
        }

        return result;
    }
}
