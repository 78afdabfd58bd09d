/*
 * Holds report settings, user info and pending timed events for an analytics and ad reporting
 * layer, keeping each as an in-memory map and mirroring it to MmkvStore as a JSON string.
 * parseParams and restoreParams fill params and saveParams writes it back; loadUserInfo,
 * updateUserInfo and saveUserInfo do the same for userInfo; cacheEvent and loadTimedEvents collect
 * events in timedEvents until flushCachedEvents passes them to ReportUploader. The maps live on
 * the one instance handed out by getInstance, so every caller shares them. Gzip helpers, asset
 * reading, a network check and the AppTracker calls in reportEvent support the reporting path.
 */
package analytics.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoHelper;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.ad.log.AssetReader;
import app.ad.log.CryptoUtils;
import app.ad.log.Logger;
import app.ad.log.Md5Util;
import app.ad.log.MmkvStore;
import app.ad.log.ServerTimeSync;
import app.ad.log.StringConstants;
import app.ads.core.sdk.AdManager;
import app.ads.core.sdk.EventTracker;
import app.crypto.text.StringDecoder;
import app.crypto.text.TextDecoder;
import app.report.store.ReportUploader;
import app.report.session.SessionState;
import app.stats.cache.AppTracker;

import org.json.JSONObject;

public class StatsConfigStore {
    /**
     * Server-sent report parameters, merged by parseParams and restoreParams and read through
     * getStoredString(key, default).
     */
    public HashMap<String, Object> params = new HashMap<>();
    /**
     * User attributes loaded by loadUserInfo and replaced as a whole by updateUserInfo.
     */
    public HashMap<String, Object> userInfo = new HashMap<>();
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static StatsConfigStore instance;
    /**
     * Pending events keyed by event type plus the millisecond time they were cached; each value is
     * the event's field map.
     */
    public HashMap<String, Map<String, Object>> timedEvents = new HashMap<>();

