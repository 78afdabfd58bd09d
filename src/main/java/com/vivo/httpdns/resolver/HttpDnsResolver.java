/*
 * Resolves host names to IP lists over HTTP and keeps a bounded pool of running tasks for the
 * engine. init stores options and an application context, moves state from idle to initializing
 * and hands an InitTask to the executor; that task builds the config manager, parameter source,
 * HTTP client and cache, and only then sets state to ready. The synchronous and asynchronous
 * resolve methods funnel into doResolve or doResolveAsync, which check the ready state, refresh
 * config when due, reject bad or degraded hosts, mark hosts outside the whitelist as fallback,
 * apply the type bitmask and run the call; preResolve repeats a shorter form of these checks.
 * enqueue and finishTask share the running and waiting queues under the instance lock.
 */
package com.vivo.httpdns.resolver;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.core.ExecutorFactory;
import com.vivo.httpdns.test.ApiInterface;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.crypto.text.Base64Cipher;
import app.crypto.text.StringDecoder;
import com.vivo.httpdns.chain.Callback2;
import com.vivo.httpdns.database.DnsCache;
import com.vivo.httpdns.env.DnsUtils;
import com.vivo.httpdns.env.NetworkState;
import com.vivo.httpdns.env.PackageHelper;
import com.vivo.httpdns.env.ProcessInfo;
import com.vivo.httpdns.http.DnsRequest2;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.provider.ParamSource;
import com.vivo.httpdns.provider.RequestParams;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.startup.Bootstrap;
import com.vivo.httpdns.trace.TraceListener;

/**
 * Http DNS 解析实现类
 *
 */
public class HttpDnsResolver implements DnsEngine {
    // Http DNS kernel status
    public interface State {
        //当前未初始化
        int STATE_IDLE = 0;
        //初始化中
        int STATE_INITIALIZING = 1;
        //初始化完成
        int STATE_READY = 2;
    }

    private static final String TAG = null;

    //上下文
    private Context context;
    // httpdns 同步或异步解析接口
    private HttpClient httpClient;
    //允许降级处理类
    private DegradationFilter degradationFilter;
    //采集器
    private BaseCollector collector;
    //初始化配置
    private ConfigOptions options;
    //配置管理
    private final ConfigManager configManager;
    /**
     * Set by InitTask to a RequestParams built from context, appId and config, then handed to the
     * HTTP client and the collector; null until that task has run.
     */
    private ParamSource dnsCache;
    //状态
    private volatile int state = State.STATE_IDLE;
    //接入的appId
    private String appId;

    //api接口
    private ApiInterface apiInterface;

    //线程池最大值
    private int mMaxExecutor = 16;//最大线程缺省设置为16
    // 等待队列
    private final Deque<BaseTask> waitingQueue = new ArrayDeque<>();
    // 运行队列
    private final Deque<BaseTask> runningQueue = new ArrayDeque<>();
    // 线程池
    private final ExecutorService executor = ExecutorFactory.createExecutor();

    /**
     * Created in init on the caller's thread, so it exists before the ready state is reached;
     * getProcessInfo returns it.
     */
    private ProcessInfo networkHelper;
    /**
     * Built by InitTask after the bootstrap starts and before the state turns ready; getCache
     * returns null until then.
     */
    private DnsCache resolver;

    /**
     * The ConfigManager gets a back reference to this engine; every other collaborator stays null
     * until init and its InitTask run, which is why each resolve path first checks for the ready
     * state.
     */
    public HttpDnsResolver() {
        this.configManager = new ConfigManager(this);
    }

    /**
     * The hook is stored only while internal logging is enabled; otherwise the field stays null
     * and both resolve paths skip the test call.
     */
    public void setApiInterface(ApiInterface apiInterface) {
        if (HttpDnsLogger.internalLogEnabled) {
            this.apiInterface = apiInterface;
        }
    }

    /**
     * Synchronized with finishTask so both queue sizes change together. A task starts at once
     * while fewer than mMaxExecutor (16) are running; with 16 running, the 17th is parked and
     * starts only when finishTask frees a slot, so a running task stays counted until finishTask
     * removes it.
     */
    @Override
    public synchronized void enqueue(BaseTask task) {
        if (runningQueue.size() < mMaxExecutor) {
            runningQueue.add(task);
            executor.execute(task);
        } else {
            waitingQueue.add(task);
        }
    }


