/*
 * Keeps cached items in an SQLite table. queryAll reads all matching rows into CacheItem objects
 * on the caller's thread. insert, update and delete post their work to one background
 * HandlerThread, so writes run one at a time in the order they were posted. Every path shares one
 * SQLiteDatabase through openDatabase and closeDatabase, which count opens so the first user opens
 * the connection and the last one closes it. init must run first; before it the write methods
 * return at once, and queryAll logs an error and returns an empty list.
 */
package com.vivo.mobilead.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.text.o0O0OO0_2;
import app.crypto.text.oooO0OO_2;

public class DatabaseManager {

    /**
     * volatile makes the double-checked locking in getInstance safe, so another thread never sees
     * a partly built instance.
     */
    private static volatile DatabaseManager s_Instance;

    private CacheDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Counts openDatabase calls that have not yet been matched by closeDatabase; the shared
     * connection stays open while this is above zero.
     */
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * The lock is taken only when no instance exists yet; the second null check stops two racing
     * threads from each creating one.
     */
    public static DatabaseManager getInstance() {
        if (s_Instance == null) {
            synchronized (DatabaseManager.class) {
                if (s_Instance == null)
                    s_Instance = new DatabaseManager();
            }
        }
        return s_Instance;
    }

    /**
     * Returns the shared writable database, or null if init has not run. Each non-null return must
     * be paired with one closeDatabase call.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (dbHelper == null) {
            Logger.e(o0O0OO0_2.o0O0OO0(new byte[]{}, 50), oooO0OO_2.o0O0OO0(new byte[]{}, 134));
            return null;
        }

        // Only the caller that moves the count from 0 to 1 opens the connection. For example, a
        // query and a queued write overlap: the first gets 1 and opens it, the second gets 2 and
        // reuses it.
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Releases one hold on the shared connection and closes it when the last hold is released.
     * Being synchronized with openDatabase, a close can never run between another caller's
     * increment and its open.
     */
    private synchronized void closeDatabase() {
        if (dbHelper == null) {
            Logger.e(oooO0OO_2.o0O0OO0(new byte[]{}, 58),
                    oooO0OO_2.o0O0OO0(new byte[]{}, 99));
            return;
        }

        // Reached when getWritableDatabase threw after the count was raised. Decrementing keeps
        // the counter matched, so the next openDatabase gets 1 again and retries the open.
        if (database == null) {
            Logger.e(oooO0OO_2.o0O0OO0(new byte[]{}, 208), o0O0OO0_2.o0O0OO0(new byte[]{}, 231));
            openCount.decrementAndGet();
            return;
        }

        try {
            // For example, with two holders the first close takes the count from 2 to 1 and keeps
            // the connection; the second takes it to 0, closes it and clears the field.
            if (openCount.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        } catch (Exception ignored) {
        }

    }

    public synchronized void init(Context context) {
        // The application context is used so the helper does not keep a reference to a
        // shorter-lived component passed in.
        dbHelper = new CacheDatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(o0O0OO0_2.o0O0OO0(new byte[]{}, 64));
        handlerThread.start();
        // The handler is bound to the background looper, so every posted insert, update and delete
        // runs there one after another.
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Runs on the calling thread and builds one CacheItem per row returned by queryCursor. Any
     * exception is logged, and the items read so far are returned, so the result is never null.
     */
    public List<CacheItem> queryAll() {
        List<CacheItem> cacheItemList = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            cursor = queryCursor(db);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int x = cursor.getInt(cursor.getColumnIndexOrThrow(o0O0OO0_2.o0O0OO0(new byte[]{}, 139)));
                    // negative stored values fall back to 5
                    if (x < 0) {
                        x = 5;
                    }
                    x = x + 1;
                    long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(oooO0OO_2.o0O0OO0(new byte[]{}, 227)));
                    String key = cursor.getString(cursor.getColumnIndexOrThrow(oooO0OO_2.o0O0OO0(new byte[]{}, 172)));
                    String value = cursor.getString(cursor.getColumnIndexOrThrow(oooO0OO_2.o0O0OO0(new byte[]{}, 230)));
                    long endTime = cursor.getLong(cursor.getColumnIndexOrThrow(oooO0OO_2.o0O0OO0(new byte[]{}, 164)));
                    int hits = cursor.getInt(cursor.getColumnIndexOrThrow(oooO0OO_2.o0O0OO0(new byte[]{}, 78)));
                    String token = cursor.getString(cursor.getColumnIndexOrThrow(oooO0OO_2.o0O0OO0(new byte[]{}, 203)));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(oooO0OO_2.o0O0OO0(new byte[]{}, 2)));
                    String url = cursor.getString(cursor.getColumnIndexOrThrow(oooO0OO_2.o0O0OO0(new byte[]{}, 33)));
                    int level = cursor.getInt(cursor.getColumnIndexOrThrow(oooO0OO_2.o0O0OO0(new byte[]{}, 96)));
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(o0O0OO0_2.o0O0OO0(new byte[]{}, 64)));

