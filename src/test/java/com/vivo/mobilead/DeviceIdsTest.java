package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.mobilead.antifraud.deviceid2.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid2.OaidServiceProvider;
import com.vivo.mobilead.antifraud.deviceid2.ServiceBindingIdReader;
import com.vivo.mobilead.deviceid.DeviceIdHelper;
import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.provider.ProviderAccessor;
import com.vivo.mobilead.util.AccountSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.text.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppContextManager.getInstance().init(app, "test-app");
    }

    @Test
    public void idReadersAnswerEmptyWithoutTheVendorServiceAndWithoutBlocking() {
        long start = System.currentTimeMillis();
        assertEquals("", new DeviceIdManager(app).getId());
        // both bind a service that never connects here, and would wait for it forever
        assertEquals("", new OaidServiceProvider(app).getId(150));
        assertEquals("", new ServiceBindingIdReader(app).getId(150));
        assertEquals("", AccountSettings.getInstance().getOaid());
        assertEquals("", AccountSettings.getInstance().getVaid());
        assertEquals(-1, DeviceIdHelper.getInstance().getSupportStatus());
        assertTrue(System.currentTimeMillis() - start < 2000);
    }

    /** A provider that counts the calls it gets. */
    public static class CountingProvider extends ContentProvider {
        static final AtomicInteger calls = new AtomicInteger();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            calls.incrementAndGet();
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            calls.incrementAndGet();
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void providerAccessorRunsUpToItsHiddenProviderAddresses() {
        Robolectric.setupContentProvider(CountingProvider.class, app.getPackageName());
        ProviderAccessor accessor = new ProviderAccessor(app);
        for (int type = 0; type <= 6; type++) {
            assertNull(accessor.queryString(type, app.getPackageName()));
        }
        assertFalse(accessor.insertBatch(1, app.getPackageName(), new ContentValues[]{new ContentValues()}));
        // Robolectric's resolver keeps inserts to an address no provider serves
        assertTrue(accessor.insertBatch(6, app.getPackageName(), new ContentValues[]{new ContentValues()}));
        assertEquals(Uri.parse(StringDecoder.decode(new byte[]{}, 19) + app.getPackageName()),
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(0, CountingProvider.calls.get());
    }
}
