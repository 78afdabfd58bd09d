/*
 * Turns a chain's interceptor start, result and end events into DnsReportItem entries for a few
 * tracked interceptors. The two stacks assume start and end events nest: interceptors holds every
 * open interceptor, and traceStack holds the open tracked items. A result is written into the
 * innermost open item, and an end closes that item and computes its times. When the last open
 * interceptor ends, the whole traces list goes to the collector unless a timed-out cache step has
 * turned reporting off.
 */
package com.vivo.httpdns.trace;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.chain.Interceptor;
import com.vivo.httpdns.chain.RequestContext;
import com.vivo.httpdns.collector.DnsReport;
import com.vivo.httpdns.collector.DnsReportItem;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.cache.interceptor.CacheInterceptor;
import com.vivo.httpdns.intercept.RequestInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * Records timing data for the tracked interceptors of a chain and hands the
 * collected items to the collector once every interceptor has finished.
 */
public class TraceListener implements RequestContext<DnsResult2> {

    private static final String logTag = null;

    /**
     * Counts tracked interceptors that are currently open. It goes up at each tracked start and
     * down at each tracked end, so it numbers items by nesting depth.
     */
    private int   traceCount = 0;

    private final BaseCollector                 collector;
    private final List<DnsReportItem>           traces;
    /**
     * Only interceptors whose getName() equals one of the four decoded names added in the
     * constructor are timed. Every other interceptor is still pushed onto interceptors but
     * produces no item.
     */
    private final List<String>                  targetClasses;
    private final Stack<DnsReportItem>          traceStack;
    private final Stack<Interceptor<DnsResult2>> interceptors;

    /**
     * Starts as true. Only a tracked start on a timed-out request changes it, and the last such
     * start decides whether reportTraces runs.
     */
    private boolean reportFlag;
    /**
     * The most recently closed tracked item. Its full elapsed time is subtracted from the cost of
     * the next item that closes.
     */
    private DnsReportItem previousRecord;

    public TraceListener(BaseCollector collector) {

        this.reportFlag        = true;
        this.traces            = new ArrayList<DnsReportItem>();
        this.traceStack        = new Stack<DnsReportItem>();
        this.interceptors      = new Stack<Interceptor<DnsResult2>>();
        this.collector         = collector;
        this.targetClasses     = new ArrayList<String>();

        this.targetClasses.add(decode(new byte[]{}, 36));
        this.targetClasses.add(decode(new byte[]{}, 198));
        this.targetClasses.add(decryptBase64(new byte[]{}, 109));
        this.targetClasses.add(decryptBase64(new byte[]{}, 45));
    }

    @Override
    public void onInterceptorEnd(Interceptor.Chain<DnsResult2> request, Interceptor<DnsResult2> interceptor) {

        if (HttpDnsLogger.auxiliaryLogSwitch) {
            String log = decryptBase64(new byte[]{}, 206) + interceptor.getName();

            HttpDnsLogger.info(decode(new byte[]{}, 235), log);
        }

        // Removed by equality rather than popped, so the stack empties only after every started
        // interceptor has ended.
        this.interceptors.remove(interceptor);
        if (this.targetClasses.contains(interceptor.getName())) {

            // Pops the item pushed at the matching start. A tracked end with no open tracked item
            // makes pop throw EmptyStackException.
            DnsReportItem report = this.traceStack.pop();
            if (report != null) {

                long endTime = System.currentTimeMillis();

                // The timestamp value keeps the full elapsed time, including any nested tracked
                // steps, and the next item to close subtracts it.
                report.setTimestampValue(endTime - report.getCreatedAt());

                // Time spent in the previously finished tracked interceptor is not counted again.
                long prevT = 0;
                if (null != previousRecord) {
                    prevT = previousRecord.getTimestamp();
                }

                // Example: an outer item is created at 100 and an inner one at 110. The inner ends
                // at 150 with timestamp 40 and cost 40, since there is no previous record. The
                // outer ends at 200 with timestamp 100 and cost 100 - 40 = 60.
                long value = endTime - report.getCreatedAt() - prevT;

                report.setCostTime(value);
                if (HttpDnsLogger.auxiliaryLogSwitch) {

                    String log = decryptBase64(new byte[]{}, 51) + interceptor.getName() + decryptBase64(new byte[]{}, 192) + report.getCostTime();

                    HttpDnsLogger.info(decryptBase64(new byte[]{}, 176), log);
                }
            }

            previousRecord = report;

            this.traceCount--;
        }

        // Reports as soon as the last open interceptor ends, whether that interceptor is tracked
        // or not.
        if (this.interceptors.isEmpty() && this.reportFlag) {
            this.reportTraces();
        }
    }

