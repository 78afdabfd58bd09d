// Stand-in for the ad template engine: right-to-left gravity (its bits: 1 left, 2 right).
package com.vivo.advv.vaf.virtualview.Helper;

public final class RtlHelper {

    private RtlHelper() {
    }

    /** Swaps left and right. */
    public static int resolveRtlGravity(int gravity) {
        if ((gravity & 1) != 0) {
            return (gravity & ~1) | 2;
        }
        if ((gravity & 2) != 0) {
            return (gravity & ~2) | 1;
        }
        return gravity;
    }
}
