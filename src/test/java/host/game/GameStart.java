package host.game;

import android.app.Application;

import com.vivo.unionsdk.ClientStart;
import com.vivo.unionsdk.cookie.UnionSdkManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ad.view.helper.AdSdkInitializer;
import app.ads.core.sdk.SdkBootstrap;

/**
 * The game as a new process starts it: the SDK's start for this test's application (the SDK keeps
 * its state in statics, which outlive a test), then the launcher, agreed; waits until the platform
 * client that the launcher starts is up.
 */
public final class GameStart {

    private GameStart() {
    }

    public static ActivityController<GameActivity> start(Application app) throws InterruptedException {
        SdkBootstrap.baseContextAttached = false;
        SdkBootstrap.appInitialized = false;
        SdkBootstrap.sdkEnabled = false;
        SdkBootstrap.currentActivity = null;
        AdSdkInitializer.getInstance().initSuccess = false;
        UnionSdkManager.getInstance().clearContext();
        SdkBootstrap.attachBaseContext(app, app.getBaseContext());
        SdkBootstrap.startSdk(app);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        ClientStart.awaitStarted();
        return game;
    }
}