    @Override
    public BaseCollector getCollector() {
        return collector;
    }

    @Override
    public ConfigManager getConfigManager() {
        return configManager;
    }

    @Override
    public HttpClient getHttpClient() {
        return httpClient;
    }

    @Override
    public DnsCache getCache() {
        return resolver;
    }

    @Override
    public ProcessInfo getProcessInfo() {
        return networkHelper;
    }

    /**
     * Removes the finished task, then moves waiting tasks to the running queue in FIFO order until
     * the limit is reached again. If the task was not in the running queue, the size is unchanged,
     * and at the limit nothing is promoted.
     */
    @Override
    public synchronized void finishTask(BaseTask task) {
        runningQueue.remove(task);
        if (runningQueue.size() >= mMaxExecutor) {
            return;
        }

        if (waitingQueue.isEmpty()) {
            return;
        }

        Iterator<BaseTask> iterator = waitingQueue.iterator();
        while (iterator.hasNext()) {
            BaseTask task1 = iterator.next();
            // Each task leaves the waiting queue before it is added to the running one, so it is
            // never counted in both.
            iterator.remove();
            runningQueue.add(task1);
            executor.execute(task1);

            if (runningQueue.size() >= mMaxExecutor) {
                return;
            }
        }
    }

    @Override
    public void finishRequest(final BaseRequest request) {
    }

