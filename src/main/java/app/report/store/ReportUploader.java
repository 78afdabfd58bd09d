/*
 * Batches events kept in a local SQLite table, sends them gzipped to a configured endpoint, and
 * writes them back to storage when sending fails. There are two tables: the main event table
 * behind eventDbHelper and an offline table behind offlineDbHelper, both created by init, which
 * has to run before any upload, save or count. uploadEvents and uploadOfflineEvents each read a
 * batch, adjust event times through parseEvent, delete the rows and then post; a rejected main
 * batch gets a second attempt in sendBytes before restoreEvents, while a rejected offline batch
 * goes back through saveToOffline. queueEvent posts one event right away and stores it only when
 * the server does not accept it. The uploadState flag stops main-table uploads from overlapping,
 * and a successful main upload passes the server reply to applyConfig.
 */
package app.report.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;

import app.ad.log.Logger;
import app.ad.log.MmkvStore;
import app.ad.log.ServerTimeSync;
import app.ad.log.StringConstants;
import app.ads.core.sdk.AdManager;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.network.http.HttpClientManager;
import app.network.http.HttpResult;
import app.device.DeviceInfo;
import analytics.report.HttpClient;
import analytics.report.StatsConfigStore;
import analytics.report.ThreadPool;
import app.report.session.SessionState;
import app.stats.cache.AppTracker;
import app.stats.cache.JsonFactory;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide holder for both database helpers and the upload flag; every public method reaches
 * the same instance through getInstance, so state set by init is seen by all callers.
 */
public class ReportUploader {
    public static ReportUploader instance;
    public EventDbHelper eventDbHelper;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ReportUploader getInstance() {
        if (instance == null) instance = new ReportUploader();
        return instance;
    }

    /**
     * 0 means no main-table upload is running and 1 means one is in flight. uploadEvents sets it
     * to 1, and each of its ends (empty table, accepted reply, the sendBytes outcome, or an
     * exception) sets it back to 0.
     */
    public int uploadState = 0;

