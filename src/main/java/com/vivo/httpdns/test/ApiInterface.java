package com.vivo.httpdns.test;

import com.vivo.httpdns.config.Config;

/**
 * Debug hook told of each lookup with the config in use; kept only in debug runs.
 */
public interface ApiInterface {
    void doRequestIpsByHostSync(Config config);

    void doRequestIpsByHostAsync(Config config);
}
