/*
 * Collects one domain's resolution report: create() stamps the current time and stores the list of
 * DnsReportItem records, and callers then fill in ip, code, region, network type and carrier
 * through setters. Serialization goes through toJson(), which writes the scalar fields and then
 * one nested object per item, built by DnsReportItem.toJson(). When
 * HttpDnsLogger.auxiliaryLogSwitch is on, create() also logs the first item's ip and timestamp and
 * the timing of one matching item. Instances are mutable and unsynchronized, and the item list is
 * held by reference.
 */
package com.vivo.httpdns.collector;

import java.util.List;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import com.vivo.httpdns.log.HttpDnsLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次域名解析的上报数据，包含各条解析记录，可序列化为JSON
 */
public class DnsReport {
    private static final String TAG = null;
    public static final String KEY_HOST = null;
    public static final String KEY_TIMESTAMP = null;
    public static final String KEY_REMARK = null;
    public static final String KEY_IP = null;
    public static final String KEY_CODE = null;
    public static final String KEY_REGION = null;
    public static final String KEY_NET_TYPE = null;
    public static final String KEY_ISP = null;
    public static final String KEY_DURATION = null;
    public static final String KEY_ITEMS = null;
    public static final String KEY_EXTRA = null;

    /**
     * Private, so every instance comes from create(), which guarantees that timestamp and remark
     * are set.
     */
    private DnsReport() {
    }

    /**
     * Only host, timestamp, remark, duration and items are set by create(); ip, code, region,
     * netType and carrier stay null or 0 until their setters run, and toJson() writes whatever
     * they hold at that moment.
     */
    private String host;
    private String ip;
    private int code;
    private String timestamp;
    private long duration;
    private List<DnsReportItem> items;
    private String region;
    private String netType;
    private String carrier;
    private String remark;



