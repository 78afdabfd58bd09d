package host.game;

import android.app.Application;

import com.vivo.unionsdk.ClientStart;
import com.vivo.unionsdk.cookie.UnionSdkManager;
import com.vivo.unionsdk.init.SdkClientManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import ad.view.helper.AdSdkInitializer;
import app.ads.core.sdk.AdManager;
import app.ads.core.sdk.EventTracker;
import app.ads.core.sdk.SdkBootstrap;
import app.module.ModuleLoader;

/**
 * The game as a new process starts it. The SDK and the platform's client keep their state in statics, which
 * outlive a test: they are set back as a new process has them.
 */
public final class GameStart {

    private GameStart() {
    }

    /** The SDK's start (attach, then create) for this test's application. */
    public static void newProcess(Application app) {
        SdkBootstrap.baseContextAttached = false;
        SdkBootstrap.appInitialized = false;
        SdkBootstrap.sdkEnabled = false;
        SdkBootstrap.currentActivity = null;
        ModuleLoader.instance.initialized = false;
        AdManager.getInstance().setContextReady(false);
        AdManager.getInstance().setResultListener(null);
        EventTracker.level = -1;
        AdSdkInitializer.getInstance().initSuccess = false;
        UnionSdkManager.getInstance().clearContext();
        SdkClientManager clients = SdkClientManager.getInstance();
        ReflectionHelpers.setField(clients, "context", null);
        ReflectionHelpers.setField(SdkClientManager.getDispatcher(clients), "sdkClient", null);
        SdkBootstrap.attachBaseContext(app, app.getBaseContext());
        SdkBootstrap.startSdk(app);
    }

    /** A new process, then the launcher, agreed; waits until the platform client that the launcher starts is up. */
    public static ActivityController<GameActivity> start(Application app) throws InterruptedException {
        newProcess(app);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        ClientStart.awaitStarted();
        return game;
    }
}
