/*
 * Robolectric tests for the device-ID readers and the provider accessor, where no vendor ID
 * service exists. The readers must return empty strings quickly when no service connects.
 * ServiceBindingIdReader is also driven through a ContextWrapper whose bindService calls back with
 * a hand-made Binder. The content-provider readers are fed IdCursor instances through the shadow
 * content resolver, so each cursor can be checked for closing. CountingProvider is registered at
 * the package name as authority, and its counter shows whether any accessor call reached it.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Parcel;

import com.vivo.mobilead.antifraud.deviceid2.ContentProviderIdReader;
import com.vivo.mobilead.antifraud.deviceid2.CursorIdProvider;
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
import org.robolectric.fakes.BaseCursor;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.text.Base64CipherKt;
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
        // The whole test must finish in under 2 s, and the two service readers get 150 ms
        // timeouts, so a reader that waited for a connection would fail it.
        long start = System.currentTimeMillis();
        assertEquals("", new DeviceIdManager(app).getId());
        // both bind a service that never connects here, and would wait for it forever
        assertEquals("", new OaidServiceProvider(app).getId(150));
        assertEquals("", new ServiceBindingIdReader(app).getId(150));
        assertEquals("", AccountSettings.getInstance().getOaid());
        assertEquals("", AccountSettings.getInstance().getVaid());
        // With no vendor service, the helper reports support status -1.
        assertEquals(-1, DeviceIdHelper.getInstance().getSupportStatus());
        assertTrue(System.currentTimeMillis() - start < 2000);
    }

    /** As on a device, binding a connection that is still bound brings no new onServiceConnected. */
    @Test
    public void serviceIdReaderUnbindsAfterAReadAndReadsAgain() {
        // onTransact ignores the code and data and always writes no exception followed by "id-7",
        // so any call the reader makes reads back that string.
        Binder idService = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("id-7");
                return true;
            }
        };
        Set<ServiceConnection> bound = new HashSet<>();
        ServiceBindingIdReader reader = new ServiceBindingIdReader(new ContextWrapper(app) {
            @Override
            public boolean bindService(Intent service, ServiceConnection conn, int flags) {
                // bound.add returns false for a connection already held, so a second bind without
                // an unbind in between gets no callback.
                if (bound.add(conn)) conn.onServiceConnected(null, idService);
                return true;
            }

            @Override
            public void unbindService(ServiceConnection conn) {
                bound.remove(conn);
            }
        });
        // The first read connects and returns id-7. The empty set proves the reader unbound after
        // reading. The second read gets id-7 only because of that unbind; otherwise bind would
        // call nothing and the read would wait out its 5000 ms.
        assertEquals("id-7", reader.getId(5000));
        assertTrue(bound.isEmpty());
        assertEquals("id-7", reader.getId(5000));
    }

    /** A provider's cursor of the given ids under one column, that notes its closing. */
    static class IdCursor extends BaseCursor {
        /**
         * Rows live in a MatrixCursor, and IdCursor forwards only navigation and reads to it.
         * close just sets closed, so the test can see whether a reader closed the cursor.
         */
        final MatrixCursor rows;
        boolean closed;

        /**
         * With no ids the cursor has the column but no rows.
         */
        IdCursor(String column, String... ids) {
            rows = new MatrixCursor(new String[]{column});
            for (String id : ids) rows.addRow(new Object[]{id});
        }

        @Override public boolean moveToFirst() { return rows.moveToFirst(); }
        @Override public boolean moveToNext() { return rows.moveToNext(); }
        @Override public int getColumnIndex(String name) { return rows.getColumnIndex(name); }
        @Override public String getString(int column) { return rows.getString(column); }
        @Override public void close() { closed = true; }
    }

    @Test
    public void providerIdReadersAnswerEmptyAndCloseACursorWithoutTheId() {
        String column = StringDecoder.decodeString(new byte[]{}, 166);
        // Three cases: the right column with no rows, an id under another column, and an id under
        // the right column. The reader must answer "", "" and "id-7" and close the cursor in each
        // case.
        IdCursor[] cursors = {new IdCursor(column), new IdCursor("other", "id-7"), new IdCursor(column, "id-7")};
        String[] ids = {"", "", "id-7"};
        for (int i = 0; i < cursors.length; i++) {
            // setCursor makes the shadow resolver hand this cursor to the next query.
            shadowOf(app.getContentResolver()).setCursor(cursors[i]);
            assertEquals(ids[i], new ContentProviderIdReader(app).getId());
            assertTrue(cursors[i].closed);
        }
        // A cursor with its column and no rows makes CursorIdProvider answer "", and it must still
        // be closed.
        IdCursor empty = new IdCursor(Base64CipherKt.decryptBase64(new byte[]{}, 81));
        shadowOf(app.getContentResolver()).setCursor(empty);
        assertEquals("", new CursorIdProvider(app).getId());
        assertTrue(empty.closed);
    }

    /** A provider that counts the calls it gets. */
    public static class CountingProvider extends ContentProvider {
        /**
         * Static, so the count is shared by every instance Robolectric creates; only query and
         * insert add to it.
         */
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
        // Each type from 0 to 6 is queried once, and every one answers null here.
        for (int type = 0; type <= 6; type++) {
            assertNull(accessor.queryString(type, app.getPackageName()));
        }
        // A batch insert for type 1 fails, while type 6 succeeds.
        assertFalse(accessor.insertBatch(1, app.getPackageName(), new ContentValues[]{new ContentValues()}));
        // Robolectric's resolver keeps inserts to an address no provider serves
        assertTrue(accessor.insertBatch(6, app.getPackageName(), new ContentValues[]{new ContentValues()}));
        // The recorded insert's Uri is the decoded prefix followed by the package name.
        assertEquals(Uri.parse(StringDecoder.decode(new byte[]{}, 19) + app.getPackageName()),
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        // A zero count proves that none of the seven queries or two inserts reached the provider
        // registered at the package-name authority.
        assertEquals(0, CountingProvider.calls.get());
    }
}
