/*
 * Tests three counters: RecordCache keeps a push id and a list of records, PageStats passes to its
 * callback only the pages in its key list, and UsageTimer adds up time over a start, an accumulate
 * and a stop. MmkvStore is initialized with the application before every test.
 */
package analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import app.ad.log.MmkvStore;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.stats.PageStats;
import app.stats.UsageTimer;
import app.stats.cache.RecordCache;

/** RecordCache, PageStats and UsageTimer keep what they count across calls. */
@RunWith(RobolectricTestRunner.class)
public class CountersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MmkvStore.init(app);
    }

    /**
     * Builds a record payload whose two fields both hold the given id.
     */
    private static HashMap<String, Object> record(String id) {
        HashMap<String, Object> payload = new HashMap<>();
        payload.put(Base64CipherKt.decryptBase64(new byte[]{}, 107), id);
        payload.put(StringDecoder.decode(new byte[]{}, 83), id);
        return payload;
    }

    @Test
    public void recordCacheKeepsItsIdsAndRecords() {
        // Clearing the static records first means only this test's two records are counted. The
        // first event carries the push fields, which set pushId, and adds no record.
        RecordCache.records = null;
        HashMap<String, Object> update = new HashMap<>();
        update.put(StringDecoder.decode(new byte[]{}, 55), "push");
        update.put(StringDecoder.decode(new byte[]{}, 158), "push-1");
        RecordCache.getInstance().handleEvent(StringDecoder.decode(new byte[]{}, 25), update);
        RecordCache.getInstance().handleEvent(StringDecoder.decode(new byte[]{}, 25), record("r1"));
        // r1 arrives through handleEvent and r2 through applyUpdate directly, and both go into the
        // same records, giving a length of 2.
        RecordCache.applyUpdate(record("r2"));

        assertEquals("push-1", RecordCache.pushId);
        assertEquals(2, RecordCache.records.length());
    }

    @Test
    public void pageStatsForwardsTheRegisteredPagesToItsListener() {
        List<String> pages = new ArrayList<>();
        // The callback appends the page followed by its params. Only adPage is in the key list, so
        // two adPage calls and one "other" call give 2 entries.
        PageStats.getInstance().setCallback((page, params) -> pages.add(page + params));
        ArrayList<String> keys = new ArrayList<>();
        String adPage = Base64CipherKt.decryptBase64(new byte[]{}, 78);
        keys.add(adPage);
        PageStats.getInstance().setKeys(keys);

        HashMap<String, String> params = new HashMap<>();
        params.put(Base64CipherKt.decryptBase64(new byte[]{}, 163), "banner");
        PageStats.getInstance().recordPage(adPage, params);
        PageStats.getInstance().recordPage("other", params);
        PageStats.getInstance().recordPage(adPage, params);

        assertEquals(2, pages.size());
    }

    @Test
    public void usageTimerAddsUpThePlayTime() {
        // markStart, then 5 s, accumulate, then 3 s, then stop gives 5 + 3 = 8 in both totalTime
        // and elapsedTime, so both count whole seconds.
        UsageTimer timer = new UsageTimer();
        timer.markStart();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        timer.accumulate();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        timer.stop();

        assertEquals(8, timer.totalTime);
        assertEquals(8, timer.elapsedTime);
    }
}