                    // The adjusted x goes in as the fifth constructor argument, and the remaining
                    // columns are set through setters afterwards.
                    CacheItem cacheItem = new CacheItem(key, value, endTime, hits, x, timestamp);

                    cacheItem.setToken(token);
                    cacheItem.setTitle(title);
                    cacheItem.setUrl(url);
                    cacheItem.setPriority(level);
                    cacheItem.setStatus(status);

                    cacheItemList.add(cacheItem);
                }
            } else {
                Logger.error(o0O0OO0_2.o0O0OO0(new byte[]{}, 115), o0O0OO0_2.o0O0OO0(new byte[]{}, 120));
            }
        } catch (Exception e) {
            Logger.error(oooO0OO_2.o0O0OO0(new byte[]{}, 182), o0O0OO0_2.o0O0OO0(new byte[]{}, 46), e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.error(o0O0OO0_2.o0O0OO0(new byte[]{}, 97), oooO0OO_2.o0O0OO0(new byte[]{}, 182), e);
                }
            }
            // Runs even after an exception, so the hold taken by openDatabase is always released.
            // If openDatabase returned null because init never ran, closeDatabase also returns
            // early, so the count stays unchanged.
            closeDatabase();
        }
        String message = o0O0OO0_2.o0O0OO0(new byte[]{}, 249) + cacheItemList.size();
        Logger.debug(oooO0OO_2.o0O0OO0(new byte[]{}, 50), message);
        return cacheItemList;
    }

    /**
     * query item
     */
    private Cursor queryCursor(SQLiteDatabase db) {
        // Builds a fixed selection from three string parts and queries all columns with no
        // selection arguments, grouping or ordering.
        String select = new StringBuffer().append(o0O0OO0_2.o0O0OO0(new byte[]{}, 162))
                .append(o0O0OO0_2.o0O0OO0(new byte[]{}, 241))
                .append(o0O0OO0_2.o0O0OO0(new byte[]{}, 253)).toString();
        return db.query(oooO0OO_2.o0O0OO0(new byte[]{}, 204), null, select, null, null, null, null);
    }

    /**
     * Writes only the hits column. The row is chosen by a where clause that ends with
     * getExpireTime, which insert sets to the new row id.
     */
    public void update(final CacheItem item) {

        if (handler == null)
            return;

        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {

                // A null item is checked only inside the task, so it is still queued and then
                // ignored on the background thread.
                if (item == null) {
                    return;
                }

                SQLiteDatabase db = null;

                try {
                    Logger.debug(oooO0OO_2.o0O0OO0(new byte[]{}, 130),
                            o0O0OO0_2.o0O0OO0(new byte[]{}, 37) + item.getCacheKey() + o0O0OO0_2.o0O0OO0(new byte[]{}, 65)
                                    + item.getValue() + oooO0OO_2.o0O0OO0(new byte[]{}, 196) + item.getExpireTime() + oooO0OO_2.o0O0OO0(new byte[]{}, 107) + item.getHits());

                    db = openDatabase();

                    ContentValues values = new ContentValues();
                    values.put(o0O0OO0_2.o0O0OO0(new byte[]{}, 54), item.getHits());

                    String whereClause = o0O0OO0_2.o0O0OO0(new byte[]{}, 154) + item.getExpireTime();
                    // The number of affected rows is logged only as whether it was above zero.
                    int affect = db.update(oooO0OO_2.o0O0OO0(new byte[]{}, 24), values, whereClause, null);

                    Logger.debug(o0O0OO0_2.o0O0OO0(new byte[]{}, 58),
                            o0O0OO0_2.o0O0OO0(new byte[]{}, 190) + item.getExpireTime() + o0O0OO0_2.o0O0OO0(new byte[]{}, 91) + (affect > 0));

                } catch (Exception e) {
                    Logger.error(oooO0OO_2.o0O0OO0(new byte[]{}, 86), oooO0OO_2.o0O0OO0(new byte[]{}, 245) + e);
                } finally {
                    closeDatabase();
                }

            }
        });
    }

    /**
     * Queues the removal of the rows matched by a where clause built from the item's getExpireTime
     * value, in the same way as update.
     */
    public void delete(final CacheItem item) {
        if (handler == null)
            return;

        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (item == null) {
                    return;
                }

                SQLiteDatabase db = null;

                try {
                    Logger.debug(oooO0OO_2.o0O0OO0(new byte[]{}, 239),
                            oooO0OO_2.o0O0OO0(new byte[]{}, 234) + item.getCacheKey() + oooO0OO_2.o0O0OO0(new byte[]{}, 3)
                                    + item.getValue() + o0O0OO0_2.o0O0OO0(new byte[]{}, 175) + item.getExpireTime() + o0O0OO0_2.o0O0OO0(new byte[]{}, 254) + item.getHits());

                    db = openDatabase();
                    ContentValues values = new ContentValues();
                    values.put(oooO0OO_2.o0O0OO0(new byte[]{}, 48), 2);

                    String whereClause = oooO0OO_2.o0O0OO0(new byte[]{}, 213) + item.getExpireTime();

                    int delete = db.delete(o0O0OO0_2.o0O0OO0(new byte[]{}, 183), whereClause, null);

                    Logger.debug(o0O0OO0_2.o0O0OO0(new byte[]{}, 125),
                            o0O0OO0_2.o0O0OO0(new byte[]{}, 113) + item.getExpireTime()
                                    + o0O0OO0_2.o0O0OO0(new byte[]{}, 239) + (delete > 0));
                } catch (Exception e) {
                    Logger.error(oooO0OO_2.o0O0OO0(new byte[]{}, 30), o0O0OO0_2.o0O0OO0(new byte[]{}, 16) + e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    /**
     * Queues the insertion of all of the item's fields through toValues. The returned row id is
     * then stored in the item with setExpireTime, so later update and delete calls on the same
     * object use it in their where clauses.
     */
    public void insert(final CacheItem item) {

        if (handler == null)
            return;

        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The current time is logged before and after the insert to show how long the
                // queued write took.
                String value = o0O0OO0_2.o0O0OO0(new byte[]{}, 116) + System.currentTimeMillis();
                Logger.e(o0O0OO0_2.o0O0OO0(new byte[]{}, 235), value);

                if (item == null) {
                    return;
                }

                try {
                    Logger.e(o0O0OO0_2.o0O0OO0(new byte[]{}, 174), oooO0OO_2.o0O0OO0(new byte[]{}, 50) + item.getCacheKey() + oooO0OO_2.o0O0OO0(new byte[]{}, 187) + item.getValue() + oooO0OO_2.o0O0OO0(new byte[]{}, 255) + item.getUrl());
                    SQLiteDatabase db = openDatabase();

                    long rowId = 0;
                    // SQLiteDatabase.insert returns -1 when the insert fails, and that value is
                    // then what the item holds.
                    rowId = db.insert(oooO0OO_2.o0O0OO0(new byte[]{}, 96), null, toValues(item));
                    item.setExpireTime(rowId);

                    Logger.e(oooO0OO_2.o0O0OO0(new byte[]{}, 119), o0O0OO0_2.o0O0OO0(new byte[]{}, 17) + System.currentTimeMillis());

                } catch (Exception e) {
                    Logger.error(o0O0OO0_2.o0O0OO0(new byte[]{}, 105), o0O0OO0_2.o0O0OO0(new byte[]{}, 0) + e);
                } finally {
                    // Runs on both success and failure, so the hold taken by openDatabase is
                    // always released.
                    closeDatabase();
                }
            }
        });
    }

    /**
     * Maps a CacheItem to column values for insert. Nine fields are always put; the url is left
     * out when it is null or empty, so the insert leaves that column to the table's default.
     */
    private ContentValues toValues(CacheItem cacheItem) {
        ContentValues values = new ContentValues();
        String key = cacheItem.getCacheKey();
        values.put(o0O0OO0_2.o0O0OO0(new byte[]{}, 252), key);
        Integer version = cacheItem.getVersion();
        values.put(oooO0OO_2.o0O0OO0(new byte[]{}, 94), version);
        Long timestamp = cacheItem.getTimestamp();
        values.put(o0O0OO0_2.o0O0OO0(new byte[]{}, 166), timestamp);
        Integer hits = cacheItem.getHits();
        values.put(o0O0OO0_2.o0O0OO0(new byte[]{}, 213), hits);
        String value = cacheItem.getValue();
        values.put(oooO0OO_2.o0O0OO0(new byte[]{}, 131), value);
        String token = cacheItem.getToken();
        values.put(o0O0OO0_2.o0O0OO0(new byte[]{}, 185), token);
        String title = cacheItem.getTitle();
        values.put(oooO0OO_2.o0O0OO0(new byte[]{}, 177), title);
        Integer priority = cacheItem.getPriority();
        values.put(oooO0OO_2.o0O0OO0(new byte[]{}, 101), priority);
        Integer status = cacheItem.getStatus();
        values.put(o0O0OO0_2.o0O0OO0(new byte[]{}, 2), status);

        if (!TextUtils.isEmpty(cacheItem.getUrl())) {
            String url = cacheItem.getUrl();
            values.put(o0O0OO0_2.o0O0OO0(new byte[]{}, 136), url);
        }

        return values;
    }
}
