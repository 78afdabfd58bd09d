package com.vivo.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.collector.DnsReport;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.env.NetworkState;
import com.vivo.httpdns.provider.ParamSource;

/**
 * Receives the lookup reports. The remote config switches the monitoring on and sets the share of reports sent.
 */
public abstract class BaseCollector {
    private Config config;

    public abstract void init(Context context);

    public abstract void onEvent(String event);

    public void init(Context context, Config config, ParamSource params) {
        this.config = config;
        init(context);
    }

    public void dealEvent(DnsReport report) {
        if (config == null || !config.isMonitorEnabled()) {
            return;
        }
        String ratio = config.getSampleRatio();
        try {
            if (!TextUtils.isEmpty(ratio) && Math.random() >= Double.parseDouble(ratio)) {
                return;
            }
        } catch (NumberFormatException ignored) {
            // no valid ratio: every report goes
        }
        report.setNetType(NetworkState.getNetworkTypeName(NetworkState.getNetworkType()));
        report.setIsp(NetworkState.getCarrierName());
        onEvent(report.toJson());
    }
}