    /**
     * Returns true when a main-table upload should not start this round. The checks run in order:
     * an upload in flight, no network, server time not yet synced, missing app key or device id
     * near session start, and no eventDbHelper.
     */
    public boolean shouldSkip() {
        if (uploadState == 1) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 72), Base64CipherKt.decryptBase64(new byte[]{}, 183));
            return true;
        }
        if (!StatsConfigStore.getInstance().isNetworkAvailable(AppTracker.getInstance().context)) {
            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 23));
            return true;
        }
        // An unsynced clock starts a sync and skips this round, so the next uploadEvents call can
        // go ahead once sync has completed.
        if (!ServerTimeSync.getInstance().synced) {
            ServerTimeSync.getInstance().sync();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 48));
            return true;
        }
        long now = System.currentTimeMillis();
        long sessionStart = SessionState.getInstance().sessionStart;
        // A sessionStart of 0 makes now - sessionStart huge, so the 60-second check below never
        // fires for it; this branch covers that case on its own.
        if (sessionStart == 0 && (TextUtils.isEmpty(DeviceInfo.getInstance().getAppKey()) ||
                TextUtils.isEmpty(DeviceInfo.getInstance().getDeviceId()))) {
            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 252),
                    Base64CipherKt.decryptBase64(new byte[]{}, 244) + sessionStart + StringDecoder.decode(new byte[]{}, 73));

            return true;
        }
        // Within the first minute of a session, a missing key or id blocks the upload. For
        // example, sessionStart 1,000 and now 50,000 give 49,000 ≤ 60,000, so it skips; at now
        // 62,000 the gap is 61,000 and missing values no longer block.
        if (now - sessionStart <= 60 * 1000L &&
                (TextUtils.isEmpty(DeviceInfo.getInstance().getAppKey()) ||
                        TextUtils.isEmpty(DeviceInfo.getInstance().getDeviceId()))) {

            Logger.logDebug(StringDecoder.decode(new byte[]{}, 52), Base64CipherKt.decryptBase64(new byte[]{}, 232));
            return true;
        }

        if (eventDbHelper == null) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 57), Base64CipherKt.decryptBase64(new byte[]{}, 109));
            return true;
        }
        return false;
    }


    /**
     * Synchronized so the check and the switch of uploadState to 1 happen together. A concurrent
     * caller then sees 1 and skips, even though the actual work runs later on the thread pool.
     */
    public synchronized void uploadEvents() {
        if (shouldSkip()) return;
        uploadState = 1;
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StringBuffer etIds = new StringBuffer();
                JSONArray deleted = null;
                // The database is opened and queried outside the try block, so a failure there
                // escapes run() without resetting uploadState.
                SQLiteDatabase sqLiteDatabase = eventDbHelper.getWritableDatabase();

                // The query is a decoded prefix followed by the value from getRetryInterval, so
                // that value shapes which rows are read in one batch.
                String sql = Base64CipherKt.decryptBase64(new byte[]{}, 95) + StatsConfigStore.getInstance().getRetryInterval();
                Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

                try {
                    int size = cursor.getCount();
                    if (size == 0) {
                        uploadState = 0;

                        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 32));


                        return;
                    }
                    // getJSONArray below throws unless the object from createJsonObject already
                    // holds an array under that key; that exception reaches the catch before any
                    // rows are deleted.
                    JSONObject jo = JsonFactory.getInstance().createJsonObject();
                    jo.put(StringDecoder.decode(new byte[]{}, 96), DeviceInfo.getInstance().getDeviceId());
                    jo.put(Base64CipherKt.decryptBase64(new byte[]{}, 145), DeviceInfo.getInstance().getAppKey());
                    jo.put(Base64CipherKt.decryptBase64(new byte[]{}, 171), ServerTimeSync.getInstance().currentDate().getTime());
                    jo.put(Base64CipherKt.decryptBase64(new byte[]{}, 205), size);
                    JSONArray jsonArray = jo.getJSONArray(Base64CipherKt.decryptBase64(new byte[]{}, 135));
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(Base64CipherKt.decryptBase64(new byte[]{}, 235)));
                        String eventData = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 76)));

                        JSONObject activityEventObj = parseEvent(eventData);
                        jsonArray.put(activityEventObj);
                        // Each id is followed by a decoded separator; the trailing one is removed
                        // after the loop. For example, ids 3, 7 and 9 give "3" + sep + "7" + sep +
                        // "9".
                        etIds.append(id + StringDecoder.decode(new byte[]{}, 41));
                    }
                    cursor.close();
                    if (etIds.length() > 0) {
                        etIds.deleteCharAt(etIds.length() - 1);
                    }

                    // Rows leave the table before sending; a failed send writes them back
                    deleteEvents(etIds.toString());
                    // Set only after deleteEvents returns, so the catch block re-inserts rows only
                    // if they have already been removed. An exception earlier leaves the table
                    // untouched.
                    deleted = jsonArray;

                    String content = jo.toString();
                    Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 101), Base64CipherKt.decryptBase64(new byte[]{}, 42) + content);
                    byte[] compress = StatsConfigStore.getInstance().gzip(content);

                    String url = StatsConfigStore.getInstance().getOrDefaultKey();
                    HttpResult result = HttpClientManager.getInstance().postBytes(url, compress);

                    String resultStr = result.getContent();
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 142) + url + Base64CipherKt.decryptBase64(new byte[]{}, 134) + resultStr);
                    // The HTTP status is compared as text against a decoded value. Only a match
                    // that also carries a body code of 200 counts as accepted; every other reply
                    // goes to sendBytes for a second attempt.
                    if (Base64CipherKt.decryptBase64(new byte[]{}, 38).equals(result.getCode() + "")) {

                        JSONObject jsonResult = null;

                        // An unparsable body throws here, and the catch then writes the batch back
                        // through restoreEvents.
                        jsonResult = new JSONObject(resultStr);

                        int code = jsonResult.optInt(StringDecoder.decode(new byte[]{}, 172));

                        String msg = jsonResult.optString(Base64CipherKt.decryptBase64(new byte[]{}, 133));
                        if (code == 200) {
                            // applyConfig runs before uploadState is cleared. An exception inside
                            // it lands in the catch, which resets the flag and re-inserts the
                            // batch.
                            applyConfig(jsonResult);
                            uploadState = 0;
                            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 204) + code + StringDecoder.decode(new byte[]{}, 255) + msg);

                        } else {
                            sendBytes(compress, jsonArray);
                        }
                    } else {

                        sendBytes(compress, jsonArray);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    uploadState = 0;
                    if (deleted != null) {
                        restoreEvents(deleted);
                    }
                    Logger.logMessage(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 254) + e);
                } finally {

                    // The cursor may already have been closed after the read loop; this makes sure
                    // the early-return and exception paths release it too.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * Sends one event right away without checking shouldSkip or uploadState. The eventType is
     * written into the caller's eventData map before the map becomes the event object, so the
     * caller sees that extra entry.
     */
    public void queueEvent(String eventType, Map<String, Object> eventData) {

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    JSONObject jo = JsonFactory.getInstance().createJsonObject();
                    jo.put(Base64CipherKt.decryptBase64(new byte[]{}, 79), DeviceInfo.getInstance().getDeviceId());
                    jo.put(StringDecoder.decode(new byte[]{}, 93), DeviceInfo.getInstance().getAppKey());
                    jo.put(Base64CipherKt.decryptBase64(new byte[]{}, 34), ServerTimeSync.getInstance().currentDate().getTime());
                    // This envelope also carries a fourth field with a fixed decoded value, which
                    // the batch envelopes do not have.
                    jo.put(StringDecoder.decode(new byte[]{}, 59), Base64CipherKt.decryptBase64(new byte[]{}, 119));
                    eventData.put(StringDecoder.decode(new byte[]{}, 91), eventType);
                    JSONArray jsonArray = jo.getJSONArray(Base64CipherKt.decryptBase64(new byte[]{}, 25));
                    JSONObject jsonObject = new JSONObject(eventData);
                    jsonArray.put(jsonObject);

                    String content = jo.toString();
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 211), Base64CipherKt.decryptBase64(new byte[]{}, 123) + content);

                    byte[] compress = StatsConfigStore.getInstance().gzip(content);
                    String url = StatsConfigStore.getInstance().getOrDefaultKey();
                    HttpResult result = HttpClientManager.getInstance().postBytes(url, compress);
                    String resultStr = result.getContent();
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 186) + url + StringDecoder.decode(new byte[]{}, 49) + resultStr);
                    if (StringDecoder.decode(new byte[]{}, 162).equals(result.getCode() + "")) {
                        JSONObject jsonResult = null;

                        jsonResult = new JSONObject(resultStr);

                        int code = jsonResult.optInt(Base64CipherKt.decryptBase64(new byte[]{}, 93));

                        String msg = jsonResult.optString(StringDecoder.decode(new byte[]{}, 4));
                        if (code == 200) {

                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 140), Base64CipherKt.decryptBase64(new byte[]{}, 124) + code + StringDecoder.decode(new byte[]{}, 201) + msg);
                        } else {

                            // A rejected event is stored in the main table under its own
                            // eventType, with the map that now includes the type, so a later
                            // uploadEvents batch can send it.
                            ReportUploader.getInstance().saveEvent(eventType, new JSONObject(eventData).toString());
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 110), Base64CipherKt.decryptBase64(new byte[]{}, 39) + code + Base64CipherKt.decryptBase64(new byte[]{}, 5) + msg);
                        }
                    } else {

                        ReportUploader.getInstance().saveEvent(eventType, new JSONObject(eventData).toString());
                        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 189), Base64CipherKt.decryptBase64(new byte[]{}, 247));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 211), Base64CipherKt.decryptBase64(new byte[]{}, 122) + e);
                }

            }
        });
    }

    /**
     * Removes main-table rows whose ids appear in the given list, which sits between a decoded SQL
     * prefix and suffix. Errors are logged and not rethrown, so uploadEvents carries on and posts
     * even if the delete failed.
     */
    public void deleteEvents(String ids) {
        if (eventDbHelper == null) {

            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 30), Base64CipherKt.decryptBase64(new byte[]{}, 92));
            return;
        }
        try {
            SQLiteDatabase sqLiteDatabase = eventDbHelper.getWritableDatabase();

            String sql = Base64CipherKt.decryptBase64(new byte[]{}, 94) + ids + StringDecoder.decode(new byte[]{}, 159);

            sqLiteDatabase.execSQL(sql);

            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 2), Base64CipherKt.decryptBase64(new byte[]{}, 86) + ids + StringDecoder.decode(new byte[]{}, 57));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 129), e.getMessage());
        }

    }

    /**
     * Writes each object of the array into the offline table under one fixed decoded name. Because
     * the try wraps the whole loop, the first element that fails stops the rest from being saved.
     */
    public final void saveToOffline(JSONArray jsonArray) {


        Logger.logDebug(StringDecoder.decode(new byte[]{}, 224), Base64CipherKt.decryptBase64(new byte[]{}, 40));
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                saveOfflineEvent(Base64CipherKt.decryptBase64(new byte[]{}, 39), jsonObject.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 50) + e);
        }
    }


    /**
     * Inserts one row into the main table, with postName and postContent passed as bound arguments
     * to the decoded statement. It does nothing beyond logging when init has not created
     * eventDbHelper.
     */
    public void saveEvent(String postName, String postContent) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 37), Base64CipherKt.decryptBase64(new byte[]{}, 204) + postName);

        if (eventDbHelper == null) {

            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 148), Base64CipherKt.decryptBase64(new byte[]{}, 116));
            return;
        }
        try {
            SQLiteDatabase sqLiteDatabase = eventDbHelper.getWritableDatabase();

            String sql = StringDecoder.decode(new byte[]{}, 172);
            sqLiteDatabase.execSQL(sql, new String[]{postName, postContent});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logMessage(Base64CipherKt.decryptBase64(new byte[]{}, 103), e.getMessage());
        }
    }

    /**
     * Same as saveEvent but against the offline table; it returns early if offlineDbHelper is
     * null.
     */
    public void saveOfflineEvent(String postName, String postContent) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 199), Base64CipherKt.decryptBase64(new byte[]{}, 170) + postName);

        if (offlineDbHelper == null) {

            Logger.logDebug(StringDecoder.decode(new byte[]{}, 246), Base64CipherKt.decryptBase64(new byte[]{}, 124));
            return;
        }
        try {
            SQLiteDatabase sqLiteDatabase = offlineDbHelper.getWritableDatabase();

            String sql = Base64CipherKt.decryptBase64(new byte[]{}, 253);
            sqLiteDatabase.execSQL(sql, new String[]{postName, postContent});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 193), e.getMessage());
        }
    }

    /**
     * Offline-table counterpart of deleteEvents: it concatenates ids into a decoded statement and
     * only logs failures.
     */
    public final void deleteOfflineEvents(String ids) {
        if (offlineDbHelper == null) {

            Logger.logDebug(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 109));
            return;
        }

        try {
            SQLiteDatabase sqLiteDatabase = offlineDbHelper.getWritableDatabase();

            String sql = Base64CipherKt.decryptBase64(new byte[]{}, 20) + ids + Base64CipherKt.decryptBase64(new byte[]{}, 71);

            sqLiteDatabase.execSQL(sql);

            Logger.logDebug(StringDecoder.decode(new byte[]{}, 177), Base64CipherKt.decryptBase64(new byte[]{}, 12) + ids + Base64CipherKt.decryptBase64(new byte[]{}, 243));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 18), e.getMessage());
        }
    }


    /**
     * Parses one stored event and returns the adjusted object. It returns null if the text is not
     * valid JSON and a partly adjusted object if a later step throws; the caller adds whatever
     * comes back to the batch array.
     */
    public JSONObject parseEvent(String jsonData) {
        JSONObject activityEventObj = null;

        try {

            activityEventObj = new JSONObject(jsonData);

            int sysTimeCheating = activityEventObj.optInt(StringDecoder.decode(new byte[]{}, 182));
            // Time is adjusted only when the decoded flag field is missing or 0; otherwise the
            // stored times are kept.
            if (sysTimeCheating == 0) {

                long elapsedTime = activityEventObj.optLong(StringDecoder.decode(new byte[]{}, 119));
                long elapsedTimeSinceBoot = SystemClock.elapsedRealtime();

                // Shift the boot-relative event time onto the synced server clock
                if (elapsedTime > 0 && elapsedTime < elapsedTimeSinceBoot) {

                    // For example, server time 1,000,000, elapsedRealtime 500,000 and stored
                    // elapsed 480,000 give 1,000,000 − 20,000 = 980,000. A stored value at or
                    // above elapsedRealtime, which happens after a reboot, fails the check and
                    // leaves the event as is.
                    long realEventTime = ServerTimeSync.getInstance().currentDate().getTime() - (elapsedTimeSinceBoot - elapsedTime);
                    activityEventObj.put(StringDecoder.decode(new byte[]{}, 109), realEventTime);
                }
            }
            // Two decoded fields are removed before the object is sent or written back, so events
            // restored from a batch no longer carry them.
            activityEventObj.remove(StringDecoder.decode(new byte[]{}, 69));
            activityEventObj.remove(Base64CipherKt.decryptBase64(new byte[]{}, 165));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 107), Base64CipherKt.decryptBase64(new byte[]{}, 5) + e);
        }
        return activityEventObj;
    }

    /**
     * Offline-table version of the batch upload. It does not check shouldSkip and never touches
     * uploadState, so calls can overlap. offlineDbHelper must already be set by init, and an
     * accepted reply is not passed to applyConfig.
     */
    public void uploadOfflineEvents() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StringBuffer etIds = new StringBuffer();
                JSONArray deleted = null;
                SQLiteDatabase sqLiteDatabase = offlineDbHelper.getWritableDatabase();

                String sql = Base64CipherKt.decryptBase64(new byte[]{}, 10) + StatsConfigStore.getInstance().getRetryInterval();

                Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

                try {
                    int size = cursor.getCount();
                    if (size == 0) {

                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 141));
                        return;
                    }

                    JSONObject jo = JsonFactory.getInstance().createJsonObject();
                    jo.put(Base64CipherKt.decryptBase64(new byte[]{}, 157), DeviceInfo.getInstance().getDeviceId());
                    jo.put(StringDecoder.decode(new byte[]{}, 255), DeviceInfo.getInstance().getAppKey());
                    jo.put(Base64CipherKt.decryptBase64(new byte[]{}, 193), ServerTimeSync.getInstance().currentDate().getTime());
                    jo.put(StringDecoder.decode(new byte[]{}, 87), size);
                    JSONArray jsonArray = jo.getJSONArray(StringDecoder.decode(new byte[]{}, 70));
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 213)));
                        String eventData = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 216)));

                        JSONObject activityEventObj = parseEvent(eventData);
                        jsonArray.put(activityEventObj);
                        etIds.append(id + StringDecoder.decode(new byte[]{}, 55));
                    }
                    cursor.close();
                    if (etIds.length() > 0) {
                        etIds.deleteCharAt(etIds.length() - 1);
                    }

                    // As in uploadEvents, rows leave the offline table before the post and deleted
                    // marks that point for the catch block.
                    deleteOfflineEvents(etIds.toString());
                    deleted = jsonArray;

                    String content = jo.toString();
                    Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 205), Base64CipherKt.decryptBase64(new byte[]{}, 237) + content);

                    byte[] compress = StatsConfigStore.getInstance().gzip(content);
                    String url = StatsConfigStore.getInstance().getOrDefaultKey();
                    HttpResult result = HttpClientManager.getInstance().postBytes(url, compress);
                    String resultStr = result.getContent();
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 52), Base64CipherKt.decryptBase64(new byte[]{}, 1) + url + StringDecoder.decode(new byte[]{}, 88) + resultStr);
                    if (Base64CipherKt.decryptBase64(new byte[]{}, 120).equals(result.getCode() + "")) {

                        JSONObject jsonResult = null;
                        jsonResult = new JSONObject(resultStr);

                        int code = jsonResult.optInt(Base64CipherKt.decryptBase64(new byte[]{}, 210));


                        String msg = jsonResult.optString(Base64CipherKt.decryptBase64(new byte[]{}, 190));
                        if (code == 200) {

                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 22) + code + Base64CipherKt.decryptBase64(new byte[]{}, 149) + msg);
                        } else {

                            // A rejected offline batch goes straight back into the offline table.
                            // There is no second attempt through sendBytes.
                            saveToOffline(jsonArray);
                        }
                    } else {

                        saveToOffline(jsonArray);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (deleted != null) {
                        saveToOffline(deleted);
                    }
                    Logger.logMessage(Base64CipherKt.decryptBase64(new byte[]{}, 233), Base64CipherKt.decryptBase64(new byte[]{}, 219) + e);
                } finally {

                    if (cursor != null) {
                        cursor.close();
                    }
                }

            }
        });


    }

    /**
     * Helper for the offline table, set once by init. uploadOfflineEvents uses it without a null
     * check.
     */
    public OfflineDbHelper offlineDbHelper;

    /**
     * Returns the number from the first column of the decoded query's first row. Any failure,
     * including eventDbHelper being null before init, gives -1, so callers can tell an error apart
     * from an empty table.
     */
    public synchronized int countEvents() {
        Cursor cursor = null;
        int count = 0;
        try {

            SQLiteDatabase sqLiteDatabase = eventDbHelper.getWritableDatabase();

            String sql = Base64CipherKt.decryptBase64(new byte[]{}, 75);

            cursor = sqLiteDatabase.rawQuery(sql, null);

            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Throwable e) {
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 157), Base64CipherKt.decryptBase64(new byte[]{}, 22) + e.getMessage());
            count = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Creates each helper only if it is missing, so repeat calls keep the existing helpers and
     * their database names; both use schema version 1.
     */
    public void init(Context ctx) {
        if (eventDbHelper == null) {
            eventDbHelper = new EventDbHelper(ctx, StringDecoder.decode(new byte[]{}, 39), null, 1);
        }
        if (offlineDbHelper == null) {
            offlineDbHelper = new OfflineDbHelper(ctx, StringDecoder.decode(new byte[]{}, 145), null, 1);
        }
    }

    /**
     * Puts a batch back into the main table under one fixed decoded name instead of each event's
     * own type, and stores the adjusted JSON from parseEvent. The first element that fails ends
     * the loop.
     */
    public void restoreEvents(JSONArray jsonArray) {

        Logger.logDebug(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 119));
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                saveEvent(Base64CipherKt.decryptBase64(new byte[]{}, 254), jsonObject.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 135) + e);
        }
    }

    /**
     * Second attempt for a batch the main endpoint did not accept: the same gzip bytes are posted
     * to getBaseUrl through HttpClient. A non-200 status or an exception writes the batch back
     * with restoreEvents, and every branch clears uploadState.
     */
    public void sendBytes(byte[] bytess, JSONArray jsonArray) {
        try {
            Response newCall = HttpClient.getInstance().post(StatsConfigStore.getInstance().getBaseUrl(), bytess);
            int code = newCall.code();

            if (code == 200) {
                uploadState = 0;
                Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 219), Base64CipherKt.decryptBase64(new byte[]{}, 168));
            } else {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 106), Base64CipherKt.decryptBase64(new byte[]{}, 65) + code + StringDecoder.decode(new byte[]{}, 20) + newCall.message());
                uploadState = 0;
                restoreEvents(jsonArray);
            }
        } catch (Throwable e) {
            uploadState = 0;
            restoreEvents(jsonArray);
            e.printStackTrace();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 196) + e);
        }
    }


    /**
     * Handles an accepted upload reply. Each of three string values is written to MmkvStore only
     * if nothing is stored under its key yet and the reply value is non-empty, so once set, these
     * values are never replaced by later replies.
     */
    public void applyConfig(JSONObject jo) {


        Logger.logDebug(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 231));


        String first = jo.optString(Base64CipherKt.decryptBase64(new byte[]{}, 31));
        if (TextUtils.isEmpty(MmkvStore.getString(StringConstants.KEY_FIRST, ""))) {

            String md5FirstEventName = first;
            if (!TextUtils.isEmpty(md5FirstEventName)) {
                MmkvStore.putString(StringConstants.KEY_FIRST, md5FirstEventName);

                Logger.logDebug(StringDecoder.decode(new byte[]{}, 31), Base64CipherKt.decryptBase64(new byte[]{}, 206) + md5FirstEventName);
            }
        }


        String second = jo.optString(Base64CipherKt.decryptBase64(new byte[]{}, 201));

        if (TextUtils.isEmpty(MmkvStore.getString(StringConstants.LOG_TAG, ""))) {

            String md5SecondEventName = second;
            if (!TextUtils.isEmpty(md5SecondEventName)) {
                MmkvStore.putString(StringConstants.LOG_TAG, md5SecondEventName);

                Logger.logDebug(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 228) + md5SecondEventName);
            }
        }


        String third = jo.optString(StringDecoder.decode(new byte[]{}, 122));
        if (TextUtils.isEmpty(MmkvStore.getString(StringConstants.KEY_THIRD, ""))) {

            String md5ThirdEventName = third;
            if (!TextUtils.isEmpty(md5ThirdEventName)) {
                MmkvStore.putString(StringConstants.KEY_THIRD, md5ThirdEventName);

                Logger.logDebug(StringDecoder.decode(new byte[]{}, 102), Base64CipherKt.decryptBase64(new byte[]{}, 123) + md5ThirdEventName);
            }
        }


        // When getBooleanFlag is false and the reply has both values, the code stores 1 and a true
        // flag under decoded keys and calls trackAd with those values and 0. A reply missing
        // either value changes nothing here.
        if (!StatsConfigStore.getInstance().getBooleanFlag()) {
            String adType = jo.optString(StringDecoder.decode(new byte[]{}, 161));

            String eventName = jo.optString(Base64CipherKt.decryptBase64(new byte[]{}, 69));
            if (!TextUtils.isEmpty(adType) && !TextUtils.isEmpty(eventName)) {

                int sn = 1;
                MmkvStore.putInt(Base64CipherKt.decryptBase64(new byte[]{}, 134), sn);

                AdManager.getInstance().trackAd(adType, eventName, 0);
                MmkvStore.putBoolean(Base64CipherKt.decryptBase64(new byte[]{}, 140), true);

                Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 252), Base64CipherKt.decryptBase64(new byte[]{}, 98) + eventName + StringDecoder.decode(new byte[]{}, 51) + adType);
            }
        }

    }
}
