/*
 * Stores and loads DNS records in one SQLite table through SQLiteOpenHelper. Records are written
 * with insertOrUpdate or insertOrUpdateAll. Each inserts a row when the record's getTtl value is
 * -1 and stores the new row id back with setTtl; otherwise it updates the row that value matches.
 * queryAll rebuilds records from every row and marks them as coming from cache, while deleteAll
 * and deleteExpired remove rows by that value or by a time cutoff. Each data operation opens the
 * database itself and closes it in finally, so no connection is held between calls, and exceptions
 * are caught and logged when internal logging is on instead of reaching the caller.
 */
package com.vivo.httpdns.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.env.DnsUtils;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.crypto.text.o0O0OO0_2;
import app.crypto.text.oooO0OO_2;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Passed to the base class as the schema version; an existing file with a lower stored version
     * triggers onUpgrade, a higher one onDowngrade.
     */
    private static final int databaseVersion = 2;

    private static final String tag = null;

    private static final String tableName = null;

    /**
     * Built in the constructor and appended to each error message so the log shows which instance
     * failed.
     */
    private final String cacheKey;

    public static class Columns {

        public final static String columnId = null;

        public final static String columnPort = null;

        public final static String columnIps = null;

        public final static String columnHost = null;

        public final static String columnSource = null;

        public final static String columnTime = null;

        public final static String columnExtra = null;

        public final static String columnStatus = null;

        public final static String columnTtl = null;

        public final static String columnType = null;

        public final static String columnFlags = null;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // A failure here is caught and only logged, so opening the database still goes ahead.
        try {
            sqLiteDatabase.execSQL(oooO0OO_2.o0O0OO0(new byte[]{}, 245));
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = oooO0OO_2.o0O0OO0(new byte[]{}, 130) + cacheKey;
                HttpDnsLogger.error(o0O0OO0_2.o0O0OO0(new byte[]{}, 27), message, e);
            }
        }
    }

    public DatabaseHelper(Context context, String name, String cacheKey) {
        // The file name is a fixed prefix, then name and cacheKey, each preceded by its own
        // separator and added only when non-empty, then a suffix; with an empty name and a
        // non-empty cacheKey it becomes prefix, separator, cacheKey, suffix.
        super(context, o0O0OO0_2.o0O0OO0(new byte[]{}, 186) + (
                TextUtils.isEmpty(name) ?

                        "" :

                        (oooO0OO_2.o0O0OO0(new byte[]{}, 165) + name)) + (
                TextUtils.isEmpty(cacheKey) ?

                        "" :

                        (o0O0OO0_2.o0O0OO0(new byte[]{}, 95) + cacheKey)) + o0O0OO0_2.o0O0OO0(new byte[]{}, 26), null,
                databaseVersion);

        // Built from name, not from the cacheKey argument; the value only feeds log messages.
        this.cacheKey = oooO0OO_2.o0O0OO0(new byte[]{}, 240) + name;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {

            // The statement runs inside a transaction, and onCreate is then called so the creation
            // statement runs on the upgraded file.
            try {
                sqLiteDatabase.beginTransaction();
                sqLiteDatabase.execSQL(o0O0OO0_2.o0O0OO0(new byte[]{}, 32));
                sqLiteDatabase.setTransactionSuccessful();
                // The transaction is ended before onCreate, so the creation statement runs outside
                // it.
                sqLiteDatabase.endTransaction();
                onCreate(sqLiteDatabase);
            } catch (Exception e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    String message = oooO0OO_2.o0O0OO0(new byte[]{}, 105) + cacheKey;
                    HttpDnsLogger.error(oooO0OO_2.o0O0OO0(new byte[]{}, 50), message, e);
                }
            }
        }
    }

    /**
     * An empty override replaces SQLiteOpenHelper's default, which throws on a downgrade, so
     * opening a file with a higher stored version keeps its schema as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Deletes each record's row with its getTtl value as the selection argument, all in one
     * transaction. If any delete throws, setTransactionSuccessful is skipped and
     * endTransactionSafely in finally rolls back every deletion. An empty list commits an empty
     * transaction.
     */
    public void deleteAll(List<DnsRecord> records) {

        SQLiteDatabase writabeDatabase = null;

        try {
            writabeDatabase = getWritableDatabase();
            writabeDatabase.beginTransaction();
            for (DnsRecord record : records) {
                writabeDatabase
                        .delete(o0O0OO0_2.o0O0OO0(new byte[]{}, 38), oooO0OO_2.o0O0OO0(new byte[]{}, 154),
                                new String[]{String.valueOf(record.getTtl())});
            }
            writabeDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = o0O0OO0_2.o0O0OO0(new byte[]{}, 68) + cacheKey;
                HttpDnsLogger.error(o0O0OO0_2.o0O0OO0(new byte[]{}, 245), message, e);
            }
        } finally {
            endTransactionSafely(writabeDatabase);
            closeDatabaseQuietly(writabeDatabase);
        }
    }

    /**
     * Returns the row count from SQLiteDatabase.delete, or -1 if opening the database or deleting
     * throws.
     */
    public int deleteExpired(Config config) {
        SQLiteDatabase writableDatabase = null;

        // Multiplying by TimeUnit.SECONDS.toSeconds(1), which is 1, keeps period in seconds so it
        // matches now below.
        long period =
                config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);

        try {
            writableDatabase = getWritableDatabase();
            // The selection argument is now minus the cache time in seconds; a cache time of 600
            // at now 1,000,000 gives 999,400.
            long now = System.currentTimeMillis() / 1000;
            return writableDatabase
                    .delete(oooO0OO_2.o0O0OO0(new byte[]{}, 50), o0O0OO0_2.o0O0OO0(new byte[]{}, 159),
                            new String[]{String.valueOf(now - period)});
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = o0O0OO0_2.o0O0OO0(new byte[]{}, 65) + cacheKey;
                HttpDnsLogger.error(oooO0OO_2.o0O0OO0(new byte[]{}, 182), message, e);
            }
        } finally {
            closeDatabaseQuietly(writableDatabase);
        }

        return -1;
    }

    // update 和 insert
    public void insertOrUpdateAll(List<DnsRecord> records) {
        // Writes every record in one transaction, so all inserts and updates commit together, or
        // none do when one of them throws.
        SQLiteDatabase writableDatabase = null;

        try {
            writableDatabase = getWritableDatabase();
            writableDatabase.beginTransaction();
            for (DnsRecord record : records) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(o0O0OO0_2.o0O0OO0(new byte[]{}, 215), record.getHost());
                contentValues.put(o0O0OO0_2.o0O0OO0(new byte[]{}, 193), DnsUtils.join(record.getIps()));
                contentValues.put(oooO0OO_2.o0O0OO0(new byte[]{}, 14), record.getCacheKey());
                contentValues.put(o0O0OO0_2.o0O0OO0(new byte[]{}, 175), record.getTimestamp());
                contentValues.put(o0O0OO0_2.o0O0OO0(new byte[]{}, 209), record.getQueryType());
                contentValues.put(oooO0OO_2.o0O0OO0(new byte[]{}, 42), record.getMaxAge());
                contentValues.put(o0O0OO0_2.o0O0OO0(new byte[]{}, 47), record.getState());

                // -1 marks a record with no row yet. insert returns the new row id, or -1 if
                // SQLite rejects the row, and setTtl stores it so the next call for this record
                // takes the update branch.
                if (record.getTtl() == -1) {
                    // 需要插入
                    long id = writableDatabase
                            .insert(oooO0OO_2.o0O0OO0(new byte[]{}, 76), null, contentValues);
                    record.setTtl(id);
                } else {
                    // 找到了这条记录从本地
                    writableDatabase
                            .update(o0O0OO0_2.o0O0OO0(new byte[]{}, 84), contentValues,
                                    oooO0OO_2.o0O0OO0(new byte[]{}, 133),
                                    new String[]{String.valueOf(record.getTtl())});
                }
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = o0O0OO0_2.o0O0OO0(new byte[]{}, 33) + cacheKey;
                HttpDnsLogger.error(o0O0OO0_2.o0O0OO0(new byte[]{}, 143), message, e);
            }
        } finally {
            endTransactionSafely(writableDatabase);
            closeDatabaseQuietly(writableDatabase);
        }
    }

    /**
     * Uses the same column mapping and the same insert or update choice as insertOrUpdateAll, for
     * one record and without an explicit transaction, since only one statement runs.
     */
    public void insertOrUpdate(DnsRecord record) {
        SQLiteDatabase writableDatabase = null;

        try {
            writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(oooO0OO_2.o0O0OO0(new byte[]{}, 238), record.getHost());
            contentValues.put(o0O0OO0_2.o0O0OO0(new byte[]{}, 14), DnsUtils.join(record.getIps()));
            contentValues.put(oooO0OO_2.o0O0OO0(new byte[]{}, 133), record.getCacheKey());
            contentValues.put(o0O0OO0_2.o0O0OO0(new byte[]{}, 103), record.getTimestamp());
            contentValues.put(oooO0OO_2.o0O0OO0(new byte[]{}, 27), record.getQueryType());
            contentValues.put(oooO0OO_2.o0O0OO0(new byte[]{}, 23), record.getMaxAge());
            contentValues.put(oooO0OO_2.o0O0OO0(new byte[]{}, 4), record.getState());

            if (record.getTtl() == -1L) {
                // 没有加载
                long id = writableDatabase
                        .insert(o0O0OO0_2.o0O0OO0(new byte[]{}, 98), null, contentValues);
                record.setTtl(id);
            } else {
                // 加载过
                writableDatabase
                        .update(o0O0OO0_2.o0O0OO0(new byte[]{}, 200), contentValues,
                                oooO0OO_2.o0O0OO0(new byte[]{}, 221),
                                new String[]{String.valueOf(record.getTtl())});
            }
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = o0O0OO0_2.o0O0OO0(new byte[]{}, 120) + cacheKey;
                HttpDnsLogger.error(o0O0OO0_2.o0O0OO0(new byte[]{}, 197), message, e);
            }
        } finally {
            closeDatabaseQuietly(writableDatabase);
        }
    }

    /**
     * Maps every row back to a DnsRecord. The list is empty when the table has no rows or the
     * query throws before the first row; rows read before an exception in the loop are still
     * returned.
     */
    public List<DnsRecord> queryAll() {
        ArrayList<DnsRecord> arrayList = new ArrayList<>();
        SQLiteDatabase readableDatabase = null;
        Cursor query = null;
        try {
            readableDatabase = getReadableDatabase();
            query = readableDatabase
                    .query(oooO0OO_2.o0O0OO0(new byte[]{}, 56), null, null, null, null,
                            null, null);
            // The getCount check makes sure moveToFirst lands on a row before the do-while reads
            // it; an empty cursor skips the loop.
            if (query != null && query.getCount() > 0) {
                query.moveToFirst();
                do {
                    DnsRecord dnsRecord = new DnsRecord();

                    dnsRecord.setTtl(query.getLong(query.getColumnIndex(oooO0OO_2.o0O0OO0(new byte[]{}, 127))));
                    dnsRecord.setHost(query.getString(query.getColumnIndex(o0O0OO0_2.o0O0OO0(new byte[]{}, 5))));
                    // The ips column holds the string joined by DnsUtils.join in the write
                    // methods, and splitToArray turns it back into an array.
                    dnsRecord.setIps(DnsUtils.splitToArray(
                            query.getString(query.getColumnIndex(oooO0OO_2.o0O0OO0(new byte[]{}, 232)))));

                    dnsRecord.setQueryType(
                            query.getInt(query.getColumnIndex(o0O0OO0_2.o0O0OO0(new byte[]{}, 187))));
                    dnsRecord.setMaxAge(
                            query.getInt(query.getColumnIndex(oooO0OO_2.o0O0OO0(new byte[]{}, 50))));
                    dnsRecord.setTimestamp(
                            query.getLong(query.getColumnIndex(o0O0OO0_2.o0O0OO0(new byte[]{}, 103))));
                    dnsRecord.setState(
                            query.getInt(query.getColumnIndex(o0O0OO0_2.o0O0OO0(new byte[]{}, 249))));
                    dnsRecord.setCacheKey(
                            query.getString(query.getColumnIndex(o0O0OO0_2.o0O0OO0(new byte[]{}, 236))));

                    dnsRecord.setFromCache(true);

                    arrayList.add(dnsRecord);
                } while (query.moveToNext());
            }
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = o0O0OO0_2.o0O0OO0(new byte[]{}, 18) + cacheKey;
                HttpDnsLogger.error(o0O0OO0_2.o0O0OO0(new byte[]{}, 115), message, e);
            }
        } finally {

            // The cursor is closed before its database; each close is skipped when opening or
            // querying threw before assignment.
            if (query != null) {
                closeCursorQuietly(query);
            }
            if (readableDatabase != null) {
                closeDatabaseQuietly(readableDatabase);
            }
        }
        return arrayList;
    }

    /**
     * A null-safe close that catches Throwable, so a failing close never escapes the finally
     * blocks that call it.
     */
    public static void closeCursorQuietly(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.internalLogEnabled) {

                HttpDnsLogger.error(o0O0OO0_2.o0O0OO0(new byte[]{}, 114),
                        oooO0OO_2.o0O0OO0(new byte[]{}, 192),
                        e);
            }
        }
    }

    /**
     * endTransaction 放在finally onError事务将会回滚
     */
    public static void endTransactionSafely(SQLiteDatabase database) {
        // The null check covers getWritableDatabase having thrown before assignment, and catching
        // Throwable lets closeDatabaseQuietly still run after this.
        if (database != null) {
            try {
                database.endTransaction();
            } catch (Throwable t) {

                if (HttpDnsLogger.internalLogEnabled) {

                    HttpDnsLogger.error(oooO0OO_2.o0O0OO0(new byte[]{}, 101),
                            oooO0OO_2.o0O0OO0(new byte[]{}, 118),
                            t);
                }
            }
        }
    }

    /**
     * Called after every operation, so each later getWritableDatabase or getReadableDatabase call
     * reopens the file; a failed close is only logged.
     */
    public static void closeDatabaseQuietly(SQLiteDatabase database) {
        try {
            if (database != null) {
                database.close();
            }
        } catch (Throwable throwable) {
            if (HttpDnsLogger.internalLogEnabled) {

                HttpDnsLogger.error(o0O0OO0_2.o0O0OO0(new byte[]{}, 222),
                        oooO0OO_2.o0O0OO0(new byte[]{}, 78),
                        throwable);
            }
        }
    }
}
