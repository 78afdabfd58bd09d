/*
 * Opens a SQLite database through SQLiteOpenHelper and keeps a single table whose CREATE and DROP
 * statements are built from strings returned by decryptBase64 and decode. The constructors chain
 * down to the four-argument one, which supplies the application context, a decoded database name,
 * version 4 and no cursor factory. Android calls onCreate on the first open and calls onUpgrade or
 * onDowngrade when the stored version differs. Both version paths drop the table and create it
 * again, so cached rows are lost whenever the version changes. SQL failures are logged instead of
 * thrown.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.Logger;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class CacheDatabaseHelper extends SQLiteOpenHelper {

    public CacheDatabaseHelper(Context context) {
        // The application context lets the helper live on without holding an activity or service
        // context.
        this(context.getApplicationContext(), StringDecoder.decode(new byte[]{}, 183));
    }

    public CacheDatabaseHelper(Context context, String name) {
        // Version 4 is the number reported to SQLiteOpenHelper, and any change to it triggers the
        // drop-and-recreate path on the next open.
        this(context, name, 4);
    }

    public CacheDatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public CacheDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    private void createTables(SQLiteDatabase db) {
        try {
            // An exception from execSQL is caught and logged here, so onCreate still returns
            // normally when the table could not be made.
            db.execSQL(buildCreateSql(Base64CipherKt.decryptBase64(new byte[]{}, 11)));
        } catch (Exception e) {
            Logger.logError(Base64CipherKt.decryptBase64(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 189) + e.getMessage());
        }
    }

    private String buildCreateSql(String tableName) {
        // The table name is the only runtime input, and every other part of the statement comes
        // from the concatenated constant pieces.
        return Base64CipherKt.decryptBase64(new byte[]{}, 156) + tableName + StringDecoder.decode(new byte[]{}, 87) + Base64CipherKt.decryptBase64(new byte[]{}, 135) + Base64CipherKt.decryptBase64(new byte[]{}, 73) + StringDecoder.decode(new byte[]{}, 235) + StringDecoder.decode(new byte[]{}, 36) + Base64CipherKt.decryptBase64(new byte[]{}, 144) + StringDecoder.decode(new byte[]{}, 122) + StringDecoder.decode(new byte[]{}, 101) + Base64CipherKt.decryptBase64(new byte[]{}, 60) + Base64CipherKt.decryptBase64(new byte[]{}, 147) + StringDecoder.decode(new byte[]{}, 94) + Base64CipherKt.decryptBase64(new byte[]{}, 6) + Base64CipherKt.decryptBase64(new byte[]{}, 219) + Base64CipherKt.decryptBase64(new byte[]{}, 19) + Base64CipherKt.decryptBase64(new byte[]{}, 16) + StringDecoder.decode(new byte[]{}, 244) + Base64CipherKt.decryptBase64(new byte[]{}, 100) + StringDecoder.decode(new byte[]{}, 93) + Base64CipherKt.decryptBase64(new byte[]{}, 88) + Base64CipherKt.decryptBase64(new byte[]{}, 222) + Base64CipherKt.decryptBase64(new byte[]{}, 174) + StringDecoder.decode(new byte[]{}, 169) + StringDecoder.decode(new byte[]{}, 15);
    }

    private void dropTables(SQLiteDatabase db) {
        try {
            db.execSQL(buildDropSql(Base64CipherKt.decryptBase64(new byte[]{}, 125)));
        } catch (Exception e) {
            Logger.logError(Base64CipherKt.decryptBase64(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 181) + e.getMessage());
        }
    }

    private String buildDropSql(String tableName) {
        // The drop text is followed directly by the caller's table name.
        return Base64CipherKt.decryptBase64(new byte[]{}, 128) + tableName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createTables(db);
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 174) + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop and the recreate run only when the version has actually gone up.
        if (newVersion > oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This override replaces SQLiteOpenHelper's default, which throws on a downgrade, so an
        // older version number resets the table instead.
        if (newVersion < oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }
}
