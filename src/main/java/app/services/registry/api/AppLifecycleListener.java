package app.services.registry.api;

/** The service behind the app's popups and window flags. */
public interface AppLifecycleListener {

    void releaseResources();

    void applyWindowFlags();

    void setEnabled(boolean enabled);

    void showApproveDialog();
}
