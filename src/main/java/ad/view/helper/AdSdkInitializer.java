/*
 * Holds one shared record of whether the ad SDK was started. init calls the SDK's own init with
 * the app id only the first time, then marks success, stamps the time and calls the registered
 * callback. A callback set after init has run is not called.
 */
package ad.view.helper;

import android.app.Application;

import com.vivo.mobilead.manager.AppContextManager;

/** Starts the ad SDK (its own init) with the app id once, records when it succeeded and tells the waiting agents. */
public final class AdSdkInitializer {

    private static final AdSdkInitializer INSTANCE = new AdSdkInitializer();

    /**
     * Set as soon as the SDK init call returns, and never reset.
     */
    public boolean initSuccess;
    /**
     * Wall-clock milliseconds of that first init; 0 until then.
     */
    public long initTime;
    private InitCallback2 initCallback;

    public interface InitCallback2 {
        void onSuccess();
    }

    private AdSdkInitializer() {
    }

    public static AdSdkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId) {
        // Later calls return at once, whatever app id they carry.
        if (initSuccess) {
            return;
        }
        AppContextManager.getInstance().init(application, appId);
        initSuccess = true;
        initTime = System.currentTimeMillis();
        // The callback runs on the caller's thread, inside init.
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitCallback(InitCallback2 callback) {
        // One slot: a new callback replaces the previous one.
        initCallback = callback;
    }
}
