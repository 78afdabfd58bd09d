package com.vivo.unionsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.unionsdk.cookie.UnionSdkManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/** Starts the platform client through the game's entry, as the game does, and waits until it is up. */
public final class ClientStart {
    public static final String APP_ID = "app-1";

    private ClientStart() {
    }

    public static void start(Application app, boolean privacyAgreed) throws InterruptedException {
        UnionSdkManager.getInstance().clearContext(); // the client manager inits once per process; this test starts it anew
        VivoConfigInfo info = new VivoConfigInfo();
        info.setPassPrivacy(privacyAgreed);
        VivoUnionSDK.initSdk(app, APP_ID, info);
        awaitStarted();
    }

    /** Waits until the client's init, posted to the UI thread once a worker has chosen the client, has set the context again. */
    public static void awaitStarted() throws InterruptedException {
        await(() -> ReflectionHelpers.getField(UnionSdkManager.getInstance(), "context") != null);
        idle();
    }

    /** Runs the UI thread's work, the service binding's short delays included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
