package com.vivo.mobilead.nnative;

/** Counts the ads shown in this process. */
public final class NativeShowNotifier {
    private static int shown;

    private NativeShowNotifier() {
    }

    public static synchronized void notifyShown() {
        shown++;
    }

    public static synchronized int getShownCount() {
        return shown;
    }
}
