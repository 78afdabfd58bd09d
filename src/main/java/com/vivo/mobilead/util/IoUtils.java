/*
 * Closes each given Closeable in turn, skipping null entries and a null array. Any exception from
 * one close is swallowed, so the remaining ones still get closed.
 */
package com.vivo.mobilead.util;

import java.io.Closeable;

/** Quiet closing of streams and snapshots. */
public final class IoUtils {

    private IoUtils() {
    }

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
