package app.report.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the events waiting for upload: one table of (id, event name, event JSON).
 * ReportUploader's statements on it are its own (hidden) SQL.
 */
public class EventDbHelper extends SQLiteOpenHelper {

    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS %s ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, content TEXT)";

    public EventDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(String.format(CREATE_TABLE, "events"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
