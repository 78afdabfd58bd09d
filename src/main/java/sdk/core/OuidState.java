package sdk.core;

/** What OuidManager.init found: whether it ran, and whether the vendor's id service is enabled. */
public final class OuidState {

    public static boolean enabled;
    public static boolean initialized;

    private OuidState() {
    }
}
