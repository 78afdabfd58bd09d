package com.qq.e.ads.nativ;

/** Stand-in for the ad network SDK's ad size (dp; -1 full width, -2 automatic height). */
public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