    @Override
    public void onInterceptorStart(Interceptor.Chain<DnsResult2> request, Interceptor<DnsResult2> interceptor) {

        if (HttpDnsLogger.auxiliaryLogSwitch) {
            String log = decode(new byte[]{}, 154) + interceptor.getName();

            HttpDnsLogger.info(decryptBase64(new byte[]{}, 111), log);
        }

        this.interceptors.add(interceptor);
        if (this.targetClasses.contains(interceptor.getName())) {

            // The id is the count before the increment, while setIndex below sees the count after
            // it. So the first tracked item gets id 0 and index 1, and a nested one gets id 1 and
            // index 2.
            DnsReportItem report = new DnsReportItem(this.traceCount++, interceptor.getName());

            // The context's request must be an HttpRequest, or this cast throws
            // ClassCastException.
            HttpRequest connection = (HttpRequest) request.getContext().getRequest();
            Config config     = request.getContext().getConfig();

            report.setIp(connection.getIp());
            report.setHost(interceptor.getName());
            report.setCarrier(config.isHttps() ? decode(new byte[]{}, 181) : decryptBase64(new byte[]{}, 222));
            report.setCarrier(connection.getCarrier());
            report.setSessionId(connection.getSessionId());
            report.setIndex(this.traceCount);
            if (connection.isSuccess()) {
                report.setSuccess(true);
            }
            // Applies only on timed-out requests. The cache.interceptor CacheInterceptor, which
            // StrategyRequest adds only on its timeout path, turns reporting off, and any other
            // tracked interceptor turns it back on.
            if (connection.isTimeout()) {
                report.setTimeout(true);

                if (interceptor instanceof CacheInterceptor) {
                    this.reportFlag = false;
                } else {
                    this.reportFlag = true;
                }
            }

            // The same item is pushed for nesting and appended to the report list, so later result
            // and end updates show up in the report.
            this.traceStack.add(report);

            this.traces.add(report);
        }
    }

    @Override
    public void onInterceptorResult(Interceptor.Chain<DnsResult2> request, Interceptor<DnsResult2> interceptor, DnsResult2 result) {

        // A result that arrives while no tracked item is open is dropped after a warning.
        // Otherwise it goes to the innermost open item, even when the interceptor producing it is
        // untracked.
        if (this.traceStack.isEmpty()) {
            HttpDnsLogger.warn(decryptBase64(new byte[]{}, 34), decode(new byte[]{}, 225));
            return;
        }

        DnsReportItem report = this.traceStack.peek();
        if (result != null && report != null) {

            report.setProtocol(result.getProtocol());
            report.setStatusCode(result.getStatusCode());
            // Only RequestInterceptor results mark the item reportable and record the cached flag.
            if (interceptor instanceof RequestInterceptor) {
                report.setReportable(true);
                report.setCached(result.getCached());
            }

            DnsRecord record = result.getRecord();
            String ipsString = "";
            // Without a record, the connect type and error code stay unset. With one, the IP array
            // is formatted by Arrays.toString and stored as the connect type.
            if (record != null) {
                ipsString = Arrays.toString(record.getIps());
                report.setConnectType(ipsString).setErrorCode(result.getCode());
            }

            String name = interceptor != null ? interceptor.getName() : decryptBase64(new byte[]{}, 23);
            if (HttpDnsLogger.auxiliaryLogSwitch) {

                String log =
                    decode(new byte[]{}, 102)
                    + name
                    + decryptBase64(new byte[]{}, 129)
                        + result.getCode()
                    + decode(new byte[]{}, 172)
                        + result.getStatusCode()
                    + decryptBase64(new byte[]{}, 63)
                        + result.getCached()
                    + decryptBase64(new byte[]{}, 227)
                        + result.getProtocol()
                    + decode(new byte[]{}, 159)
                        + ipsString;

                HttpDnsLogger.info(decode(new byte[]{}, 83), log);
            }
        }
    }

    /**
     * Sends the whole accumulated traces list as one DnsReport, and does nothing when there is no
     * collector. Nothing here clears the list, so a later report would include the earlier items
     * again.
     */
    private void reportTraces() {

        if (null == this.collector) {
            return;
        }

        DnsReport report = DnsReport.create(decode(new byte[]{}, 28), this.traces);
        this.collector.dealEvent(report);
    }
}
