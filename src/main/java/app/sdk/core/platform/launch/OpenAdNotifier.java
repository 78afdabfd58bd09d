package app.sdk.core.platform.launch;

/** Tells the launch that the open (splash) ad was shown. */
public final class OpenAdNotifier {
    public static volatile boolean opened;

    private OpenAdNotifier() {
    }

    public static void notifyOpened() {
        opened = true;
    }
}
