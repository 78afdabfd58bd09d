/*
 * Tests the mobile ad caches against a Robolectric application: the receiver that
 * AppContextManager registers, the three areas of the FileCache singleton, bitmap decoding with
 * sample sizes, two SQLite-backed stores and PreferenceStore. setUp initialises the context before
 * each test. FileCache is one shared instance, so each test puts under its own keys. Several
 * table, file and key names are decoded at run time, and two tests set up files or tables first to
 * steer the database code down a given path.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;

import com.vivo.mobilead.cache.CacheEntry;
import com.vivo.mobilead.cache.CacheItem;
import com.vivo.mobilead.cache.DatabaseManager;
import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.cache3.CacheDatabase;
import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.storage.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdCachesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same singleton is used by every test in the class, so entries written by one test stay
     * in it for later ones.
     */
    private final FileCache cache = FileCache.getInstance();

    @Before
    public void setUp() {
        AppContextManager.getInstance().init(app, "test-app");
    }

    private static ByteArrayInputStream stream(byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }

    @Test
    public void initListensForNetworkChanges() {
        boolean registered = false;
        // Passes if any receiver registered with the application is a NetworkChangeReceiver.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            registered |= receiver instanceof NetworkChangeReceiver;
        }
        assertTrue(registered);
        assertEquals(app, AppContextManager.getInstance().getContext());
    }

    @Test
    public void fileCacheKeepsEntriesInItsThreeCaches() {
        // Each put reports success with true.
        assertTrue(cache.putPrimary("k1", stream("one".getBytes())));
        assertTrue(cache.putSecondary("k2", stream("two".getBytes())));
        assertTrue(cache.putTertiary("k3", stream("three".getBytes())));
        assertTrue(cache.hasPrimary("k1"));
        // A key put in the secondary cache is not seen by hasPrimary, so the three areas are kept
        // apart.
        assertFalse(cache.hasPrimary("k2"));
        assertTrue(cache.hasSecondary("k2"));
        assertTrue(cache.hasTertiary("k3"));
        assertArrayEquals("one".getBytes(), cache.readBytes("k1"));
        // 3 is the byte length of "one".
        assertEquals(3, cache.getByteSize("k1"));
        assertTrue(cache.getFile("k1").exists());
        // For a key held only in the primary area the tertiary path is an empty string, while the
        // secondary path lies under the app's cache directory.
        assertEquals("", cache.getTertiaryPath(app, "k1"));
        assertTrue(cache.getSecondaryPath(app, "k2").startsWith(app.getCacheDir().getAbsolutePath()));
        // A mutable list is passed; of "k1", which is stored, and "k9", which never was, one key
        // comes back.
        assertEquals(1, cache.filterMissing(new java.util.ArrayList<>(java.util.Arrays.asList("k1", "k9"))).size());
    }

    @Test
    public void fileCacheReadsAnEmptyEntry() throws Exception {
        assertTrue(cache.putPrimary("empty", stream(new byte[0])));
        final byte[][] read = new byte[1][];
        final CountDownLatch done = new CountDownLatch(1);
        // The read runs on a daemon thread with a 30-second wait, so a read that never returns
        // fails the test instead of hanging it.
        Thread reader = new Thread(() -> { read[0] = cache.readBytes("empty"); done.countDown(); });
        reader.setDaemon(true);
        reader.start();
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertArrayEquals(new byte[0], read[0]);
    }

    @Test
    public void fileCacheGetAsyncAnswersAnEmptyKeyOnce() throws Exception {
        final CountDownLatch calls = new CountDownLatch(2);
        // An empty key calls back once before getAsync returns, dropping the count from 2 to 1,
        // and no second call comes within a second.
        cache.getAsync("", 100, (key, data) -> calls.countDown());
        assertEquals(1, calls.getCount());
        assertFalse(calls.await(1, TimeUnit.SECONDS));
    }

    @Test
    public void fileCacheDecodesBitmapsSampledToTheirSize() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 100 x 80 PNG.
        Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        cache.putPrimary("img", stream(png.toByteArray()));
        assertArrayEquals(new int[]{100, 80}, cache.getImageSize("img"));
        assertEquals(100, cache.getBitmap("img").getWidth());
        // A 50 x 40 target halves both sides: 100/50 = 80/40 = 2, and decoding with 2 gives width
        // 50.
        int sample = cache.getSampleSize("img", 50, 40);
        assertEquals(2, sample);
        assertEquals(50, cache.decodeBitmap("img", sample).getWidth());
        // A zero target side is not used: (100, 0) gives 1, (50, 0) gives 100/50 = 2, (0, 40)
        // gives 80/40 = 2.
        assertEquals(1, cache.getSampleSize("img", 100, 0));
        assertEquals(2, cache.getSampleSize("img", 50, 0));
        assertEquals(2, cache.getSampleSize("img", 0, 40));
        // An unknown key gives null, not an exception.
        assertNull(cache.getBitmap("none"));
    }

    @Test
    public void databasesRunUpToTheirHiddenSql() throws Exception {
        DatabaseManager manager = DatabaseManager.getInstance();
        CacheItem item = new CacheItem("key", "value");
        // Insert, update and delete of one item leave queryAll empty.
        manager.insert(item);
        manager.update(item);
        manager.delete(item);
        assertTrue(manager.queryAll().isEmpty());

        // Without a table made in advance, queryEntry and saveEntry give null while updateEntry
        // throws SQLiteException.
        CacheDatabase database = new CacheDatabase(app);
        assertNull(database.queryEntry("key"));
        assertNull(database.saveEntry("key", 10L));
        assertThrows(SQLiteException.class, () -> database.updateEntry("key", new CacheEntry("key", 1L, "v", 10L)));
        database.closeDatabase();
    }

    @Test
    public void cacheItemAnswersTheCodeItParsedAndKeepsItsToken() {
        // a key holding the hidden markers that parseCode looks for
        CacheItem item = new CacheItem("id" + Base64CipherKt.decryptBase64(new byte[]{}, 187)
                + StringDecoder.decode(new byte[]{}, 217) + "123", "value");
        item.setToken("token");
        String code = item.parseCode();
        assertNotNull(code);
        // getCode must return the same value parseCode returned.
        assertEquals(code, item.getCode());
        assertEquals("token", item.getToken());
    }

    @Test
    public void databaseManagerOpensAgainAfterAFailedOpen() {
        // A new manager, not the singleton, so the failed open below does not affect other tests.
        DatabaseManager manager = new DatabaseManager();
        manager.init(app);
        // a directory where the database file goes makes the open fail once
        java.io.File file = app.getDatabasePath(StringDecoder.decode(new byte[]{}, 183));
        assertTrue(file.mkdirs());
        // With a directory at the file's path the open fails, and queryAll answers an empty list
        // instead of throwing.
        assertTrue(manager.queryAll().isEmpty());
        assertTrue(file.delete());
        // After the directory is gone, the next query opens the database again and creates a real
        // file.
        manager.queryAll();
        assertTrue(file.isFile());
    }

    @Test
    public void cacheDatabaseAnswersTheEntryItSavesForANewKey() {
        // the table the insert writes to, under the hidden names the code uses
        String name = StringDecoder.decode(new byte[]{}, 98);
        // Builds the database ahead of time, with one table of four columns, all under decoded
        // names.
        SQLiteDatabase db = app.openOrCreateDatabase(name, 0, null);
        db.execSQL("CREATE TABLE \"" + StringDecoder.decode(new byte[]{}, 71) + "\" (\"" + StringDecoder.decode(new byte[]{}, 196)
                + "\", \"" + StringDecoder.decode(new byte[]{}, 123) + "\", \"" + StringDecoder.decode(new byte[]{}, 21)
                + "\", \"" + Base64CipherKt.decode(new byte[]{}, 205) + "\")");
        // Sets SQLite's user version to 1 before the store opens the database.
        db.setVersion(1);
        db.close();
        CacheDatabase database = new CacheDatabase(app);
        CacheEntry saved = database.saveEntry("new", 10L);
        database.closeDatabase();
        // Deleted before the asserts, so the file is removed even if they fail.
        app.deleteDatabase(name);
        assertEquals("new", saved.key);
        assertEquals(10L, saved.expireTime);
    }

    @Test
    public void preferenceStoreKeepsStringsAndClearsTheCachedValue() {
        PreferenceStore store = PreferenceStore.getInstance();
        store.putString("a", "1");
        assertEquals("1", store.getString("a"));
        // A value under this decoded key survives clearCache.
        store.putString(StringDecoder.decode(new byte[]{}, 6), "cached");
        store.clearCache();
        assertEquals("cached", store.getString(StringDecoder.decode(new byte[]{}, 6)));
        // After a value is written under a second decoded key, clearCache leaves the first key
        // reading "".
        store.putString(Base64CipherKt.decryptBase64(new byte[]{}, 107), "set");
        store.clearCache();
        assertEquals("", store.getString(StringDecoder.decode(new byte[]{}, 6)));
        assertNotNull(store.getPrefs());
    }
}