    /**
     * Builds a report for one host; with a null or empty list, items stays null and duration stays
     * 0, and only host, timestamp and remark are set.
     */
    public static DnsReport create(final String host,
                                   List<DnsReportItem> items) {
        DnsReport report = new DnsReport();
        report.host = host;
        // Wall-clock milliseconds at report creation, kept as a decimal string, so it is
        // serialized as a JSON string rather than a number.
        report.timestamp = String.valueOf(System.currentTimeMillis());
        // remark has no setter in this class, so it keeps this empty value for the report's whole
        // life.
        report.remark = "";
        if (items != null && !items.isEmpty()) {
            // Only the first item is inspected for the timestamp and ip that are used below.
            long firstTimestamp = items.get(0).getTimestamp();
            final String ip = items.get(0).getIp();
            // The switch is read once, so both logging blocks below agree even if the flag changes
            // mid-call.
            boolean logEnabled = HttpDnsLogger.auxiliaryLogSwitch;
            if (logEnabled) {
                String decodeBase642 = Base64CipherKt.decryptBase64(new byte[]{}, 197);
                String decode = Base64CipherKt.decryptBase64(new byte[]{}, 75);
                String decode2 = StringDecoder.decrypt(new byte[]{}, 34);
                StringBuilder sb1 = new StringBuilder();
                sb1.append(decodeBase642);
                sb1.append(ip);
                sb1.append(decode);
                sb1.append(firstTimestamp);
                sb1.append(decode2);
                HttpDnsLogger.error(StringDecoder.decrypt(new byte[]{}, 61), sb1.toString());

            }
            // duration is given the first item's timestamp value, not a difference of two times;
            // getDuration() returns this number.
            report.duration = firstTimestamp;
            // The caller's list is kept, not copied, so items added to or removed from it later
            // show up in toJson() and toString().
            report.items = items;
            if (logEnabled) {
                // 只记录第一条与该域名匹配的解析记录
                for(DnsReportItem item : items){
                    if(Base64CipherKt.decryptBase64(new byte[]{}, 247).equals(item.getDomain())){
                        String decodeBase624 = Base64CipherKt.decryptBase64(new byte[]{}, 127);
                        String decode11 = StringDecoder.decrypt(new byte[]{}, 167);
                        String decodeBase645 = Base64CipherKt.decryptBase64(new byte[]{}, 83);
                        StringBuilder sb2111 = new StringBuilder();
                        sb2111.append(decodeBase624);
                        sb2111.append(ip);
                        sb2111.append(decode11);
                        sb2111.append(item.getCostTime());
                        sb2111.append(decodeBase645);
                        HttpDnsLogger.error(Base64CipherKt.decryptBase64(new byte[]{}, 75), sb2111.toString());


                        String decode16 = StringDecoder.decrypt(new byte[]{}, 96);
                        String decode111 = StringDecoder.decrypt(new byte[]{}, 24);
                        String decode121 = StringDecoder.decrypt(new byte[]{}, 154);
                        StringBuilder sb2112 = new StringBuilder();
                        sb2112.append(decode16);
                        sb2112.append(ip);
                        sb2112.append(decode111);
                        // For example, a first-item timestamp of 1000 and a cost time of 250 log
                        // 750.
                        sb2112.append(firstTimestamp - item.getCostTime());
                        sb2112.append(decode121);
                        HttpDnsLogger.error(StringDecoder.decrypt(new byte[]{}, 170), sb2112.toString());
                        // Ends the scan after the first match, so duplicate domains further down
                        // the list are not logged.
                        break;
                    }
                }

            }
        }
        return report;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * The value is stored in carrier; getIsp() reads the same field, and toJson() and toString()
     * emit it in carrier's position.
     */
    public void setIsp(String isp) {
        this.carrier = isp;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIsp() {
        return carrier;
    }

    public int getCode() {
        return code;
    }

    public long getDuration() {
        return duration;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Writes each field under a key decoded at call time. The tries are nested, so if any put
     * throws JSONException, every later put is skipped and the object built so far is still
     * returned. The items array is added last.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        String decodeBase642 = Base64CipherKt.decryptBase64(new byte[]{}, 190);
        try {
            json.put(decodeBase642, host);
            String decodeBase643 = Base64CipherKt.decryptBase64(new byte[]{}, 207);
            try {
                json.put(decodeBase643, timestamp);
                String decode = StringDecoder.decrypt(new byte[]{}, 5);
                try {
                    json.put(decode, remark);
                    String decode1 = StringDecoder.decrypt(new byte[]{}, 6);
                    try {
                        json.put(decode1, ip);
                        String decode11 = StringDecoder.decrypt(new byte[]{}, 54);
                        try {
                            json.put(decode11, code);
                            String decodeBase644 = Base64CipherKt.decryptBase64(new byte[]{}, 6);
                            try {
                                json.put(decodeBase644, region);
                                String decodeBase645 = Base64CipherKt.decryptBase64(new byte[]{}, 37);
                                try {
                                    json.put(decodeBase645, netType);
                                    String decodeBase646 = Base64CipherKt.decryptBase64(new byte[]{}, 144);
                                    try {
                                        json.put(decodeBase646, carrier);
                                        String decode2 = StringDecoder.decrypt(new byte[]{}, 107);
                                        try {
                                            json.put(decode2, duration);
                                            // Each item contributes its own JSONObject, so the
                                            // item's reportable, success and timeout flags decide
                                            // which of its keys appear.
                                            JSONArray array = new JSONArray();
                                            // With null items, as create() leaves them for an
                                            // empty input, an empty array is still written.
                                            if(items != null){
                                                for(DnsReportItem item : items){
                                                    array.put(item.toJson());
                                                }
                                            }
                                            String decode3 = StringDecoder.decrypt(new byte[]{}, 7);
                                            json.put(decode3, array);
                                        } catch (JSONException e) {
                                            // Failures are logged only when internal logging is
                                            // enabled; otherwise they are silently dropped and the
                                            // partial JSON is returned.
                                            if (HttpDnsLogger.internalLogEnabled) {
                                                String decodeBase6455 = Base64CipherKt.decryptBase64(new byte[]{}, 4);
                                                String decodeBase6465 = Base64CipherKt.decryptBase64(new byte[]{}, 98);
                                                HttpDnsLogger.error(decodeBase6455, decodeBase6465, e);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        if (HttpDnsLogger.internalLogEnabled) {
                                            String decodeBase6454 = Base64CipherKt.decryptBase64(new byte[]{}, 4);
                                            String decodeBase6464 = Base64CipherKt.decryptBase64(new byte[]{}, 98);
                                            HttpDnsLogger.error(decodeBase6454, decodeBase6464, e);
                                        }
                                    }
                                } catch (JSONException e) {
                                    if (HttpDnsLogger.internalLogEnabled) {
                                        String decodeBase6453 = Base64CipherKt.decryptBase64(new byte[]{}, 4);
                                        String decodeBase6463 = Base64CipherKt.decryptBase64(new byte[]{}, 98);
                                        HttpDnsLogger.error(decodeBase6453, decodeBase6463, e);
                                    }
                                }
                            } catch (JSONException e) {
                                if (HttpDnsLogger.internalLogEnabled) {
                                    String decodeBase6452 = Base64CipherKt.decryptBase64(new byte[]{}, 4);
                                    String decodeBase6462 = Base64CipherKt.decryptBase64(new byte[]{}, 98);
                                    HttpDnsLogger.error(decodeBase6452, decodeBase6462, e);
                                }
                            }
                        } catch (JSONException e) {
                            if (HttpDnsLogger.internalLogEnabled) {
                                String decodeBase6451 = Base64CipherKt.decryptBase64(new byte[]{}, 4);
                                String decodeBase6461 = Base64CipherKt.decryptBase64(new byte[]{}, 98);
                                HttpDnsLogger.error(decodeBase6451, decodeBase6461, e);
                            }
                        }
                    } catch (JSONException e) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            String decodeBase645 = Base64CipherKt.decryptBase64(new byte[]{}, 4);
                            String decodeBase646 = Base64CipherKt.decryptBase64(new byte[]{}, 98);
                            HttpDnsLogger.error(decodeBase645, decodeBase646, e);
                        }
                    }
                } catch (JSONException e) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        String decodeBase644 = Base64CipherKt.decryptBase64(new byte[]{}, 4);
                        String decodeBase6450 = Base64CipherKt.decryptBase64(new byte[]{}, 98);
                        HttpDnsLogger.error(decodeBase644, decodeBase6450, e);
                    }
                }
            } catch (JSONException e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    String decodeBase6449 = Base64CipherKt.decryptBase64(new byte[]{}, 4);
                    String decodeBase6460 = Base64CipherKt.decryptBase64(new byte[]{}, 98);
                    HttpDnsLogger.error(decodeBase6449, decodeBase6460, e);
                }
            }
        } catch (JSONException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                String decodeBase6448 = Base64CipherKt.decryptBase64(new byte[]{}, 4);
                String decodeBase64610 = Base64CipherKt.decryptBase64(new byte[]{}, 98);
                HttpDnsLogger.error(decodeBase6448, decodeBase64610, e);
            }
        }
        // Always returns a string, even after an exception, so callers cannot tell a complete
        // report from a truncated one.
        return json.toString();
    }

    @Override
    public String toString() {

        // Builds a readable dump, quoting string fields with single quotes and leaving the numeric
        // fields code and duration unquoted.
        String decode = StringDecoder.decrypt(new byte[]{}, 249);
        String decode1 = StringDecoder.decrypt(new byte[]{}, 139);
        String decodeBase64 = Base64CipherKt.decryptBase64(new byte[]{}, 83);
        String decode2 = StringDecoder.decrypt(new byte[]{}, 84);
        String decode3 = StringDecoder.decrypt(new byte[]{}, 198);
        String decode4 = StringDecoder.decrypt(new byte[]{}, 212);
        String decode5 = StringDecoder.decrypt(new byte[]{}, 69);
        String decode6 = StringDecoder.decrypt(new byte[]{}, 29);
        String decode7 = StringDecoder.decrypt(new byte[]{}, 132);
        String decode8 = StringDecoder.decrypt(new byte[]{}, 161);
        StringBuilder sb = new StringBuilder("");
        sb.append(decode);
        sb.append(host);
        sb.append("'");
        sb.append(decode1);
        sb.append(timestamp);
        sb.append("'");
        sb.append(decodeBase64);
        sb.append(remark);
        sb.append("'");
        sb.append(decode2);
        sb.append(ip);
        sb.append("'");
        sb.append(decode3);
        sb.append(code);
        sb.append(decode4);
        sb.append(region);
        sb.append("'");
        sb.append(decode5);
        sb.append(netType);
        sb.append("'");
        sb.append(decode6);
        sb.append(carrier);
        sb.append("'");
        sb.append(decode7);
        sb.append(duration);
        sb.append(decode8);
        // Uses the List's own toString, which calls DnsReportItem.toString() for each element, or
        // prints null when create() had no items.
        sb.append(items);
        sb.append('}');
        return sb.toString();
    }

    public String getNetType() {
        return netType;
    }

    public String getRemark() {
        return remark;
    }

    public String getHost() {
        return host;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }
}
