/*
 * Checks that EventHub creates analytics plugins from class names, passes lifecycle calls, events
 * and payments on to them, and sends its launch events only once. Each test fills the hub's
 * private plugin list through reflection in load, drives the hub, and then compares the strings
 * collected in RecordingChannel.CALLS. setUp empties that static list before every test. MmkvStore
 * is initialized first because the second test reads a launch counter back from it.
 */
package analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.midavio.EventHub;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.bridge.StatsChannel;
import app.ad.log.MmkvStore;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class EventHubTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh EventHub.
     * Only the static CALLS list and the store outlive a test, which is why setUp resets them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final EventHub hub = new EventHub();

    @Before
    public void setUp() {
        MmkvStore.init(app);
        RecordingChannel.CALLS.clear();
    }

    /** The plugin list is read at attach; its XML tag name is hidden, so the test loads the plugins as the list would name them. */
    @SuppressWarnings("unchecked")
    private List<StatsChannel> load(String... classNames) throws Exception {
        // Attach runs before any plugin is added. Each name then goes through the private
        // instantiatePlugin, the same path a listed name takes. The plugins field is read back
        // directly, so the test sees the hub's own list.
        hub.applicationAttachBaseContext(app, app);
        Method instantiate = EventHub.class.getDeclaredMethod("instantiatePlugin", String.class, android.content.Context.class);
        instantiate.setAccessible(true);
        for (String name : classNames) {
            instantiate.invoke(hub, name, app);
        }
        Field plugins = EventHub.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        return (List<StatsChannel>) plugins.get(hub);
    }

    @Test
    public void loadsBothAnalyticsPluginsAndForwardsLifecycleAndEvents() throws Exception {
        // The last name is a class that is not a StatsChannel. The assertion below shows that it
        // is skipped without an exception, while the other three load in the order given.
        List<StatsChannel> plugins = load("com.talmetec.UmengAnalytics", "com.talvelia.UmengAnalytics",
                RecordingChannel.class.getName(), "java.lang.String");
        List<String> loaded = new ArrayList<>();
        for (StatsChannel plugin : plugins) {
            loaded.add(plugin.getClass().getName());
        }
        assertEquals(List.of("com.talmetec.UmengAnalytics", "com.talvelia.UmengAnalytics",
                RecordingChannel.class.getName()), loaded);

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        hub.applicationOnCreate(app);
        hub.activityOnCreate(activity);
        hub.activityOnResume(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        hub.event(app, "stage", params);
        hub.pay(6.0, 60.0, 1);
        hub.activityOnPause(activity);
        hub.activityOnDestroy(activity);

        // The expected list has no "init" because this test never calls hub.init. pay(6.0, 60.0,
        // 1) reaches the three-argument pay, which records only the amount as "pay 6.0".
        assertEquals(List.of("create", "resume", "event stage {level=3}", "pay 6.0", "pause", "destroy"),
                RecordingChannel.CALLS);
    }

    @Test
    public void initSendsTheFirstLaunchAndTheLaunchEventOnce() throws Exception {
        load(RecordingChannel.class.getName());
        // init is called twice, but the expected list holds "init" and each launch event only
        // once. The stored counter is 1, so the second call sends nothing and does not count
        // again.
        hub.init(app);
        hub.init(app);

        String firstLaunch = Base64CipherKt.decryptBase64(new byte[]{}, 233);
        String launch = Base64CipherKt.decryptBase64(new byte[]{}, 112);
        assertEquals(List.of("init", "event " + firstLaunch, "event " + launch), RecordingChannel.CALLS);
        assertEquals(1, MmkvStore.getInt(StringDecoder.decodeString(new byte[]{}, 250), 0));
    }
}