    /**
     * Inflates gzip data by reading 1024-byte chunks into a growing buffer. It returns null if
     * reading fails before toByteArray runs, so callers must handle a null result. On success all
     * three streams are closed; on failure they are closed after logging, and if logging itself
     * throws, the streams are still closed and that logging error is rethrown.
     */
    public static byte[] gunzip(byte[] data) {
        ByteArrayInputStream bis = null;
        GZIPInputStream ungzip = null;
        byte[] ret = null;
        ByteArrayOutputStream out = null;
        try {
            bis = new ByteArrayInputStream(data);
            ungzip = new GZIPInputStream(bis);
            byte[] buff = new byte[1024];
            int n;
            out = new ByteArrayOutputStream();
            while ((n = ungzip.read(buff, 0, buff.length)) != -1) {
                out.write(buff, 0, n);
            }
            ret = out.toByteArray();
            out.flush();
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                Logger.logMessage(TextDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 154) + e);
            } catch (Throwable logError) {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (ungzip != null) {
                        ungzip.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    Logger.logMessage(StringDecoder.decode(new byte[]{}, 51), TextDecoder.decode(new byte[]{}, 138) + throwable);
                }
                throw logError;
            }
            try {
                if (out != null) {
                    out.close();
                }
                if (ungzip != null) {
                    ungzip.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Logger.logMessage(StringDecoder.decode(new byte[]{}, 194), TextDecoder.decode(new byte[]{}, 178) + throwable);
            }
            return ret;
        }
        try {
            out.close();
            ungzip.close();
            bis.close();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 89), TextDecoder.decode(new byte[]{}, 48) + throwable);
        }
        return ret;
    }

    public static StatsConfigStore getInstance() {
        // Lazy creation: the first call builds the instance and later calls return that same
        // object.
        if (instance == null) {
            instance = new StatsConfigStore();
        }
        return instance;
    }

    /**
     * Merges a JSON object string into params, so keys already present are overwritten and other
     * keys are kept. Empty input skips parsing but still calls saveParams, which persists whatever
     * params already holds. If parsing throws, saveParams is skipped and params keeps any keys
     * added before the failure.
     */
    public void parseParams(String params) {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 221) + params);
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = new JSONObject(params);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    Object value = jsonObject.get(next);
                    this.params.put(next, value);
                    Logger.logInfo(TextDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 21) + next + TextDecoder.decode(new byte[]{}, 144) + value);
                }
            }
            saveParams();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 38) + throwable);
        }
    }

    /**
     * Returns a cached ZID or asks UMConfigure for one. An empty answer returns "" without storing
     * anything, so the next call asks again; a non-empty answer is written to the store.
     */
    public String getUmengZid(Context context) {
        String zid = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 95), "");
        try {
            if (TextUtils.isEmpty(zid)) {
                zid = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(zid)) {
                    return "";
                }
                MmkvStore.putString(TextDecoder.decode(new byte[]{}, 186), zid);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return zid;
    }

    public String getStoredString() {
        return MmkvStore.getString(StringDecoder.decode(new byte[]{}, 181), "");

    }

    // A report param sent by the server, or the default.
    public String getStoredString(String key, int defaultValue) {
        // A stored value of any type comes back as its String form; for example a JSON number 5
        // gives "5", and a missing key with default 30 gives "30".
        Object value = params.get(key);
        return value != null ? String.valueOf(value) : String.valueOf(defaultValue);
    }

    /**
     * Loads the persisted params JSON into the map without clearing it first, so stored values
     * overwrite keys of the same name. Nothing is written back here.
     */
    public void restoreParams() {
        try {
            String params = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 254), "");
            if (!TextUtils.isEmpty(params)) {
                Logger.logInfo(TextDecoder.decode(new byte[]{}, 243), TextDecoder.decode(new byte[]{}, 170) + params);
                JSONObject jsonObject = new JSONObject(params);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    Object value = jsonObject.get(next);
                    this.params.put(next, value);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 198), TextDecoder.decode(new byte[]{}, 81) + throwable);
        }
    }

    /**
     * Read, add and write run under the instance lock, so two calls on this object cannot lose
     * each other's step. A missing key counts from 0: with stored 3 and stepCount 2 the store ends
     * at 5 and 5 is returned.
     */
    public synchronized int incrementCounter(String key, int stepCount) {
        int count = MmkvStore.getInt(key, 0) + stepCount;
        MmkvStore.putInt(key, count);
        return count;
    }

    public HashMap<String, Object> buildReportMap(String type, int passDuration) {
        HashMap<String, Object> json = new HashMap<>();
        // Milliseconds since the last active time, taken from the synced server clock; a negative
        // gap, such as when the clock is behind, is set to 0 below.
        long appStayTimeChang = ServerTimeSync.getInstance().currentDate().getTime() - AppTracker.getInstance().lastActiveTime;
        int et = (int) appStayTimeChang;
        if (et < 0) {
            et = 0;
        }
        json.put(StringDecoder.decode(new byte[]{}, 6), et);
        // A passDuration of 0 means "work it out": milliseconds since the tracker's start time,
        // cut to int and then divided by 1000, so 25,000 ms gives 25.
        if (passDuration == 0) {
            passDuration = (int) (ServerTimeSync.getInstance().currentDate().getTime() - EventTracker.getStartTime()) / 1000;
        }
        // Durations above 40 are capped: two entries get 40 and one extra entry is added; for
        // example 55 records 40, while 12 records 12 in the other branch's two entries.
        if (passDuration > 40) {
            json.put(TextDecoder.decode(new byte[]{}, 11), 40);
            json.put(TextDecoder.decode(new byte[]{}, 225), 40);
            json.put(StringDecoder.decode(new byte[]{}, 48), TextDecoder.decode(new byte[]{}, 122));
        } else {
            json.put(TextDecoder.decode(new byte[]{}, 171), passDuration);
            json.put(TextDecoder.decode(new byte[]{}, 205), passDuration);
        }
        return json;
    }

    /**
     * Returns the stored key, or asks DeviceInfoHelper.callSignedApi for one when it is empty; the
     * fetched value is not written back, so each call with an empty store asks again.
     */
    public String getOrDefaultKey() {
        String defaultKey = MmkvStore.getString(TextDecoder.decode(new byte[]{}, 106), "");
        if (TextUtils.isEmpty(defaultKey)) {
            defaultKey = DeviceInfoHelper.callSignedApi(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 121));
        }
        return defaultKey;
    }

    public void putIntPref(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    /**
     * Reports whether an active network exists and says it is available. No connectivity service
     * or no active network gives false; any exception is logged and gives true.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, 230));
            if (conn == null) {
                return false;
            }
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            return netInfo != null && netInfo.isAvailable();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 178), TextDecoder.decode(new byte[]{}, 213) + throwable);
        }
        return true;
    }

    /**
     * Returns the whole asset, or null when the asset does not exist or opening or reading throws
     * IOException. The buffer size comes from available().
     */
    public byte[] readAsset(String filename, Context mContext) {
        byte[] readAllBytes = null;
        if (AssetReader.assetExists(filename, mContext)) {
            try {
                InputStream is = mContext.getAssets().open(filename);
                readAllBytes = new byte[is.available()];
                is.read(readAllBytes);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return readAllBytes;

    }

    /**
     * Writes params only when non-empty, so clearing the map does not erase the previously stored
     * string.
     */
    public void saveParams() {
        if (params != null && params.size() > 0) {
            JSONObject endUpJson = new JSONObject(params);
            MmkvStore.putString(TextDecoder.decode(new byte[]{}, 51), endUpJson.toString());
        }
    }

    /**
     * Hands every stored timed event to ReportUploader.saveEvent, keyed by one field read from the
     * event map, with the map's JSON as the body. Only after the loop finishes are the stored
     * string and timedEvents cleared; if any event throws midway, the exception is swallowed and
     * both are left unchanged.
     */
    public void flushCachedEvents() {
        try {
            String events = MmkvStore.getString(TextDecoder.decode(new byte[]{}, 173), "");
            if (!TextUtils.isEmpty(events)) {
                JSONObject eventsJson = new JSONObject(events);
                Iterator<String> iterator = eventsJson.keys();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    HashMap<String, Object> event = jsonToMap(eventsJson.get(next).toString());
                    ReportUploader.getInstance().saveEvent(String.valueOf(event.get(StringDecoder.decode(new byte[]{}, 185))), new JSONObject(event).toString());
                }
                MmkvStore.putString(TextDecoder.decode(new byte[]{}, 60), "");
                timedEvents.clear();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public boolean getBooleanFlag() {
        return MmkvStore.getBoolean(TextDecoder.decode(new byte[]{}, 127), false);
    }

    /**
     * Maps reportType to one of six internal type names and copies zzJson into json, skipping one
     * reserved key. When a type matches, one or two AppTracker events are sent with names built
     * from fields of zzJson; otherwise the event goes out under reportType unchanged.
     */
    public void reportEvent(String reportType, HashMap<String, String> zzJson) {
        HashMap<String, Object> json = new HashMap<>();
        String type;
        if (reportType.equals(StringDecoder.decode(new byte[]{}, 2))) {
            type = StringDecoder.decode(new byte[]{}, 50);
        } else if (reportType.equals(StringDecoder.decode(new byte[]{}, 1))) {
            type = StringDecoder.decode(new byte[]{}, 248);
        } else if (reportType.equals(TextDecoder.decode(new byte[]{}, 15))) {
            type = StringDecoder.decode(new byte[]{}, 70);
        } else if (reportType.equals(StringDecoder.decode(new byte[]{}, 101))) {
            type = StringDecoder.decode(new byte[]{}, 129);
        } else if (reportType.equals(StringDecoder.decode(new byte[]{}, 59))) {
            type = StringDecoder.decode(new byte[]{}, 106);
        } else if (reportType.equals(TextDecoder.decode(new byte[]{}, 113))) {
            type = StringDecoder.decode(new byte[]{}, 165);
        } else {
            type = "";
        }
        for (String key : zzJson.keySet()) {
            if (StringDecoder.decode(new byte[]{}, 143).equals(key)) {
                continue;
            }
            String value = zzJson.get(key);

            // For keys containing a marker substring, numeric text is stored as an Integer ("12"
            // becomes 12); text that does not parse, such as "abc", stays a String, and empty
            // values skip the parse.
            if (key.contains(TextDecoder.decode(new byte[]{}, 9)) && !TextUtils.isEmpty(value)) {
                try {
                    json.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    json.put(key, value);
                }
            } else {
                json.put(key, value);
            }
        }
        if (type.length() > 0) {
            // Three of the report types also send an extra event whose name joins a field from
            // zzJson with the type.
            if (reportType.equals(TextDecoder.decode(new byte[]{}, 188)) || reportType.equals(StringDecoder.decode(new byte[]{}, 224)) || reportType.equals(TextDecoder.decode(new byte[]{}, 177))) {
                AppTracker.getInstance().trackEvent(TextDecoder.decode(new byte[]{}, 253) + zzJson.get(StringDecoder.decode(new byte[]{}, 118)) + TextDecoder.decode(new byte[]{}, 159) + type, json);
            }
            String pos = zzJson.get(StringDecoder.decode(new byte[]{}, 164));
            // When the type contains a marker substring, a fixed position label replaces the
            // position taken from zzJson in the event name.
            String shownPos = type.contains(TextDecoder.decode(new byte[]{}, 173)) ? StringDecoder.decode(new byte[]{}, 74) : pos;
            AppTracker.getInstance().trackEvent(StringDecoder.decode(new byte[]{}, 67) + zzJson.get(StringDecoder.decode(new byte[]{}, 123)) + TextDecoder.decode(new byte[]{}, 31) + shownPos + TextDecoder.decode(new byte[]{}, 98) + type, json);
        } else {
            AppTracker.getInstance().trackEvent(reportType, json);
        }
    }

    /**
     * Stores the map under eventType followed by the current milliseconds, then re-serializes the
     * whole timedEvents map to the store. Two events of one type cached in the same millisecond
     * share a key, so the later one replaces the earlier. A null or empty map is not stored, but
     * the call is still logged.
     */
    public void cacheEvent(String eventType, Map<String, Object> cacheMap) {
        try {
            if (cacheMap != null && cacheMap.size() > 0 && timedEvents != null) {
                long time = System.currentTimeMillis();
                timedEvents.put(eventType + time, cacheMap);
                JSONObject endupJson = new JSONObject(timedEvents);
                MmkvStore.putString(StringDecoder.decode(new byte[]{}, 243), endupJson.toString());
            }

            Logger.logInfo(StringDecoder.decode(new byte[]{}, 87), TextDecoder.decode(new byte[]{}, 37) + eventType);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Defaults to 60 when nothing has been stored.
     */
    public int getIntervalSeconds() {
        return MmkvStore.getInt(TextDecoder.decode(new byte[]{}, 181), 60);
    }

    /**
     * Falls back to StringConstants.text when no URL has been stored or the stored value is empty.
     */
    public String getBaseUrl() {
        String url = MmkvStore.getString(TextDecoder.decode(new byte[]{}, 120), "");
        if (TextUtils.isEmpty(url)) {
            url = StringConstants.text;
        }
        return url;
    }

    /**
     * Like saveParams, an empty userInfo leaves the previously stored string in place.
     */
    public void saveUserInfo() {
        if (userInfo != null && userInfo.size() > 0) {
            JSONObject userJson = new JSONObject(userInfo);
            MmkvStore.putString(TextDecoder.decode(new byte[]{}, 90), userJson.toString());
        }
    }

    /**
     * Compresses the string's bytes in the platform default charset. Closing the gzip stream
     * before toByteArray writes the gzip trailer; reading the buffer earlier would give incomplete
     * data. Returns null on IOException.
     */
    public byte[] gzip(String primStr) {
        byte[] ret = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream(primStr.getBytes().length);
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(primStr.getBytes());
            gzip.close();
            ret = out.toByteArray();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String loadAssetConfig(String sign) {
        // The asset's file name is the MD5-based hash of the app id, so each app id maps to its
        // own asset.
        String assetName = Md5Util.hashString(DeviceInfoHelper.getAppId());
        byte[] bytes;
        String result = "";
        try {
            bytes = readAsset(assetName, AdManager.getInstance().getContext());
            if (bytes != null) {
                // If gunzip returns null, new String throws, and the catch below leaves result as
                // "".
                byte[] gunzip = gunzip(bytes);
                String encryptStr = new String(gunzip);
                // The inflated text is decrypted with sign; any failure on this path returns ""
                // instead of throwing.
                result = CryptoUtils.decryptBase64(encryptStr, sign);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.logInfo(TextDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 139) + throwable);
        }
        return result;
    }

    public void markStartTime() {
        // Records the session start as wall-clock milliseconds, not the server-synced time used in
        // buildReportMap.
        SessionState.getInstance().sessionStart = System.currentTimeMillis();
    }

    /**
     * Merges the persisted user info into userInfo without clearing it, so stored keys overwrite
     * keys of the same name.
     */
    public void loadUserInfo() {
        try {
            String userInfoStr = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 189), "");
            if (!TextUtils.isEmpty(userInfoStr)) {
                Logger.logInfo(TextDecoder.decode(new byte[]{}, 48), TextDecoder.decode(new byte[]{}, 173) + userInfoStr);
                JSONObject userJson = new JSONObject(userInfoStr);
                Iterator<String> iterator = userJson.keys();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    Object value = userJson.get(next);
                    userInfo.put(next, value);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 255) + throwable);
        }
    }

    /**
     * Replaces userInfo with the given map and persists it; a null or empty map is ignored,
     * leaving both the map and the store unchanged.
     */
    public void updateUserInfo(Map<String, Object> map) {
        try {
            if (map != null && map.size() > 0) {
                Logger.logInfo(TextDecoder.decode(new byte[]{}, 68), TextDecoder.decode(new byte[]{}, 53) + map);
                if (userInfo != null) {
                    userInfo.clear();
                    userInfo.putAll(map);
                    saveUserInfo();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.logInfo(TextDecoder.decode(new byte[]{}, 26), TextDecoder.decode(new byte[]{}, 178) + throwable);
        }
    }

    /**
     * Copies only the top-level keys, so nested objects stay JSONObject values. On a parse error
     * it returns the keys read so far, often an empty map, instead of throwing.
     */
    public final HashMap<String, Object> jsonToMap(String jsonStr) {
        HashMap<String, Object> params = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> jsonIterator = jsonObject.keys();
            while (jsonIterator.hasNext()) {
                String next = jsonIterator.next();
                params.put(next, jsonObject.get(next));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Defaults to 1 when nothing has been stored.
     */
    public int getCounter() {
        return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 126), 1);
    }

    /**
     * Defaults to 30 when nothing has been stored.
     */
    public int getRetryInterval() {
        return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 14), 30);
    }

    /**
     * Rebuilds timedEvents from the persisted JSON, turning each event's value into a map through
     * jsonToMap. Entries already in memory are kept unless a stored key replaces them.
     */
    public void loadTimedEvents() {
        try {
            String eventsString = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 166), "");
            if (!TextUtils.isEmpty(eventsString)) {
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 187), TextDecoder.decode(new byte[]{}, 28) + eventsString);
                JSONObject eventsJson = new JSONObject(eventsString);
                Iterator<String> eventIterator = eventsJson.keys();
                while (eventIterator.hasNext()) {
                    String next = eventIterator.next();
                    HashMap<String, Object> event = jsonToMap(eventsJson.get(next).toString());
                    if(timedEvents != null){
                        timedEvents.put(next, event);
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();

            Logger.logInfo(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 246) + throwable);
        }
    }
}
