/*
 * Holds an immutable set of feature switches, built through the nested Builder, which copies its
 * flags into public final fields.
 */
package app.ads.core.sdk;

public final class FeatureConfig {
    public final boolean logEnabled;
    public final boolean reportEnabled;
    public final boolean retryEnabled;
    public final boolean cacheEnabled;
    public final boolean networkEnabled;
    public final boolean syncEnabled;

    private FeatureConfig(Builder builder) {
        this.logEnabled = builder.logEnabled;
        this.reportEnabled = builder.reportEnabled;
        this.retryEnabled = builder.retryEnabled;
        this.cacheEnabled = builder.cacheEnabled;
        this.networkEnabled = builder.networkEnabled;
        this.syncEnabled = builder.syncEnabled;
    }

    public static final class Builder {
        /**
         * By default logging is off and everything else is on. The builder can only set logging
         * and turn off report or network, so retry, cache and sync always end up true.
         */
        private boolean logEnabled = false;
        private boolean reportEnabled = true;
        private boolean retryEnabled = true;
        private boolean cacheEnabled = true;
        private boolean networkEnabled = true;
        private boolean syncEnabled = true;

        public Builder() {
        }

        public Builder setLogEnabled(boolean enabled) {
            this.logEnabled = enabled;
            return this;
        }

        public Builder disableReport() {
            this.reportEnabled = false;
            return this;
        }

        public Builder disableNetwork() {
            this.networkEnabled = false;
            return this;
        }

        /**
         * Each call creates a new config, and changes made to the builder afterwards do not alter
         * configs already built.
         */
        public FeatureConfig build() {
            return new FeatureConfig(this);
        }
    }

    public boolean getLogEnabled() {
        return logEnabled;
    }

    public boolean getSyncEnabled() {
        return syncEnabled;
    }
}
