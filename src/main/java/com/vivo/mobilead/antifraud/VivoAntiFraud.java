package com.vivo.mobilead.antifraud;

import java.util.Set;

/** The anti-fraud module's entry: the options it runs with (set by the ad SDK's init). */
public final class VivoAntiFraud {
    public static VivoOption option;

    private VivoAntiFraud() {
    }

    public static final class VivoOption {
        private final String appId;
        private final String positionId;
        private final Set<String> disabledItems;

        public VivoOption(String appId, String positionId, Set<String> disabledItems) {
            this.appId = appId;
            this.positionId = positionId;
            this.disabledItems = disabledItems;
        }

        public String getAppId() {
            return appId;
        }

        public String getPositionId() {
            return positionId;
        }

        /** The ids the module must not collect. */
        public Set<String> getDisabledItems() {
            return disabledItems;
        }
    }
}
