/*
 * AppTracker sends a listed event at once and stores the others. ReportUploader posts gzip batches
 * and tracks an upload state. StatsConfigStore turns ad reports into timed tracker events. The
 * three singletons are set to null before and after each test, and the direct-event set is emptied
 * afterwards, so no state passes from one test to the next. serve starts a LocalServer and writes
 * its URL into MmkvStore before any uploader is created.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.report.StatsConfigStore;
import app.ad.log.MmkvStore;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.crypto.text.TextDecoder;
import app.report.store.ReportUploader;
import app.stats.cache.AppTracker;
import app.stats.cache.ConfigManager;

/** The self-hosted tracker: AppTracker, ReportUploader and StatsConfigStore. */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        MmkvStore.init(app);
        // With instance set to null, the next getInstance builds a fresh object, which then reads
        // the current store contents, including the server address written by serve.
        AppTracker.instance = null;
        StatsConfigStore.instance = null;
        ReportUploader.instance = null;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.close();
        }
        ConfigManager.getInstance().directEvents.clear();
        AppTracker.instance = null;
        StatsConfigStore.instance = null;
        ReportUploader.instance = null;
    }

    /** Points the uploads at a local server, under the key the store reads the address by. */
    private void serve(int... codes) throws Exception {
        server = new LocalServer(codes);
        // Both keys get the same URL, so whichever one an upload reads, it reaches this server.
        MmkvStore.putString(TextDecoder.decode(new byte[]{}, 106), server.url());
        MmkvStore.putString(TextDecoder.decode(new byte[]{}, 120), server.url());
    }

    @Test
    public void trackerSendsADirectEventWithCommonParamsAndStoresTheOthers() throws Exception {
        serve(200);
        AppTracker tracker = AppTracker.getInstance();
        tracker.init(app);
        assertTrue(tracker.initialized);
        // Adding level_up to directEvents makes that name upload at once. menu_open is not in the
        // set, so it is kept instead of posted, and the server receives exactly one body.
        ConfigManager.getInstance().directEvents.add("level_up");

        Map<String, Object> stored = new HashMap<>();
        stored.put("k", "stored");
        tracker.trackEvent("menu_open", stored);
        Map<String, Object> direct = new HashMap<>();
        direct.put("k", "direct");
        // The padded name " level_up " still counts as direct, and the event uploads as
        // "level_up", so the name is trimmed before the lookup.
        tracker.trackEvent(" level_up ", direct);

        // The body is gzip-compressed JSON holding an array of events. The first event carries its
        // own params, and the common fields are checked only for presence because their values
        // vary.
        JSONObject body = new JSONObject(LocalServer.gunzip(server.take()));
        JSONObject event = body.getJSONArray(Base64CipherKt.decryptBase64(new byte[]{}, 25)).getJSONObject(0);
        assertEquals("direct", event.getString("k"));
        assertEquals("level_up", event.getString(Base64CipherKt.decryptBase64(new byte[]{}, 156)));
        assertTrue(event.has(StringDecoder.decode(new byte[]{}, 170)));
        assertTrue(event.has(Base64CipherKt.decryptBase64(new byte[]{}, 147)));
        assertEquals("level_up", event.getString(StringDecoder.decode(new byte[]{}, 91)));
        // take consumed the one body. Zero bodies left means the stored menu_open event was never
        // posted.
        assertEquals(0, server.bodies.size());
    }

    @Test
    public void uploaderPostsGzipBatchesAndResendsThem() throws Exception {
        // With codes 500, 200, the post made by queueEvent is refused and the next post, made by
        // sendBytes, is accepted.
        serve(500, 200);
        ReportUploader uploader = ReportUploader.getInstance();
        uploader.init(app);
        HashMap<String, Object> event = new HashMap<>();
        event.put("k", "v");
        uploader.queueEvent("e1", event);
        JSONObject first = new JSONObject(LocalServer.gunzip(server.take()));
        assertEquals("v", first.getJSONArray(Base64CipherKt.decryptBase64(new byte[]{}, 25)).getJSONObject(0).getString("k"));

        // uploadState is set to 1 by hand before sendBytes. The accepted 200 answer brings it back
        // to 0, as asserted below.
        uploader.uploadState = 1;
        // The batch is compressed by the store's own gzip, the same format the server side
        // inflates.
        byte[] batch = StatsConfigStore.getInstance().gzip("[{\"k\":\"again\"}]");
        uploader.sendBytes(batch, new JSONArray());
        // sendBytes posts the bytes as given, so the inflated body is exactly the JSON array that
        // was compressed.
        assertEquals("[{\"k\":\"again\"}]", LocalServer.gunzip(server.take()));
        assertEquals(0, uploader.uploadState);
    }

    @Test
    public void storeMapsAdEventTypesToTrackerEvents() throws Exception {
        HashMap<String, String> ad = new HashMap<>();
        ad.put(StringDecoder.decode(new byte[]{}, 123), "splash");
        ad.put(StringDecoder.decode(new byte[]{}, 164), "top");
        // The ad map has two fields that go into the event name, a count field, and a field that
        // must not be copied.
        ad.put("count" + TextDecoder.decode(new byte[]{}, 9), "7");
        ad.put(StringDecoder.decode(new byte[]{}, 143), "dropped");
        StatsConfigStore.getInstance().reportEvent(StringDecoder.decode(new byte[]{}, 2), ad);

        // The expected name is built from fixed parts and the two ad values, "splash" and "top".
        // It is matched by prefix because the cached key continues past it.
        String name = StringDecoder.decode(new byte[]{}, 67) + "splash" + TextDecoder.decode(new byte[]{}, 31)
                + "top" + TextDecoder.decode(new byte[]{}, 98) + StringDecoder.decode(new byte[]{}, 50);
        Map<String, Object> cached = null;
        for (Map.Entry<String, Map<String, Object>> entry : StatsConfigStore.getInstance().timedEvents.entrySet()) {
            if (entry.getKey().startsWith(name)) {
                cached = entry.getValue();
            }
        }
        assertNotNull(cached);
        // The count arrives as the string "7" and is cached as the number 7.
        assertEquals(7, cached.get("count" + TextDecoder.decode(new byte[]{}, 9)));
        assertFalse(cached.containsKey(StringDecoder.decode(new byte[]{}, 143)));
    }
}
