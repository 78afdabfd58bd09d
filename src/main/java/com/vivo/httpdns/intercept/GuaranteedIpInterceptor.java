/*
 * Answers a host from a locally configured list of guaranteed IPs when the feature is enabled and
 * the SDK is not forbidden. The list string from Config is split and filtered through
 * DnsUtils.isAllowedHost against the configured error IPs or regexes. Any survivors become a
 * DnsRecord returned as code 30 with flag 8. A forbidden SDK yields code -2 without running the
 * chain. A disabled feature returns -33 at once. An empty or fully filtered list gives -32 or -31,
 * which the chain's next interceptor replaces only when a previous result exists.
 */
package com.vivo.httpdns.intercept;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.chain.Interceptor.Chain;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.env.DnsUtils;
import com.vivo.httpdns.intercept.BaseInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class GuaranteedIpInterceptor extends BaseInterceptor<DnsResult2> {

    private static final String logTag = null;

    public GuaranteedIpInterceptor() {
        super(Base64CipherKt.decryptBase64(new byte[]{}, 116));
    }

    @Override
    public DnsResult2 intercept(Chain<DnsResult2> chain) throws IOException {
        //每个调用过程中数据都可用此进行获取
        Config config = chain.getContext().getConfig();
        String host = chain.getContext().getRequest().getHost();

        //检测是否SDK是否被禁用
        DnsResult2 result = null;
        String msg = null;
        // The forbidden case skips both later branches and the proceed below, so its -2 result is
        // what reaches the final return.
        if (config.isForbiden()) {
            result = new DnsResult2.Builder(chain, this)
                    .setCode(-2)
                    .setMessage(Base64CipherKt.decryptBase64(new byte[]{}, 224))
                    .build();
        } else if (!config.isIpGuaranteedEnable()) {
            // When the feature is disabled, the method returns straight away and never proceeds,
            // even if a previous result exists.
            msg = Base64CipherKt.decryptBase64(new byte[]{}, 22);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(Base64CipherKt.decryptBase64(new byte[]{}, 144), msg);
            }

            return new DnsResult2.Builder(chain, this)
                    .setCode(-33)
                    .setMessage(msg)
                    .build();
        } else {
            //获取本地保存的IP直连列表
            String ipListStr = config.getGuaranteedIps(host);

            if (!TextUtils.isEmpty(ipListStr)) {
                // The separator comes from a one-byte decode. An unsplittable string yields a
                // one-element array, which is still checked below.
                String[] ipStrArray = ipListStr.split(StringDecoder.decode(new byte[]{16}, 60));
                if (ipStrArray.length > 0) {
                    List<String> ipArr = new ArrayList<String>();

                    //字符串类型、IP地址有效性判断
                    for (String singleIp : ipStrArray) {
                        // Each entry is tested on its own, so with two entries where only the
                        // first passes, the record holds just that one IP.
                        if (DnsUtils.isAllowedHost(singleIp, config.getErrorIpsOrRegexs())) {
                            ipArr.add(singleIp);
                        }
                    }

                    if (ipArr.size() > 0) {
                        // The record is built only from entries that passed, never from the raw
                        // split array.
                        DnsRecord record1 = DnsRecord.create(host, ipArr.toArray(new String[ipArr.size()]));
                        //返回结果
                        msg = Base64CipherKt.decryptBase64(new byte[]{}, 171) + host + StringDecoder.decode(new byte[]{}, 209) + ipArr;

                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 67), msg);
                        }

                        // fromCache is set even though the IPs come from Config, and flag 8 marks
                        // the result's origin through setFlags.
                        return new DnsResult2.Builder(chain, this)
                                .setFromCache(true)
                                .setCode(30)
                                .setRecord(record1)
                                .setFlags(8)
                                .setMessage(msg)
                                .build();
                    }
                }

                // Reached when the string was non-empty but every entry failed the allowed-host
                // check.
                msg = StringDecoder.decode(new byte[]{}, 97);
                result = new DnsResult2.Builder(chain, this)
                        .setCode(-31)
                        .setMessage(msg)
                        .build();
            } else {//本地IP直连列表为空
                msg = Base64CipherKt.decryptBase64(new byte[]{}, 200);
                result = new DnsResult2.Builder(chain, this)
                        .setCode(-32)
                        .setMessage(msg)
                        .build();
            }

            // Both failure codes share this log line, since msg holds whichever reason was set.
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(Base64CipherKt.decryptBase64(new byte[]{}, 28), msg);
            }

            //检查上一次返回的Result以确保不为空
            if (chain.getPreviousResult() != null) {
                if (HttpDnsLogger.internalLogEnabled) {
                    msg = Base64CipherKt.decryptBase64(new byte[]{}, 96) + chain.getPreviousResult().getMessage() + StringDecoder.decode(new byte[]{}, 127);
                    HttpDnsLogger.warn(Base64CipherKt.decryptBase64(new byte[]{}, 211), msg);
                }

                //5.执行请求的逻辑交给下一个拦截器
                result = chain.proceed();
            }
        }

        // Result at this point is the -2 result, an unreplaced -31 or -32, or whatever the chain
        // returned.
        return result;
    }
}
