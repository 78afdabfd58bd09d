/*
 * Tests the download library's threading helpers, its config lookup and its captive-portal probe.
 * ThreadManager posts to named handler threads, with delayed and replacing variants, and
 * BackgroundPoster runs work on its own thread. Tests advance the main looper's clock to run
 * delayed posts, and later call quitHandler to free the threads they used. ConfigStore is checked
 * to read SharedPreferences before package config, and CaptivePortalChecker is pointed at a local
 * HttpServer that redirects once.
 */
package com.vivo.ic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ic.dm.cache.CaptivePortalChecker;
import com.vivo.ic.dm.cache.ConfigStore;
import com.vivo.ic.dm.thread.BackgroundPoster;
import com.vivo.ic.dm.thread.ThreadManager;
import com.vivo.unionsdk.ClientStart;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crypto.text.Base64CipherKt;
import stringprotect.runtime.internal.text.codec.StringCipher;

@RunWith(RobolectricTestRunner.class)
public class DownloadLibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void threadsRunPostedWorkAndAReplacedTaskOnlyOnce() throws Exception {
        ThreadManager threads = ThreadManager.getInstance();
        // Five countdowns are expected: execute, post2, postDelayed2, the second replacing post
        // and BackgroundPoster.post; the first replacing post never counts down.
        CountDownLatch done = new CountDownLatch(5);
        List<String> replaced = new CopyOnWriteArrayList<>();
        threads.execute(done::countDown);
        threads.post2(done::countDown, "ic-test");
        threads.postDelayed2(done::countDown, "ic-test", 100);
        // Both replacing posts use thread "ic-test" and token 7 with a 100 ms delay; the second
        // must replace the first, so only "second" is recorded.
        threads.postReplacingDelayed(() -> replaced.add("first"), "ic-test", 7, 100);
        threads.postReplacingDelayed(() -> {
            replaced.add("second");
            done.countDown();
        }, "ic-test", 7, 100);
        BackgroundPoster.post(done::countDown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the delays run on the test's clock
        // The five-second wait covers work that runs on other threads after the clock has moved.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("second"), replaced);
        // Quits the named thread these posts created.
        threads.quitHandler("ic-test");
    }

    /** A delayed post from the work thread itself waits for its delay instead of running at once. */
    @Test
    public void aDelayedPostFromTheWorkThreadWaitsForItsDelay() throws Exception {
        List<String> order = new CopyOnWriteArrayList<>();
        Runnable delayed = () -> order.add("delayed");
        CountDownLatch posted = new CountDownLatch(1);
        BackgroundPoster.post(() -> {
            // Posted from inside the poster's own thread with a delay of 60 000 ms.
            BackgroundPoster.postDelayedWithPriority(delayed, 60_000, Thread.NORM_PRIORITY);
            order.add("poster");
            posted.countDown();
        });
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        // Cancelled so the delayed runnable cannot run later and disturb other tests.
        BackgroundPoster.cancel(delayed);
        // Only "poster" in the list shows the delayed runnable did not run at once.
        assertEquals(List.of("poster"), order);
    }

    /** A post that comes while the thread's idle quit is being handled runs instead of being dropped with the thread. */
    @Test
    public void aPostAsTheIdleQuitFallsDueStillRuns() throws Exception {
        ThreadManager threads = ThreadManager.getInstance();
        CountDownLatch first = new CountDownLatch(1);
        threads.post2(first::countDown, "ic-idle");
        assertTrue(first.await(5, TimeUnit.SECONDS));
        // Finds the live thread by its name; get() throws if no thread named "ic-idle" exists.
        HandlerThread thread = (HandlerThread) Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("ic-idle")).findFirst().get();
        shadowOf(thread.getLooper()).idle(); // the first post's dispatch has armed the idle quit
        CountDownLatch ran = new CountDownLatch(1);
        // Holding the manager's monitor makes the due idle quit block on it; the wait for BLOCKED
        // confirms the quit has started before post2 is called under the same lock.
        synchronized (threads) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the idle timeout falls due
            ClientStart.await(() -> thread.getState() == Thread.State.BLOCKED); // the quit waits for the manager
            threads.post2(ran::countDown, "ic-idle");
        }
        // Once the lock is released, the quit goes ahead, and the post made meanwhile must still
        // run within five seconds.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        threads.quitHandler("ic-idle");
    }

    @Test
    public void configStoreLooksInPreferencesThenInThePackageConfig() {
        ConfigStore store = ConfigStore.getInstance();
        // The store is initialised before the preference is written, and commit writes it
        // synchronously.
        store.init(app);
        // The preferences file name is decoded at run time.
        app.getSharedPreferences(Base64CipherKt.decode(new byte[]{}, 2), Context.MODE_PRIVATE).edit()
                .putString("probe", "on").commit();
        // nanoTime gives a package name no earlier call has used.
        String pkg = "pkg." + System.nanoTime();
        // The key found in preferences wins over the default "off".
        assertEquals("on", store.getValueFromPackage("probe", "off", pkg));
        assertEquals("off", store.getValueFromPackage("other", "off", pkg)); // no package config file here
    }

    /** The probe follows the redirect named under its hidden header; a plain answer is no portal. */
    @Test
    public void portalCheckerProbesALocalServerAndFollowsItsRedirect() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, read back below through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            // The first request gets a 302 naming "/next" under a decoded header; every later one
            // gets 204. -1 means the response has no body.
            if (paths.size() == 1) {
                exchange.getResponseHeaders().add(StringCipher.decode(new byte[]{}, 121), "/next");
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.sendResponseHeaders(204, -1);
            }
            exchange.close();
        });
        server.start();
        CaptivePortalChecker checker = CaptivePortalChecker.getBackupInstance();
        try {
            // probeUrl is set on the shared backup instance, so it stays set after this test.
            checker.probeUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/probe";
            assertFalse(checker.isNetworkAvailable(app));
        } finally {
            // Stopped with no delay inside finally, so the port is freed even if the assertion
            // fails.
            server.stop(0);
        }
        // The paths in order show exactly one redirect was followed.
        assertEquals(List.of("/probe", "/next"), paths);
    }
}
