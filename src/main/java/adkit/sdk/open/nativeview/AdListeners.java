package adkit.sdk.open.nativeview;

/** The listeners a native ad's material takes. */
public final class AdListeners {

    private AdListeners() {
    }

    /** Hears the material's views; every method is optional. */
    public interface Callback {
    }
}
