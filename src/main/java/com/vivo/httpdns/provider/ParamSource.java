package com.vivo.httpdns.provider;

import com.vivo.httpdns.http.DnsRequest2;

import java.util.Map;

/**
 * The query parameters the servers get: device parameters and those of each lookup.
 */
public interface ParamSource {
    String getImei();

    Map<String, String> getParams();

    String getUuid();

    String getAppId();

    Map<String, String> getDeviceParams();

    String getSdkVersion();

    Map<String, String> getRequestParams(DnsRequest2 request);

    void putParam(Map<String, String> map, String key, String value);
}
