package com.vivo.unionsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.unionsdk.cookie.UnionSdkManager;
import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the platform client through the game's entry, as the game does, and waits until it is up. */
final class ClientStart {
    static final String APP_ID = "app-1";

    private ClientStart() {
    }

    static void start(Application app, boolean privacyAgreed) throws InterruptedException {
        SdkClientManager manager = SdkClientManager.getInstance();
        ISdkClient previous = SdkClientManager.getClient(manager);
        UnionSdkManager.getInstance().clearContext(); // the client manager inits once per process; this test starts it anew
        VivoConfigInfo info = new VivoConfigInfo();
        info.setPassPrivacy(privacyAgreed);
        VivoUnionSDK.initSdk(app, APP_ID, info);
        await(() -> SdkClientManager.getClient(manager) != previous); // the client is chosen on a worker thread
        idle();
    }

    /** Runs the UI thread's work, the service binding's short delays included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
