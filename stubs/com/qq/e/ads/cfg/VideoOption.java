package com.qq.e.ads.cfg;

/** Stand-in for the ad network SDK's video options: the called members only. */
public class VideoOption {

    private VideoOption() {
    }

    public static class Builder {
        public Builder setEnableUserControl(boolean enable) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
