/*
 * Covers the analytics services found in the registry, the reporters that send through the event
 * sender, and the device-info, time-sync, log-upload and remote-config helpers. setUp swaps
 * ServiceLocator.adSender for a recorder that queues each event as "id params" into sent. tearDown
 * puts the saved sender back. Tests trigger a reporter and then poll sent for the text it
 * produced. Helpers that use the network are pointed at a LocalServer or at an address that cannot
 * be reached.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.bridge.StatsServiceImpl;
import app.ad.log.MmkvStore;
import app.ad.log.ServerTimeSync;
import app.ads.core.sdk.AdManager;
import app.ads.core.sdk.EventTracker;
import app.config.sync.ServiceBootstrap;
import app.config.sync.RemoteConfigManager;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.device.DeviceInfo;
import app.net.logging.RemoteLogUploader;
import app.services.registry.ServiceLocator;
import app.services.registry.ServiceRegistry;
import app.services.registry.api.AdSender;
import app.services.registry.api.CrashReporter;
import app.services.registry.api.ServiceProvider;
import app.stats.EventLogger;

/** The start's analytics modules, the reporters that send through them, and the config, time and log helpers. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Filled by the recorder. A poll without a timeout returns null if nothing has been sent yet.
     */
    private final BlockingQueue<String> sent = new LinkedBlockingQueue<>();
    private AdSender savedSender;

    /** The event sender service, recording what it is given. */
    private final AdSender recorder = new AdSender() {
        @Override
        public void event2(Context context, String eventId, HashMap<String, String> params) {
            sent.add(eventId + " " + params);
        }

        @Override
        public void crashUpload2(String crashInfo, HashMap<String, Object> params) {
        }
    };

    @Before
    public void setUp() {
        MmkvStore.init(application);
        // adSender is a static slot, so it must be put back in tearDown or the recorder would stay
        // in place for other test classes.
        savedSender = ServiceLocator.adSender;
        ServiceLocator.adSender = recorder;
    }

    @After
    public void tearDown() {
        ServiceLocator.adSender = savedSender;
    }

    @Test
    public void theStartCreatesTheAnalyticsModules() {
        // Each service interface resolves to one specific implementation class, and this test
        // registers none of them itself.
        assertTrue(ServiceRegistry.INSTANCE.getService(ServiceProvider.class) instanceof EventLogger);
        assertTrue(ServiceRegistry.INSTANCE.getService(AdSender.class) instanceof StatsServiceImpl);
        assertTrue(ServiceRegistry.INSTANCE.getService(CrashReporter.class) instanceof ServiceBootstrap);
    }

    @Test
    public void eventTrackerReportsEachStartupLevelOnce() throws Exception {
        // level and startTime are static, so both are saved here and restored in finally. level is
        // set to 0 so that level 1 counts as not yet reported.
        int level = EventTracker.level;
        long start = EventTracker.startTime;
        try {
            EventTracker.level = 0;
            EventTracker.reportLevel(1);
            // The second reportLevel(1) must send nothing. Together with the warm-up event that
            // makes exactly two events, which the size check after the two polls confirms.
            EventTracker.reportLevel(1);
            EventTracker.warmUp();
            String duration = Base64CipherKt.decryptBase64(new byte[]{}, 218);
            // A plain poll() does not wait, so the level event and the warm-up event must already
            // be queued when the calls return.
            assertTrue(sent.poll().startsWith(Base64CipherKt.decryptBase64(new byte[]{}, 52) + " {"));
            String second = sent.poll();
            // The warm-up event must carry a duration parameter. Only its presence is checked,
            // because its value depends on elapsed time.
            assertTrue(second.startsWith(StringDecoder.decode(new byte[]{}, 185) + " {") && second.contains(duration + "="));
            assertEquals(0, sent.size());
        } finally {
            EventTracker.level = level;
            EventTracker.startTime = start;
        }
    }

    @Test
    public void adReportersSendThroughTheEventSender() throws Exception {
        // This reporter sends before returning, so a plain poll is enough. The expected text comes
        // from a HashMap holding the same two entries, so its toString matches the sent params.
        app.ad.log.AdReporter.reportIsHasAdEvent(application, "pos-1");
        HashMap<String, String> hasAd = new HashMap<>();
        hasAd.put(StringDecoder.decode(new byte[]{}, 80), "pos-1");
        hasAd.put(Base64CipherKt.decryptBase64(new byte[]{}, 146), "0");
        assertEquals(StringDecoder.decode(new byte[]{}, 251) + " " + hasAd, sent.poll());

        app.ad.report.AdReporter.reportRateConfig(true, false);
        // The rate-config report may arrive later, so this poll waits up to ten seconds instead of
        // returning null at once.
        String rate = sent.poll(10, TimeUnit.SECONDS);
        assertTrue(rate.startsWith(StringDecoder.decode(new byte[]{}, 120) + " {"));
        assertTrue(rate.contains(StringDecoder.decode(new byte[]{}, 17) + "=" + StringDecoder.decode(new byte[]{}, 120)));
    }

    @Test
    public void deviceInfoTakesASnapshotOfTheAppAndDevice() {
        String appId = AdManager.getInstance().getAppId();
        // The app id lives on the AdManager singleton, so the test sets its own value and restores
        // the old one in finally.
        AdManager.getInstance().setAppId("game-1");
        try {
            DeviceInfo info = new DeviceInfo();
            info.loadDeviceInfo();
            assertEquals("game-1", info.appId);
            assertEquals("game-1", info.getAppKey());
            assertEquals(application.getPackageName(), info.packageName);
            assertEquals("Back end", info.appName);
            assertEquals(Build.VERSION.RELEASE, info.osVersion);
            assertEquals(Build.MODEL, info.model);
            // 36 characters is the text form of a UUID: 32 hex digits plus four hyphens.
            assertEquals(36, info.randomUuid.length());
        } finally {
            AdManager.getInstance().setAppId(appId);
        }
    }

    @Test
    public void timeSyncWithAnUnreachableServerKeepsTheDeviceClock() throws Exception {
        ServerTimeSync sync = new ServerTimeSync();
        Field hosts = ServerTimeSync.class.getDeclaredField("hosts");
        hosts.setAccessible(true);
        // "[::1" is an IPv6 literal without its closing bracket, so no request to this host can
        // succeed.
        hosts.set(sync, new String[]{"[::1"});
        sync.sync();
        // The sleep gives any background attempt time to end before the state is read.
        Thread.sleep(200);
        assertFalse(sync.synced);
        // With no server time taken, currentDate stays within one second of the device clock.
        assertTrue(Math.abs(sync.currentDate().getTime() - System.currentTimeMillis()) < 1000);
    }

    @Test
    public void remoteLogUploaderRetriesALineUntilTheServerTakesIt() throws Exception {
        // With codes 500, 500, 200, 200, line-1 is refused twice and accepted on the third post,
        // and only then is line-2 sent. The bodies therefore arrive as line-1 three times followed
        // by line-2. Any request after the fourth would get 200 again.
        try (LocalServer server = new LocalServer(500, 500, 200, 200)) {
            RemoteLogUploader uploader = new RemoteLogUploader();
            uploader.url = server.url();
            uploader.initClient();
            uploader.queueMessage("line-1");
            uploader.queueMessage("line-2");
            // The order shows that lines are posted one at a time and that a refused line holds
            // back the next one.
            for (String expected : List.of("line-1", "line-1", "line-1", "line-2")) {
                assertEquals(expected, new String(server.take(), StandardCharsets.UTF_8));
            }
        }
    }

    @Test
    public void remoteConfigManagerRestoresItsSavedConfig() {
        // The saved key list is a single string joined with this separator. restore splits it into
        // the two keys counted below.
        String separator = Base64CipherKt.decryptBase64(new byte[]{}, 34);
        MmkvStore.putString(Base64CipherKt.decryptBase64(new byte[]{}, 171), "key-a" + separator + "key-b");
        MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 212), "{}");
        // keys and config are static, so they are emptied first. Otherwise entries left by an
        // earlier test would change the count.
        RemoteConfigManager.keys.clear();
        RemoteConfigManager.config = null;

        RemoteConfigManager manager = new RemoteConfigManager();
        manager.restore();
        manager.start();

        assertEquals(2, RemoteConfigManager.keys.size());
        assertTrue(RemoteConfigManager.keys.containsKey("key-b"));
        // The saved config is only "{}", yet it is enough for config to be non-null after restore
        // and start.
        assertNotNull(RemoteConfigManager.config);
    }
}
