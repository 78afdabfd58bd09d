/*
 * Stores CacheEntry records as rows of one SQLite table through SQLiteOpenHelper and serves the
 * CacheStore operations. toValues turns an entry into a row, and fromCursor turns a row back into
 * an entry; rows are matched by the entry key. updateEntry and saveEntry both call queryEntry
 * first, then choose between updating the existing row and inserting a new one. updateEntry keeps
 * a stored row's expireTime, while saveEntry changes only expireTime and leaves the stored time
 * and value as they are.
 */
package com.vivo.mobilead.cache3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.cache.CacheEntry;
import com.vivo.mobilead.cache.Checks;

import java.util.Objects;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class CacheDatabase extends SQLiteOpenHelper implements CacheStore {
    private static final String[] COLUMNS = {};

    public CacheDatabase(Context context) {
        // The version is fixed at 1, so onCreate runs its table-creation SQL only when the
        // database file is first created.
        super(context, StringDecoder.decode(new byte[]{}, 98), null, 1);
        Checks.notNull(context);
    }

    /**
     * Maps all four fields (key, time, value, expireTime), and both insert and update use this, so
     * every write rewrites every column.
     */
    private ContentValues toValues(CacheEntry entry) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(new byte[]{}, 196), entry.key);
        values.put(StringDecoder.decode(new byte[]{}, 123), entry.time);
        values.put(StringDecoder.decode(new byte[]{}, 21), entry.value);
        values.put(Base64CipherKt.decode(new byte[]{}, 205), entry.expireTime);
        return values;
    }

    /**
     * getColumnIndexOrThrow throws if a named column is absent; when this runs inside queryEntry,
     * that exception is caught and the lookup returns null.
     */
    private CacheEntry fromCursor(Cursor cursor) {
        return new CacheEntry(cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 79))), cursor.getLong(cursor.getColumnIndexOrThrow(Base64CipherKt.decode(new byte[]{}, 102))), cursor.getString(cursor.getColumnIndexOrThrow(Base64CipherKt.decode(new byte[]{}, 117))), cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 24))));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Objects.requireNonNull(db);
        db.execSQL(StringDecoder.decode(new byte[]{}, 16));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void closeDatabase() {
        close();
    }

    /**
     * Returns the first matching row, or null when nothing matches or the query throws. A null key
     * throws before the try, so that failure reaches the caller. The cursor is closed in finally
     * on every path.
     */
    @Override
    public CacheEntry queryEntry(String key) {
        Objects.requireNonNull(key);
        CacheEntry entry = null;
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(StringDecoder.decode(new byte[]{}, 217), COLUMNS, StringDecoder.decode(new byte[]{}, 168), new String[]{key}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                entry = fromCursor(cursor);
            }
            return entry;
        } catch (Exception e) {
            // The error text is built but not reported
            String message = Base64CipherKt.decode(new byte[]{}, 126) + e.getMessage();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Copies the stored expireTime onto the caller's entry object before updating, so an existing
     * row's expiry never changes here. Only a missing key inserts the entry with its own
     * expireTime.
     */
    @Override
    public void updateEntry(String key, CacheEntry entry) {
        Checks.notNull(key, entry);
        CacheEntry old = queryEntry(key);
        if (old != null) {
            entry.expireTime = old.expireTime;
            getWritableDatabase().update(StringDecoder.decode(new byte[]{}, 118), toValues(entry), StringDecoder.decode(new byte[]{}, 179), new String[]{key});
            return;
        }
        getWritableDatabase().insert(Base64CipherKt.decode(new byte[]{}, 228), null, toValues(entry));
    }

    /**
     * Sets the expiry for key and returns the resulting entry. A new row starts with time 0 and an
     * empty value. If the write throws, the entry from the first lookup is returned, which is null
     * for a key that was missing.
     */
    @Override
    public CacheEntry saveEntry(String key, long expireTime) {
        CacheEntry entry = queryEntry(key);
        try {
            if (entry == null) {
                CacheEntry entry2 = new CacheEntry(key, 0L, "", expireTime);
                getWritableDatabase().insert(StringDecoder.decode(new byte[]{}, 71), null, toValues(entry2));
                return entry2;
            } else {
                entry.expireTime = expireTime;
                getWritableDatabase().update(StringDecoder.decode(new byte[]{}, 42), toValues(entry), StringDecoder.decode(new byte[]{}, 57), new String[]{key});
                return entry;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return entry;
    }
}
