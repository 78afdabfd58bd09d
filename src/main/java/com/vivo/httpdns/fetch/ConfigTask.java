/*
 * Fetches remote configuration for the DNS service over HTTP(S) as one step of an interceptor
 * chain, and writes the parsed values into the shared Config taken from the chain's context.
 * intercept builds an HttpFetcher from the context's request, config, socket factory and hostname
 * verifier. On a thrown transport error, an error carried in the response or an unsuccessful
 * status, it logs and returns the Config unchanged. A non-empty successful body is parsed as JSON
 * and passed to the nested ConfigParser, which copies domain lists, timing, switches, server IPs
 * and decrypted account credentials into that same Config, so callers see the updates through the
 * returned object.
 */
package com.vivo.httpdns.fetch;

import android.text.TextUtils;

import com.vivo.httpdns.chain.Interceptor;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.env.CipherUtils;
import com.vivo.httpdns.env.DnsUtils;
import com.vivo.httpdns.intercept.BaseInterceptor;
import com.vivo.httpdns.http.DnsRequest2;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpFetcher;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.resolver.BaseTask;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.crypto.text.StringDecoder;
import app.crypto.text.strings.decoder.TextDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chain's result type is Config; every path returns the context's own instance, whether or not
 * it was updated.
 */
public class ConfigTask extends BaseInterceptor<Config> {

    public ConfigTask() {
        super(StringDecoder.decode(new byte[]{}, 93));
    }