    /**
     * 初始化
     */
    public boolean init(Context context, ConfigOptions options) {
        //用户配置项初始化
        if (options == null) {
            // With no options, a default set with sensitive flag 0 is used and appId stays null,
            // so the config manager, cache and parameter source are later built with a null appId.
            this.options = new ConfigOptions.Builder()
                    .setSensitiveFlag(0).build();
            this.collector = this.options.getCollector();
        } else {
            this.options = options;
            this.appId = options.getAppId();
            this.collector = options.getCollector();
        }

        //上下文检查
        if (context == null) {
            // Options and collector were already stored above, so a failed call still replaces
            // them.
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 101), Base64Cipher.decryptBase64(new byte[]{}, 150));
            return false;
        }

        //从下文中去取applicaiton上下文
        if (context.getApplicationContext() != null) {
            // The long-lived engine keeps the application context when one is available, rather
            // than the possibly short-lived context it was given.
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }

        // A repeated init returns true without starting another InitTask, though it has already
        // overwritten options, collector and context above.
        if (state != State.STATE_IDLE) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 78), Base64Cipher.decryptBase64(new byte[]{}, 117));
            }
            return true;
        } else {
            // The state stays initializing until InitTask finishes, so resolves made in between
            // are refused as not ready.
            state = State.STATE_INITIALIZING;
        }

        //初始化日志类
        HttpDnsLogger.init(this.context, false);
        //初始化网络变化装饰类
        this.networkHelper = new ProcessInfo(this.context);

        // Setup runs on the shared executor and init returns before the config, client and cache
        // exist; the raw context argument is passed, which the task uses only for the package
        // lookup in its final log line.
        executor.execute(new InitTask(this, StringDecoder.decode(new byte[]{}, 240), new Object[]{}, context));
        return true;
    }

    /**
     * 设置自定义采集器
     */
    public void setCollector(BaseCollector collector) {
        // The new collector is stored first; before init the context is null, so it is kept but
        // not initialized here, and InitTask later initializes whichever collector is set when it
        // reads the field.
        this.collector = collector;

        if (context == null) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 175));
            }
            return;
        }

        if (collector == null) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 24), Base64Cipher.decryptBase64(new byte[]{}, 53));
            }
            return;
        }
        // If this runs after init but before InitTask has finished, dnsCache may still be null
        // when passed to the collector.
        this.collector.init(context, configManager.getConfig(), dnsCache);
    }


    /**
     * 常规解析host
     */
    public DnsResult resolve(String hostName) {
        // Type 14 sets bits 2, 4 and 8: bit 2 lets hosts outside the whitelist go through as
        // fallback, and since 14 is not exactly 4, the http-only branch is skipped. A non-empty
        // record maps to code 0; an empty or missing record keeps the code and message of the
        // result; a null result, meaning rejected, not ready or failed, becomes DnsResult.empty.
        DnsResult2 dr2 = doResolve(hostName, 14, false, null);
        DnsResult dnsResult = null;
        if (dr2 != null) {
            if (dr2.getRecord() != null && !dr2.getRecord().isEmpty()) {
                dnsResult = new DnsResult(dr2.getRecord());
                dnsResult.setCode(0).setMsg(Base64Cipher.decryptBase64(new byte[]{}, 98));
            } else {
                dnsResult = new DnsResult(hostName, new String[0]);
                dnsResult.setCode(dr2.getCode()).setMsg(dr2.getMessage());
            }
            return dnsResult;
        } else {
            return DnsResult.empty(hostName);
        }
    }

    /**
     * 常规解析host
     */
    public String[] resolveIps(String hostName) {
        //默认是使用双栈
        DnsResult2 dr2 = doResolve(hostName, 14, false, null);
        // Every failure, including a null result, yields an empty array rather than null, so
        // callers can iterate the result directly.
        if (dr2 != null && dr2.getRecord() != null && !dr2.getRecord().isEmpty()) {
            return dr2.getRecord().getIps();
        } else {
            return new String[]{};
        }
    }

    /**
     * 解析host
     */
    public String[] resolveIps(String hostName, int type) {
        // The caller's type drives the checks in doResolve: with type 4, for example, 4 & 2 is 0,
        // so a host outside the whitelist gets an empty array, while a whitelisted host proceeds
        // only if config allows http-only.
        DnsResult2 dr2 = doResolve(hostName, type, false, null);
        if (dr2 != null && dr2.getRecord() != null && !dr2.getRecord().isEmpty()) {
            return dr2.getRecord().getIps();
        } else {
            return new String[]{};
        }
    }

    /**
     * 携带IP列表预连接
     */
    public DnsResult resolveWithIpList(String hostName, String[] ips) {
        // Same mapping as resolve, but the request carries the supplied IP list.
        DnsResult2 dr2 = doResolve(hostName, 14, true, ips);
        DnsResult dnsResult = null;
        if (dr2 != null) {
            if (dr2.getRecord() != null && !dr2.getRecord().isEmpty()) {
                dnsResult = new DnsResult(dr2.getRecord());
                dnsResult.setCode(0).setMsg(StringDecoder.decode(new byte[]{}, 151));
            } else {
                dnsResult = new DnsResult(hostName, new String[0]);
                dnsResult.setCode(dr2.getCode()).setMsg(dr2.getMessage());
            }
            return dnsResult;
        } else {
            return DnsResult.empty(hostName);
        }
    }

    /**
     * 实现同步阻塞的域名解析
     *
     * @param hostName 待解析域名
     * @param type     接口类型
     * @return 解析结果，失败时为null
     */
    private DnsResult2 doResolve(String hostName, int type, boolean useIpList, String[] ipList) {
        // 校验SDK状态是否OK
        if (state != State.STATE_READY) {
            // Refusing before the ready state also covers the window in which InitTask is still
            // building the HTTP client, which would otherwise be null below.
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 230), Base64Cipher.decryptBase64(new byte[]{}, 175) + hostName + StringDecoder.decode(new byte[]{}, 105));
            }
            return null;
        }

        //拿到最新的配置
        Config config = configManager.getConfig();
        //接口测试接口
        if (this.apiInterface != null) {
            // The test hook receives the current config before any request is built.
            apiInterface.doRequestIpsByHostSync(config);
        }

        // Checked on every synchronous resolve, so resolve traffic can trigger a config refresh.
        if (configManager.isRefreshNeeded()) {
            configManager.refresh();
        }

        // 减少降级请求数：host本身不合法|host为ip|host在黑名单列表
        if (shouldReject(hostName, null)) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 173) + hostName + Base64Cipher.decryptBase64(new byte[]{}, 49));
            }
            // shouldReject gets a null callback here, so it only returns its verdict and the
            // caller sees null.
            return null;
        }

        // 创建请求
        HttpRequest request = (HttpRequest) httpClient.createRequest(hostName);
        // The IP list is attached only when useIpList is set; in the other paths ipList is null
        // and is not touched.
        if (useIpList) {
            request.setUseIps(true);
            request.setIps(ipList);
        }
        //白名单检查
        if (!isInWhiteList(hostName, config)) {
            //不在白名单列表，可通过去查询解析
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(Base64Cipher.decryptBase64(new byte[]{}, 5), Base64Cipher.decryptBase64(new byte[]{}, 129) + hostName + Base64Cipher.decryptBase64(new byte[]{}, 54));
            }
            // The request is still marked fallback before the type check, so a type that passes
            // goes out as a fallback request.
            request.setFallback(true);
            // Bit 2 of type allows fallback: type 14 (8+4+2) continues, while type 4 or 8 returns
            // null for a host outside the whitelist.
            if ((type & 2) == 0) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 95));
                }
                return null;
            }
        }

        //是否允许http请求
        if (type == 4) {
            // Only a type of exactly 4 selects http-only; type 14 also has bit 4 but skips this
            // branch.
            if (config.isAllowHttpOnly()) {
                request.setAllowHttp(true);
                // Provider 1 additionally needs one extra header on http-only requests.
                if (config.getProvider() == 1) {
                    request.addHeader(Base64Cipher.decryptBase64(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 215));
                }
            } else {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(Base64Cipher.decryptBase64(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 104));
                }
                return null;
            }
        }
        // Only bits 2, 4 and 8 reach the request: type 15 becomes 14, and type 1 becomes 0.
        request.setFlags(type & 14);

        try {
            //开始请求
            DnsResult2 result = httpClient.newCall(this, request,
                    new TraceListener(collector))
                    .executeAndRelease();
            // The three log cases separate a missing result or record, an empty record and
            // success; the result itself is returned unchanged in each case.
            if (HttpDnsLogger.internalLogEnabled) {
                if (result == null || result.getRecord() == null) {
                    HttpDnsLogger.error(Base64Cipher.decryptBase64(new byte[]{}, 229), Base64Cipher.decryptBase64(new byte[]{}, 252) + hostName + Base64Cipher.decryptBase64(new byte[]{}, 216));
                } else if (result.getRecord().isEmpty()) {
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 21), Base64Cipher.decryptBase64(new byte[]{}, 69) + hostName + StringDecoder.decode(new byte[]{}, 106));
                } else {
                    HttpDnsLogger.info(Base64Cipher.decryptBase64(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 216) + hostName + Base64Cipher.decryptBase64(new byte[]{}, 210));
                }
            }
            return result;
        } catch (IOException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 59) + hostName + Base64Cipher.decryptBase64(new byte[]{}, 190) + e.toString());
            }
        }
        return null;
    }

    @Override
    public void preResolve(String hostName) {
        // Pre-resolve has no callback or return value, so every early exit below only logs.
        if (state != State.STATE_READY) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(Base64Cipher.decryptBase64(new byte[]{}, 188), Base64Cipher.decryptBase64(new byte[]{}, 87) + hostName + StringDecoder.decode(new byte[]{}, 88));
            }
            return;
        }

        // An empty name is rejected here explicitly before shouldReject runs.
        if (TextUtils.isEmpty(hostName)) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 23), Base64Cipher.decryptBase64(new byte[]{}, 203));
            }
            return;
        }

        // 减少降级请求数：host本身不合法|host为ip|host在黑名单列表
        if (shouldReject(hostName, null)) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(Base64Cipher.decryptBase64(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 67) + hostName);
            }
            return;
        }

        // 创建请求
        DnsRequest2 request = this.httpClient.createRequest(hostName);
        //白名单检查
        if (!isInWhiteList(hostName, configManager.getConfig())) {
            //不在白名单列表，可通过去查询解析
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 111) + hostName + Base64Cipher.decryptBase64(new byte[]{}, 193));
            }
            // Unlike doResolve, a host outside the whitelist is sent as fallback whatever its
            // type, and no flags, IP list, config refresh or test hook are applied.
            request.setFallback(true);
        }

        try {
            // The result is only inspected for logging; nothing is returned to the caller.
            DnsResult2 result = this.httpClient.newCall(this,
                    request, new TraceListener(this.collector))
                    .executeAndRelease();
            if (result != null && result.getRecord() != null) {
                if (!result.getRecord().isEmpty()) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        HttpDnsLogger.info(Base64Cipher.decryptBase64(new byte[]{}, 85), Base64Cipher.decryptBase64(new byte[]{}, 216) + hostName);
                    }
                } else if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(Base64Cipher.decryptBase64(new byte[]{}, 84), Base64Cipher.decryptBase64(new byte[]{}, 64) + hostName);
                }
            } else if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 160) + hostName);
            }
        } catch (IOException e) {
            // This failure is logged even when internal logging is disabled, unlike the other
            // branches.
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 41) + hostName + Base64Cipher.decryptBase64(new byte[]{}, 109) + e.toString());
        }
    }


    /**
     * Maps the outcome to the plain callback: a null result gives code 6, a missing or empty
     * record gives code 5, and otherwise the IP array is passed to succeed. Early exits inside
     * doResolveAsync report their own codes before this mapping runs.
     */
    public void resolveAsync(final String hostName, final Callback callback) {
        doResolveAsync(hostName, 14, false, null, callback, new ResultCallback<DnsResult2>() {
            @Override
            public void onResult(DnsResult2 result) {
                if (result == null) {
                    callback.failed(6, Base64Cipher.decryptBase64(new byte[]{}, 19) + hostName);
                } else {
                    if (result.getRecord() == null || result.getRecord().isEmpty()) {
                        callback.failed(5, StringDecoder.decode(new byte[]{}, 10) + hostName);
                    } else {
                        String[] ipArray = result.getRecord().getIps();
                        callback.succeed(ipArray);
                    }
                }
            }
        });
    }

    /**
     * Same mapping as resolveAsync, but the caller's type decides whether hosts outside the
     * whitelist may fall back and whether the request is http-only.
     */
    public void resolveAsyncWithType(final String hostName, int type, final Callback callback) {
        doResolveAsync(hostName, type, false, null, callback, new ResultCallback<DnsResult2>() {
            @Override
            public void onResult(DnsResult2 result) {
                if (result == null) {
                    callback.failed(6, Base64Cipher.decryptBase64(new byte[]{}, 82) + hostName);
                } else {
                    if (result.getRecord() == null || result.getRecord().isEmpty()) {
                        callback.failed(5, StringDecoder.decode(new byte[]{}, 4) + hostName);
                    } else {
                        String[] ipArray = result.getRecord().getIps();
                        callback.succeed(ipArray);
                    }
                }
            }
        });
    }

    /**
     * Unlike the Callback variants, an empty or missing record forwards the code and message
     * carried by the result, and success wraps the record in a DnsResult with code 0.
     */
    public void resolveAsyncDns(final String hostName, final DnsCallback<DnsResult> dnsCallback) {
        doResolveAsync(hostName, 14, false, null, dnsCallback, new ResultCallback<DnsResult2>() {
            @Override
            public void onResult(DnsResult2 result) {
                if (result == null) {
                    dnsCallback.failed(6, Base64Cipher.decryptBase64(new byte[]{}, 242) + hostName);
                } else {
                    if (result.getRecord() == null || result.getRecord().isEmpty()) {
                        dnsCallback.failed(result.getCode(), result.getMessage());
                    } else {
                        DnsResult dnsResult = new DnsResult(result.getRecord());
                        dnsResult.setCode(0).setMsg(Base64Cipher.decryptBase64(new byte[]{}, 167));
                        dnsCallback.succeed(dnsResult);
                    }
                }
            }
        });
    }

    /**
     * Same mapping as resolveAsyncDns, with the supplied IP list attached to the request.
     */
    public void resolveAsyncWithIpList(final String hostName, String[] ipList, final DnsCallback<DnsResult> dnsCallback) {
        doResolveAsync(hostName, 14, true, ipList, dnsCallback, new ResultCallback<DnsResult2>() {
            @Override
            public void onResult(DnsResult2 result) {
                if (result == null) {
                    dnsCallback.failed(6, Base64Cipher.decryptBase64(new byte[]{}, 120) + hostName);
                } else {
                    if (result.getRecord() == null || result.getRecord().isEmpty()) {
                        dnsCallback.failed(result.getCode(), result.getMessage());
                    } else {
                        DnsResult dnsResult = new DnsResult(result.getRecord());
                        dnsResult.setCode(0).setMsg(StringDecoder.decode(new byte[]{}, 80));
                        dnsCallback.succeed(dnsResult);
                    }
                }
            }
        });
    }

    /**
     * Validates and builds the request on the caller's thread, then hands it to the call's
     * enqueue. Early exits report through callback.failed: 0 when not ready, 3 or 4 from
     * shouldReject, 7 when the host is outside the whitelist without bit 2 or http-only is
     * refused, and 6 when the call fails. Only a successful call reaches resultCallback.
     */
    private void doResolveAsync(final String hostName, int type, boolean useIpList, String[] ipList, final Callback callback,
                                final ResultCallback<DnsResult2> resultCallback) {

        // Without a callback there is no way to report anything, so nothing is run.
        if (callback == null) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(Base64Cipher.decryptBase64(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 67) + hostName + Base64Cipher.decryptBase64(new byte[]{}, 80));
            }
            return;
        }

        // SDK状态校验
        if (state != State.STATE_READY) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(Base64Cipher.decryptBase64(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 180) + hostName + Base64Cipher.decryptBase64(new byte[]{}, 199));
            }
            // Code 0 signals that init has not finished or was never called.
            callback.failed(0, StringDecoder.decode(new byte[]{}, 169) + hostName);
            return;
        }

        //拿到最新的配置
        Config config = configManager.getConfig();
        //api接口
        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostAsync(config);
        }

        if (configManager.isRefreshNeeded()) {
            configManager.refresh();
        } else {
            if (HttpDnsLogger.internalLogEnabled) {
                // When no refresh is due, the else branch only logs.
                HttpDnsLogger.info(Base64Cipher.decryptBase64(new byte[]{}, 210), Base64Cipher.decryptBase64(new byte[]{}, 32));
            }
        }

        // 减少降级请求数：host本身不合法|host为ip|host在黑名单列表
        if (shouldReject(hostName, callback)) {
            // shouldReject has already called callback.failed with code 3 or 4, so this branch
            // only logs and returns, which keeps the callback from being told twice.
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(Base64Cipher.decryptBase64(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 250) + hostName + StringDecoder.decode(new byte[]{}, 123));
            }
            return;
        }

        // 创建请求
        HttpRequest request = (HttpRequest) this.httpClient.createRequest(hostName);
        if (useIpList) {
            request.setUseIps(true);
            request.setIps(ipList);
        }

        //白名单检查
        if (!isInWhiteList(hostName, config)) {
            //不在白名单列表，可通过去查询解析
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 192), Base64Cipher.decryptBase64(new byte[]{}, 186) + hostName + Base64Cipher.decryptBase64(new byte[]{}, 226));
            }
            request.setFallback(true);

            // Same bit-2 rule as doResolve, but the refusal is reported as code 7.
            if ((type & 2) == 0) {
                //hostName 不在白名单中
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(Base64Cipher.decryptBase64(new byte[]{}, 197), Base64Cipher.decryptBase64(new byte[]{}, 131));
                }
                callback.failed(7, StringDecoder.decode(new byte[]{}, 22));
                return;
            }
        }

        //是否允许http请求
        if (type == 4) {
            if (config.isAllowHttpOnly()) {
                request.setAllowHttp(true);
                if (config.getProvider() == 1) {
                    request.addHeader(Base64Cipher.decryptBase64(new byte[]{}, 126), Base64Cipher.decryptBase64(new byte[]{}, 104));
                }
            } else {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 187), Base64Cipher.decryptBase64(new byte[]{}, 171));
                }
                // A refused http-only request is also reported as code 7.
                callback.failed(7, Base64Cipher.decryptBase64(new byte[]{}, 26));
                return;
            }
        }

        // The same masking as the synchronous path: only bits 2, 4 and 8 are kept.
        request.setFlags(type & 14);
        //异步操作
        this.httpClient.newCall(this, request, new TraceListener(collector))
                .enqueue(new Callback2<DnsResult2>() {
                    // A null result may reach resultCallback; each mapping above turns it into
                    // code 6.
                    @Override
                    public void succeed(DnsResult2 result) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            if (result == null) {
                                HttpDnsLogger.error(Base64Cipher.decryptBase64(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 53) + hostName + StringDecoder.decode(new byte[]{}, 241));
                            } else if (result.getRecord() == null || result.getRecord().isEmpty()) {
                                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 191), Base64Cipher.decryptBase64(new byte[]{}, 5) + hostName + Base64Cipher.decryptBase64(new byte[]{}, 42));
                            } else {
                                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 154) + hostName + Base64Cipher.decryptBase64(new byte[]{}, 118));
                            }
                        }

                        // Every caller in this class passes a non-null resultCallback; the check
                        // guards other uses.
                        if (resultCallback != null) {
                            resultCallback.onResult(result);
                        }
                    }

                    @Override
                    public void failed(int code, String msg) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 211), Base64Cipher.decryptBase64(new byte[]{}, 175) + hostName + Base64Cipher.decryptBase64(new byte[]{}, 198) + code + Base64Cipher.decryptBase64(new byte[]{}, 3) + msg);
                        }
                        // The code from the call is replaced by 6; the original code and message
                        // appear only in the internal log.
                        callback.failed(6, Base64Cipher.decryptBase64(new byte[]{}, 167) + hostName);
                    }
                });
    }


    /**
     * 重要、是否让Host降级
     *
     * @return true 降级，走local DNS 解析
     */
    private boolean shouldReject(String hostName, Callback callback) {
        // Checks run in a fixed order, invalid name, then IPv4 literal, then the degradation
        // filter, and the first match reports once and returns true. A true verdict means HTTP DNS
        // is skipped for the host.
        if (!DnsUtils.isValidHostname(hostName)) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 99) + hostName);
            }
            if (callback != null) {
                // Both syntax rejections, invalid name and IPv4 literal, report code 3.
                callback.failed(3, StringDecoder.decode(new byte[]{}, 80));
            }
            return true;
        }

        //判断一个字符串是否是ipv4
        if (DnsUtils.isIpv4(hostName)) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(Base64Cipher.decryptBase64(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 235) + hostName);
            }
            if (callback != null) {
                callback.failed(3, StringDecoder.decode(new byte[]{}, 105));
            }
            return true;
        }

        // The filter is optional; with none set, only the two syntax checks can reject. A degraded
        // host reports code 4.
        if (degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(hostName)) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(Base64Cipher.decryptBase64(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 186) + hostName);
            }
            if (callback != null) {
                callback.failed(4, StringDecoder.decode(new byte[]{}, 140));
            }
            return true;
        }

        return false;
    }


    /**
     * host是否在白名单列表中
     *
     * @param host 待查host
     * @return true:当前host在白名单列表中
     */
    private boolean isInWhiteList(String host, Config config) {
        // getWhiteList is assumed to return a non-null list.
        List<String> whiteList = config.getWhiteList();

        // An empty whitelist puts every host outside it, so in doResolve only types with bit 2 set
        // can proceed.
        if (whiteList.isEmpty()) {
            return false;
        }

        for (String origin : whiteList) {
            // Blank entries are skipped rather than matched.
            if (TextUtils.isEmpty(origin)) {
                continue;
            }
            String reg = origin;

            // Entries starting with the given prefix get another string prepended, and the
            // combined value is used both for the equality test and as the regex.
            if (origin.startsWith(Base64Cipher.decryptBase64(new byte[]{}, 119))) {
                reg = StringDecoder.decode(new byte[]{}, 72) + origin;
            }

            // An entry matches if its trimmed text equals the host, or if the untrimmed text as a
            // Java regex matches the whole host, since String.matches needs a full match. An entry
            // that is not a valid regex makes matches throw PatternSyntaxException, which is not
            // caught here.
            if ((reg.trim().equals(host) || host.matches(reg))) {
                return true;
            }
        }
        return false;
    }

    //降级接口
    public void setDegradationFilter(DegradationFilter degradationFilter) {
        // Read on every shouldReject call; passing null turns off app-driven degradation.
        this.degradationFilter = degradationFilter;
    }

    //动态修改配置
    public void updateOptions(ConfigOptions options) {
        // Options must be non-null here. appId and collector are not taken from the new options;
        // only the stored options and the network detail refresh use them.
        this.options = options;
        NetworkState.refreshNetworkDetail(context, options.getSensitiveFlag());
    }

    /**
     * httpdns初始化任务
     */
    public class InitTask extends BaseTask {
        /**
         * The engine is held explicitly, and its fields are reached through the static helpers at
         * the end of the class.
         */
        HttpDnsResolver outer;
        /**
         * The raw context passed to init, used only for the package lookup.
         */
        private Context context;

        public InitTask(HttpDnsResolver outer, String name, Object[] args, Context context) {
            super(name, args);
            this.outer = outer;
            this.context = context;
        }

        /**
         * Order matters: the config manager is initialized first so that getConfig has values for
         * the parameter source, the HTTP client and the collector; the parameter source comes
         * before the client, which needs it; ready is set last so that the volatile write
         * publishes everything built before it. If any step throws, the state stays initializing,
         * so resolves keep failing and later init calls return true without retrying.
         */
        @Override
        public void execute() {
            // appId is null when init was given no options.
            this.outer.getConfigManager().init(HttpDnsResolver.getContext(outer), HttpDnsResolver.getAppId(outer));
            HttpDnsResolver.setDnsCache(this.outer, new RequestParams(HttpDnsResolver.getContext(outer),
                    HttpDnsResolver.getAppId(outer), HttpDnsResolver.getConfigManager(outer).getConfig()));
            //初始化
            HttpDnsResolver.setHttpClient(this.outer, new HttpClient(HttpDnsResolver.getConfigManager(outer).getConfig(), HttpDnsResolver.getDnsCache(outer)));
            // The collector is optional; one set later through setCollector is initialized there
            // instead.
            if (HttpDnsResolver.getCollector(this.outer) != null) {
                HttpDnsResolver.getCollector(this.outer).init(HttpDnsResolver.getContext(outer), HttpDnsResolver.getConfigManager(outer)
                        .getConfig(), HttpDnsResolver.getDnsCache(outer));
            }
            Bootstrap bootstrap = new Bootstrap(HttpDnsResolver.getContext(outer));
            // Ready is set after start returns, whatever the callback later receives.
            bootstrap.start(new InitCallback(this));
            //dns缓存
            HttpDnsResolver.setResolver(outer, new DnsCache(HttpDnsResolver.getContext(outer), HttpDnsResolver.getAppId(outer), outer));
            // Started only after the cache exists and just before the state turns ready.
            HttpDnsResolver.getConfigManager(outer).start();

            //状态设置完毕
            HttpDnsResolver.setState(this.outer, State.STATE_READY);
            // The package string is used only in the startup log message below.
            String pkg = PackageHelper.getPackageOrDefault(context, HttpDnsResolver.getAppId(this.outer));
            String pkgMsg = StringDecoder.decode(new byte[]{}, 183) + pkg;
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 137), pkgMsg);
        }
    }

    /**
     * These static helpers let InitTask read and write the engine's private fields, and each
     * setter returns the value it stored.
     */
    public static ParamSource setDnsCache(HttpDnsResolver resolver, ParamSource cache) {
        resolver.dnsCache = cache;
        return resolver.dnsCache;
    }

    public static Context getContext(HttpDnsResolver resolver) {
        return resolver.context;
    }

    public static String getAppId(HttpDnsResolver resolver) {
        return resolver.appId;
    }

    public static ConfigManager getConfigManager(HttpDnsResolver resolver) {
        return resolver.configManager;
    }

    public static BaseCollector getCollector(HttpDnsResolver resolver) {
        return resolver.collector;
    }

    public static ParamSource getDnsCache(HttpDnsResolver resolver) {
        return resolver.dnsCache;
    }

    public static ConfigOptions getOptions(HttpDnsResolver resolver) {
        return resolver.options;
    }

    public static HttpClient setHttpClient(HttpDnsResolver resolver, HttpClient client) {
        resolver.httpClient = client;
        return resolver.httpClient;
    }

    public static DnsCache setResolver(HttpDnsResolver httpDnsResolver, DnsCache resolver) {
        httpDnsResolver.resolver = resolver;
        return httpDnsResolver.resolver;
    }

    /**
     * Writing the volatile state after the other fields makes those fields visible to any thread
     * whose state check reads ready.
     */
    public static int setState(HttpDnsResolver resolver, int state) {
        resolver.state = state;
        return resolver.state;
    }

}
