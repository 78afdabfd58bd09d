package com.vivo.mobilead.parser;

/** The ad SDK's own id in its reports. */
public final class SdkConfig {

    private SdkConfig() {
    }

    public static final class SdkInfo {
        public static int sdkId = 1;

        private SdkInfo() {
        }
    }
}
