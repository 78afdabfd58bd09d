/*
 * Exercises SpHelper and MmkvStore writes and reads, and AssetReader on a bundled asset. SpHelper
 * joins the group and the key into one stored key, which the read of "username" shows. Each store
 * is initialized with the application before it is used.
 */
package app.ad.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void spHelperStoresUnderTheCompositeKey() {
        SpHelper.init(app);
        SpHelper.putString4("user", "name", "ann");
        SpHelper.putInt2("user", "age", 7);
        assertEquals("ann", SpHelper.getString("user", "name", ""));
        // "user" + "name" and "username" + "" form the same joined key, so both reads find "ann".
        assertEquals("ann", SpHelper.getString("username", "", ""));
        assertEquals(7, SpHelper.getInt("user", "age", 0));
        assertTrue(SpHelper.contains("user", "age"));
        assertFalse(SpHelper.contains("user", "email"));

        SpHelper.putStringSet2("tags", Collections.singleton("a"));
        assertEquals(Collections.singleton("a"), SpHelper.getStringSet("tags", null));
    }

    @Test
    public void spHelperRoundTripsANestedMap() {
        SpHelper.init(app);
        Map<String, Map<String, String>> nested = new HashMap<>();
        nested.put("outer", Collections.singletonMap("inner", "value"));
        SpHelper.putMap("nested", nested);
        assertEquals("value", SpHelper.getNestedMap("nested").get("outer").get("inner"));
        // A name with nothing stored gives null, not an empty map.
        assertNull(SpHelper.getNestedMap("absent"));
    }

    @Test
    public void mmkvStoreStoresAndReadsBack() {
        MmkvStore.init(app);
        MmkvStore.putString("s", "text");
        MmkvStore.putInt("i", 3);
        MmkvStore.putLong("l", 5L);
        MmkvStore.putBoolean("b", true);
        MmkvStore.putFloat("f", 1.5f);
        assertEquals("text", MmkvStore.getString("s", ""));
        assertEquals(3, MmkvStore.getInt("i", 0));
        assertEquals(5L, MmkvStore.getLong("l", 0L));
        assertTrue(MmkvStore.getBoolean("b", false));
        assertEquals(1.5f, MmkvStore.getFloat("f", 0f), 0f);

        MmkvStore.remove("s");
        assertFalse(MmkvStore.contains("s"));
        // clear removes every key, so "i", written above, is gone as well.
        MmkvStore.clear();
        assertFalse(MmkvStore.contains("i"));
        // The shared session timer must hold a positive install time once the store has been set
        // up.
        assertTrue(SessionTimer.shared().installTime > 0);
    }

    @Test
    public void assetReaderReadsAnAsset() {
        assertTrue(AssetReader.assetExists("sample.txt", app));
        // The expected text includes the file's trailing newline.
        assertEquals("asset text\n", AssetReader.readAssetText("sample.txt", app));
        assertFalse(AssetReader.assetExists("missing.txt", app));
        // A missing asset reads as an empty string, not null and not an exception.
        assertEquals("", AssetReader.readAssetText("missing.txt", app));
    }
}