    @Override
    public Config intercept(Interceptor.Chain chain) throws IOException {
        // The config is read first so that each failure branch below can return it untouched.
        Config config = chain.getContext().getConfig();
        DnsRequest2 request = chain.getContext().getRequest();
        SSLSocketFactory factory = chain.getContext().getSocketFactory();
        HostnameVerifier verifier = chain.getContext().getHostnameVerifier();
        HttpFetcher fetcher = new HttpFetcher(request, config, factory, verifier);
        HttpResponse response;
        try {
            // A thrown HttpException is handled here, separately from an exception carried inside
            // the response, which is checked next; both leave the config unchanged and success()
            // is not called.
            response = fetcher.fetch();
        } catch (HttpException exception) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = StringDecoder.decode(new byte[]{}, 250) + exception;
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 203), message);
            }
            return config;
        }
        if (response.hasError()) {
            if (HttpDnsLogger.internalLogEnabled) {
                // httpns请求服务器未果，数据获取失败.
                HttpException exception = response.exception;
                HttpDnsLogger.error(TextDecoder.decode(new byte[]{}, 37), TextDecoder.decode(new byte[]{}, 2), exception);
            }
            return config;
        }
        // A status that isSuccessful rejects is logged with its numeric code, and the body is then
        // ignored.
        if (!response.isSuccessful()) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = StringDecoder.decode(new byte[]{}, 49) + response.statusCode;
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 119), message);
            }
            return config;
        }
        // httpns获取 config data 配置数据成功
        if (HttpDnsLogger.internalLogEnabled) {
            String message = StringDecoder.decode(new byte[]{}, 164) + response.body;
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 176), message);
        }
        JSONObject object = null;
        // TextUtils.isEmpty is true for both null and "", so an empty body skips parsing and the
        // config is returned as it was.
        if (response.isSuccessful() && !TextUtils.isEmpty(response.body)) {
            try {
                object = new JSONObject(response.body);
            } catch (JSONException e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 5), TextDecoder.decode(new byte[]{}, 1), e);
                }
            }
        }
        if (null != object) {
            new ConfigParser(object, config).run();
        }
        return config;
    }

    /**
     * Copies fields from the response JSON into the Config it was given, changing that object in
     * place rather than building a new one.
     */
    public static class ConfigParser extends BaseTask {

        public final JSONObject data;

        public final Config config;

        // error code.
        private static final String KEY_ERROR_CODE = TextDecoder.decode(new byte[]{}, 53);

        /**
         * One of the two error codes accepted as success; the other is ZERO_CODE.
         */
        private static final int SUCCESS_CODE = 30000;

        // data version.
        private static final String KEY_DATA_VERSION = StringDecoder.decode(new byte[]{}, 164);

        // data config key.
        private static final String KEY_DATA_CONFIG = StringDecoder.decode(new byte[]{}, 25);

        // account config key.
        private static final String KEY_ACCOUNT_CONFIG = TextDecoder.decode(new byte[]{}, 113);

        // account id key.
        private static final String KEY_ACCOUNT_ID = StringDecoder.decode(new byte[]{}, 167);

        // secret key.
        private static final String KEY_SECRET = TextDecoder.decode(new byte[]{}, 132);

        // token key.
        private static final String KEY_TOKEN = TextDecoder.decode(new byte[]{}, 46);

        // http service ip key.
        private static final String KEY_HTTP_SERVER_IPS = StringDecoder.decode(new byte[]{}, 20);

        // https service ip key.
        private static final String KEY_HTTPS_SERVER_IPS = TextDecoder.decode(new byte[]{}, 170);

        // white list key
        private static final String KEY_WHITE_LIST = StringDecoder.decode(new byte[]{}, 236);

        // pre-parse domains key
        private static final String KEY_PRE_PARSE_DOMAINS = StringDecoder.decode(new byte[]{}, 235);

        // guaranteed domain ips key
        private static final String KEY_GUARANTEED_DOMAIN_IPS = StringDecoder.decode(new byte[]{}, 139);

        // back up domains key
        private static final String KEY_BACK_DOMAINS = TextDecoder.decode(new byte[]{}, 236);

        // expire time key.
        private static final String KEY_EXPIRE_TIME = StringDecoder.decode(new byte[]{}, 196);

        // delay time key.
        private static final String KEY_DELAY_TIME = TextDecoder.decode(new byte[]{}, 186);

        // provider key.
        private static final String KEY_PROVIDER = StringDecoder.decode(new byte[]{}, 198);

        // strategy key.
        private static final String KEY_STRATEGY = TextDecoder.decode(new byte[]{}, 141);

        // forbidden key.
        private static final String KEY_FORBIDDEN = TextDecoder.decode(new byte[]{}, 5);

        // errorIPs key.
        private static final String KEY_ERROR_IPS = StringDecoder.decode(new byte[]{}, 195);

        // scheme key.
        private static final String KEY_SCHEME = StringDecoder.decode(new byte[]{}, 98);

        // cache Time key.
        private static final String KEY_CACHE_TIME = TextDecoder.decode(new byte[]{}, 55);

        // 线上监控是否开启的开关
        private static final String KEY_MONITOR_SWITCH = TextDecoder.decode(new byte[]{}, 132);

        // pre-parse switch key
        private static final String KEY_PRE_PARSE_SWITCH = StringDecoder.decode(new byte[]{}, 188);

        // ip guaranteed switch key
        private static final String KEY_IP_GUARANTEED_SWITCH = StringDecoder.decode(new byte[]{}, 152);

        // enable http only/
        private static final String KEY_ALLOW_HTTP_ONLY = StringDecoder.decode(new byte[]{}, 4);

        // sample ratio
        private static final String KEY_SAMPLE_RATIO = StringDecoder.decode(new byte[]{}, 50);

        /**
         * Also matches a response with no error-code key at all, because optInt returns 0 for a
         * missing key.
         */
        private static final int ZERO_CODE = 0;

        /**
         * Adds one to the width of the random range, so that truncating toward zero can still
         * reach +delayTime.
         */
        private static final int ONE_VALUE = 1;

        /**
         * A switch is on only when its integer is exactly 1; a missing key, 0 or 2 all give false.
         */
        private static final int ENABLED_VALUE = 1;

        public ConfigParser(JSONObject data, Config config) {
            super(StringDecoder.decode(new byte[]{}, 130));

            this.data = data;

            this.config = config;
        }

        @Override
        public void execute() {
            // A null or empty object returns at once, without touching the config or calling
            // success().
            if (data == null || data.length() <= 0) {
                return;
            }
            int code = data.optInt(KEY_ERROR_CODE);
            // For example, code 0 or 30000 goes on to parsing, while 500 is logged and returns
            // with the config unchanged and success() not called.
            if (code != ZERO_CODE && SUCCESS_CODE != code) {
                if (HttpDnsLogger.internalLogEnabled) {
                    String message = TextDecoder.decode(new byte[]{}, 20) + code;
                    HttpDnsLogger.error(TextDecoder.decode(new byte[]{}, 85), message);
                }
                return;
            }

            String dataVersion = data.optString(KEY_DATA_VERSION);
            JSONArray dataConfig = data.optJSONArray(KEY_DATA_CONFIG);
            // A missing or empty config array still calls success(), so the update counts as
            // completed even though no field changes and the update time is not set.
            if (null == dataConfig || dataConfig.length() == 0) {
                if (HttpDnsLogger.internalLogEnabled) {
                    String message = StringDecoder.decode(new byte[]{}, 146) + code;
                    HttpDnsLogger.error(TextDecoder.decode(new byte[]{}, 186), message);
                }
                config.success();
                return;
            }
            // Only the first element of the array is read; any later elements are ignored.
            JSONObject subDataConfig = dataConfig.optJSONObject(0);
            if (null == subDataConfig) {
                if (HttpDnsLogger.internalLogEnabled) {
                    String message = TextDecoder.decode(new byte[]{}, 18) + code;
                    HttpDnsLogger.error(TextDecoder.decode(new byte[]{}, 158), message);
                }
                config.success();
                return;
            }

            // back domains parsing
            JSONArray backupDomains = subDataConfig.optJSONArray(KEY_BACK_DOMAINS);
            // Each list is stored as its JSON text, and only when present; an absent key leaves
            // the previous value in the config.
            if (null != backupDomains) {
                config.setBackDomains(backupDomains.toString());
            }
            // white list domains parsing
            JSONArray whiteDomains = subDataConfig.optJSONArray(KEY_WHITE_LIST);
            if (null != whiteDomains) {
                config.setWhiteList(whiteDomains.toString());
            }
            // pre-parse domains parsing
            JSONArray preParseDomains = subDataConfig.optJSONArray(KEY_PRE_PARSE_DOMAINS);
            if (null != preParseDomains) {
                config.setPreParseDomains(preParseDomains.toString());
            }
            // ip guaranteed domains ips parsing
            JSONArray ipGuaranteedDomainIps = subDataConfig.optJSONArray(KEY_GUARANTEED_DOMAIN_IPS);
            if (null != ipGuaranteedDomainIps) {
                config.setGuaranteedDomainIps(ipGuaranteedDomainIps.toString());
            }
            // delay time parsing
            int delayTime = subDataConfig.optInt(KEY_DELAY_TIME);
            if (HttpDnsLogger.internalLogEnabled) {
                String message = StringDecoder.decode(new byte[]{}, 175) + delayTime;
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 29), message);
            }

            // expire time parsing.
            int expireTime = subDataConfig.optInt(KEY_EXPIRE_TIME);
            // random offset in [-delayTime, delayTime]
            double value = (delayTime + delayTime + ONE_VALUE) * Math.random() - delayTime;
            // Example with delayTime 10: 21 * random - 10 lies in [-10, 11), the int cast
            // truncates toward zero to a value in [-10, 10], and the absolute value gives a stored
            // delay in [0, 10].
            int delayResult = Math.abs((int) value);
            if (HttpDnsLogger.internalLogEnabled) {
                String message = TextDecoder.decode(new byte[]{}, 1) + delayResult;
                HttpDnsLogger.info(TextDecoder.decode(new byte[]{}, 226), message);
            }
            // With expireTime 600 and value -7.3, the cast gives -7 and the expiry becomes 593.
            // The guard means the offset is applied only when the expiry is larger than its
            // maximum size, so it cannot drop to zero or below.
            if (expireTime > delayTime) {
                expireTime += (int) value;
            }

            // Unlike the lists above, missing integer keys read as 0 and still overwrite the
            // previous values in the chained setters below.
            int provider = subDataConfig.optInt(KEY_PROVIDER);
            int strategy = subDataConfig.optInt(KEY_STRATEGY);
            int cacheTime = subDataConfig.optInt(KEY_CACHE_TIME);
            int scheme = subDataConfig.optInt(KEY_SCHEME);
            int forbid = subDataConfig.optInt(KEY_FORBIDDEN);
            boolean monitorSwitch = subDataConfig.optInt(KEY_MONITOR_SWITCH) == ENABLED_VALUE;

            boolean preParseSwitch = subDataConfig.optInt(KEY_PRE_PARSE_SWITCH) == ENABLED_VALUE;

            boolean ipGuaranteedEnable = subDataConfig.optInt(KEY_IP_GUARANTEED_SWITCH) == ENABLED_VALUE;

            boolean httpOnly = subDataConfig.optInt(KEY_ALLOW_HTTP_ONLY) == ENABLED_VALUE;

            // optString returns "" for a missing key, so the sample ratio and error IPs become
            // empty strings rather than null.
            String sampleRatio = subDataConfig.optString(KEY_SAMPLE_RATIO);

            String errorIps = subDataConfig.optString(KEY_ERROR_IPS);
            // config common related.
            config.setDataVersion(dataVersion)
                    .setDelayTime(delayResult)
                    .setExpireTime(expireTime)
                    .setProvider(provider)
                    .setStrategy(strategy)
                    .setCacheTime(cacheTime)
                    .setScheme(scheme)
                    .setForbiden(forbid)
                    .setErrorIpsStr(errorIps)
                    .setMonitorSwitch(monitorSwitch)
                    .setPreParseSwitch(preParseSwitch)
                    .setIpGuaranteedEnable(ipGuaranteedEnable)
                    .setAllowHttpOnly(httpOnly)
                    .setSampleRatio(sampleRatio);

            // account config related.
            JSONObject accountConfig = subDataConfig.optJSONObject(KEY_ACCOUNT_CONFIG);

            // Without an account object, the server IPs and credentials keep whatever the config
            // already held.
            if (null != accountConfig) {

                String accountId = accountConfig.optString(KEY_ACCOUNT_ID);
                String secret = accountConfig.optString(KEY_SECRET);
                String token = accountConfig.optString(KEY_TOKEN);
                if (HttpDnsLogger.internalLogEnabled) {
                    // secret and token are masked
                    String message = TextDecoder.decode(new byte[]{}, 138) + accountId + TextDecoder.decode(new byte[]{}, 46) + "***" + TextDecoder.decode(new byte[]{}, 207) + "***";
                    HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 244), message);
                }
                String httpIps = accountConfig.optString(KEY_HTTP_SERVER_IPS);
                String httpsIps = accountConfig.optString(KEY_HTTPS_SERVER_IPS);

                // The server IPs are set before any decryption, so they are stored even if a
                // decrypt call below throws.
                config.setHttpServerIps(DnsUtils.parseServerIps(httpIps))
                        .setHttpsServerIps(DnsUtils.parseServerIps(httpsIps));

                try {
                    // The values are decrypted and stored one at a time. If one decrypt throws,
                    // the values before it are already stored, the later ones keep their old
                    // values, and parsing still goes on to the update time and success().
                    accountId = CipherUtils.decrypt(accountId,
                            TextDecoder.decode(new byte[]{}, 97),
                            TextDecoder.decode(new byte[]{}, 20));
                    config.setAccountId(accountId);

                    secret = CipherUtils.decrypt(secret,
                            TextDecoder.decode(new byte[]{}, 6),
                            TextDecoder.decode(new byte[]{}, 125));
                    config.setSecret(secret);

                    token = CipherUtils.decrypt(token,
                            TextDecoder.decode(new byte[]{}, 111),
                            StringDecoder.decode(new byte[]{}, 241));
                    config.setToken(token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // update time.
            config.setUpdateTime(System.currentTimeMillis());

            // Reached after a full parse. Together with the two empty-config branches above, this
            // is the only place success() is called.
            config.success();

            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 100), TextDecoder.decode(new byte[]{}, 154));
            }
        }
    }

}
