package com.vivo.unionsdk.pay;

/**
 * Options of the web pay page taken from the account's cookies: region, guide and whether the page
 * can be closed.
 */
public class PayConfig {
    private final String region;
    private final String guide;
    private final String closable;

    public PayConfig(String region, String guide, String closable) {
        this.region = region;
        this.guide = guide;
        this.closable = closable;
    }

    public String getRegion() {
        return region;
    }

    public String getGuide() {
        return guide;
    }

    public String getClosable() {
        return closable;
    }
}
