/*
 * Drives the game start end to end under Robolectric. It covers a new process sending attach and
 * create to the ServiceLocator module slots, init when the game activity resumes, intents and
 * results, keyword blocking, the module loader, EventTracker's sending and fetching, and lookup by
 * interface. Before each test the slots are saved and filled with RecordingModules that write into
 * calls. Afterwards they are restored and the plugin list is emptied, because all of them are
 * static. Work posted to the main looper runs only when a test idles it.
 */
package app.ads.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.unionsdk.ClientStart;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import app.crypto.text.Base64CipherKt;
import app.module.AppModule;
import app.module.InitModuleImpl;
import app.module.ModuleLoader;
import app.module2.BaseModule;
import app.module2.ModuleServiceImpl;
import app.module2.PluginManager;
import app.services.registry.ServiceLocator;
import app.services.registry.ServiceRegistry;
import app.services.registry.api.ActivityLifecycleListener;
import app.services.registry.api.AppModuleService;
import app.services.registry.api.ViewBinder;
import host.game.GameActivity;
import host.game.GameStart;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * The saved values keep a fixed order: indexes 0 to 6 are primary, secondary, quaternary,
     * quinary, senary, intent and adSender. restoreModules relies on that order when casting them
     * back.
     */
    private final List<Object> savedSlots = new ArrayList<>();

    @Before
    public void placeRecordingModules() {
        // adSender is saved without being replaced here, because some tests set it themselves.
        savedSlots.addAll(Arrays.asList(ServiceLocator.primaryModule, ServiceLocator.secondaryModule,
                ServiceLocator.quaternaryModule, ServiceLocator.quinaryModule, ServiceLocator.senaryModule,
                ServiceLocator.intentModule, ServiceLocator.adSender));
        ServiceLocator.primaryModule = new RecordingModule("primary", calls);
        ServiceLocator.secondaryModule = new RecordingModule("secondary", calls);
        ServiceLocator.quaternaryModule = new RecordingModule("quaternary", calls);
        ServiceLocator.quinaryModule = new RecordingModule("quinary", calls);
        ServiceLocator.senaryModule = new RecordingModule("senary", calls);
        ServiceLocator.intentModule = new RecordingModule("intent", calls);
    }

    @After
    public void restoreModules() {
        // Each slot has its own interface type, so each saved Object is cast back to that type.
        ServiceLocator.primaryModule = (app.services.registry.api.ServiceProvider) savedSlots.get(0);
        ServiceLocator.secondaryModule = (app.services.registry.api.LifecycleModule) savedSlots.get(1);
        ServiceLocator.quaternaryModule = (app.services.registry.api.LifecycleModule) savedSlots.get(2);
        ServiceLocator.quinaryModule = (app.services.registry.api.CrashReporter) savedSlots.get(3);
        ServiceLocator.senaryModule = (app.services.registry.api.AdSender) savedSlots.get(4);
        ServiceLocator.intentModule = (app.services.registry.api.IntentHandler) savedSlots.get(5);
        ServiceLocator.adSender = (app.services.registry.api.AdSender) savedSlots.get(6);
        // A plugin module added by one test would otherwise still be in the list for the next
        // test.
        PluginManager.getInstance().modules.clear();
    }

    /** The main-process check looks the activity manager up under a hidden name. */
    private void registerActivityManager() {
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        // Lets the main-process check succeed in the same way as in ProcessUtilsTest.
        context.setSystemService(Base64CipherKt.decryptBase64(new byte[]{}, 84), app.getSystemService(ActivityManager.class));
    }

    @Test
    public void attachAndCreateFanOutToEveryModuleSlot() {
        registerActivityManager();
        GameStart.newProcess(app);

        List<String> expected = new ArrayList<>();
        // Every slot gets onStop, quinary included. The next loop expects attach and create from
        // five slots, with quinary left out.
        for (String slot : new String[]{"primary", "secondary", "quaternary", "intent", "quinary", "senary"}) {
            expected.add(slot + ".onStop");
        }
        for (String slot : new String[]{"primary", "secondary", "quaternary", "intent", "senary"}) {
            expected.add(slot + ".onAttachBaseContext");
            expected.add(slot + ".onApplicationCreated");
        }
        // containsAll checks presence, not order. The only order checked is that primary attaches
        // before quaternary.
        assertTrue(calls.containsAll(expected));
        assertFalse(calls.contains("quinary.onAttachBaseContext"));
        assertTrue(calls.indexOf("primary.onAttachBaseContext") < calls.indexOf("quaternary.onAttachBaseContext"));
        assertSame(app, AdManager.getInstance().getApplication());
        // The start reports startup level 1.
        assertEquals(1, EventTracker.level);
    }

    @Test
    public void initWithConfigInitsModulesInOrderAndReplaysThePendingActivity() throws InterruptedException {
        GameStart.newProcess(app);
        // calls is cleared so that only what the activity triggers is compared below.
        calls.clear();
        List<String> plugin = new ArrayList<>();
        PluginManager.getInstance().modules.add(new BaseModule() {
            @Override public void init(Context context) { plugin.add("init"); }
            @Override public void reInit(Context context) { plugin.add("reInit"); }
        });

        // create and start alone reach no module. The modules are first called when the activity
        // resumes.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create().start();
        assertTrue(calls.isEmpty());
        controller.resume();
        assertTrue(SdkBootstrap.sdkEnabled);
        // On resume the immediate part runs: init for every slot except secondary, in the order
        // shown, and then the held create and the resume are replayed to all six slots in slot
        // order.
        assertEquals(Arrays.asList("primary.init", "quaternary.init", "quinary.init", "senary.init", "intent.init",
                "primary.onActivityCreated", "secondary.onActivityCreated", "quaternary.onActivityCreated",
                "intent.onActivityCreated", "quinary.onActivityCreated", "senary.onActivityCreated",
                "primary.onActivityResumed", "secondary.onActivityResumed", "quaternary.onActivityResumed",
                "intent.onActivityResumed", "quinary.onActivityResumed", "senary.onActivityResumed"), calls);
        // After the replay the held activity is cleared, and AdManager keeps the resumed activity.
        // AdManager is not ready yet, because part of the start was posted.
        assertNull(SdkBootstrap.currentActivity);
        assertSame(controller.get(), AdManager.getInstance().getCurrentActivity());
        assertFalse(AdManager.getInstance().isReady());

        calls.clear();
        // Idling the looper runs the posted part: secondary's init, AdManager becoming initialized
        // and ready, and the plugin module's init (not reInit).
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("secondary.init"), calls);
        assertTrue(AdManager.getInstance().isInitialized());
        assertTrue(AdManager.getInstance().isReady());
        assertEquals(Collections.singletonList("init"), plugin);
        ClientStart.awaitStarted(); // the launcher started the platform's client too
    }

    @Test
    public void newIntentsAndActivityResultsReachTheIntentModule() {
        // setup runs create, start and resume. calls is then cleared so that only the intent and
        // the result are compared.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        calls.clear();
        controller.newIntent(new Intent("game.action"));
        controller.get().startActivityForResult(new Intent("pick"), 7);
        shadowOf(controller.get()).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
        // The new intent reaches only the intent module. The result reaches the intent module and
        // then quaternary, and -1 is Activity.RESULT_OK.
        assertEquals(Arrays.asList("intent.handleNewIntent game.action", "intent.onActivityResult 7 -1",
                "quaternary.onActivityResult 7 -1"), calls);
    }

    @Test
    public void activitiesMatchingABlockedKeywordAreNotAllowed() {
        // Keywords must be loaded from the application before checking. A bare "lock" is refused,
        // while an empty name is allowed.
        SdkBootstrap.loadBlockedKeywords(app);
        assertFalse(SdkBootstrap.isActivityAllowed("host.game.BlockedScreen"));
        assertFalse(SdkBootstrap.isActivityAllowed("lock"));
        assertTrue(SdkBootstrap.isActivityAllowed("host.game.GameActivity"));
        assertTrue(SdkBootstrap.isActivityAllowed(""));
    }

    public static class KeptModule extends AppModule {
        /**
         * KeptModule succeeds only when it is given a context. RefusedModule always reports
         * failure.
         */
        @Override public boolean init(Context context) { return context != null; }
    }

    public static class RefusedModule extends AppModule {
        @Override public boolean init(Context context) { return false; }
    }

    @Test
    public void moduleLoaderKeepsTheModulesThatInitAndCallsBackWhenDone() {
        List<String> done = new ArrayList<>();
        // Three names: one class that inits, one that refuses, and one with no class at all. Only
        // the first is kept, and the missing class does not stop the others from loading.
        ModuleLoader.moduleClassNames.addAll(Arrays.asList(KeptModule.class.getName(), RefusedModule.class.getName(), "no.such.Module"));
        try {
            ModuleLoader loader = new ModuleLoader();
            loader.setCallback(() -> done.add("done"));
            loader.init();
            assertEquals(1, loader.loadedModules.size());
            assertTrue(loader.loadedModules.get(0) instanceof KeptModule);
            // The callback is posted with a delay of 5000 ms. At 4999 ms it has not run, and one
            // more millisecond runs it once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
            assertTrue(done.isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals(Collections.singletonList("done"), done);
        } finally {
            ModuleLoader.moduleClassNames.clear();
        }
        // With no names, the callback is posted without that delay and runs on the next idle.
        ModuleLoader empty = new ModuleLoader();
        empty.setCallback(() -> done.add("at once"));
        empty.init();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 because "done" from the first loader is already in the list.
        assertEquals("at once", done.get(1));
    }

    @Test
    public void eventTrackerPostsEventsAndFetchesFromAServer() throws Exception {
        // adSender is restored in restoreModules, which saved it before this test changed it.
        ServiceLocator.adSender = new RecordingModule("sender", calls);
        // postKeyValue sends before returning, as an event named after the key with a one-entry
        // map of the key and value.
        EventTracker.postKeyValue("level", "3");
        assertEquals(Collections.singletonList("sender.event2 level {level=3}"), calls);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            byte[] body = "fetched".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/fail", exchange -> {
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("fetched", fetch(base + "/ok"));
            // A 500 answer is passed to the callback as an empty string, not as an error.
            assertEquals("", fetch(base + "/fail"));
        } finally {
            server.stop(0);
        }
    }

    private static String fetch(String url) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The callback may arrive later, so the latch waits up to ten seconds and the test fails
        // if it never counts down.
        EventTracker.fetchAsync(url, value -> {
            result.set(value);
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void servicesAreFoundByTheirInterface() {
        assertTrue(ServiceRegistry.INSTANCE.getService(ActivityLifecycleListener.class) instanceof ModuleServiceImpl);
        assertTrue(ServiceRegistry.INSTANCE.getService(AppModuleService.class) instanceof InitModuleImpl);
        // ViewBinder has no implementation registered, so the lookup gives null.
        assertNull(ServiceRegistry.INSTANCE.getService(ViewBinder.class));
        // The listener found by its interface is the same object that the tertiary slot holds.
        assertSame(ServiceRegistry.INSTANCE.getService(ActivityLifecycleListener.class), ServiceLocator.tertiaryModule);
    }
}
