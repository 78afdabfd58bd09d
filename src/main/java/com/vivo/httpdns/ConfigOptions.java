/*
 * Immutable options for starting the resolver, built through Builder: the app id, the collector
 * that receives lookup reports, and whether sensitive network detail may be collected.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.collector.DnsEventCollector;

/**
 * Options given to the resolver at init.
 */
public class ConfigOptions {
    /**
     * Null when the builder was given no app id.
     */
    private final String appId;
    private final BaseCollector collector;
    private final boolean sensitiveFlag;

    private ConfigOptions(Builder builder) {
        this.appId = builder.appId;
        // With no collector set, each build makes a new DnsEventCollector, so two options objects
        // never share a default one.
        this.collector = builder.collector != null ? builder.collector : new DnsEventCollector();
        // Any non-zero int means true: 2 or -1 give true, and the builder's default 0 gives false.
        this.sensitiveFlag = builder.sensitiveFlag != 0;
    }

    public String getAppId() {
        return appId;
    }

    public BaseCollector getCollector() {
        return collector;
    }

    /** True when the network detail may hold sensitive data (the Wi-Fi SSID, the APN). */
    public boolean getSensitiveFlag() {
        return sensitiveFlag;
    }

    public static class Builder {
        private String appId;
        private BaseCollector collector;
        private int sensitiveFlag;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCollector(BaseCollector collector) {
            this.collector = collector;
            return this;
        }

        public Builder setSensitiveFlag(int sensitiveFlag) {
            this.sensitiveFlag = sensitiveFlag;
            return this;
        }

        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
