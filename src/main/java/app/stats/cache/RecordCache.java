package app.stats.cache;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.ad.log.MmkvStore;
import app.ad.log.Logger;
import app.ad.log.ServerTimeSync;
import analytics.report.StatsConfigStore;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordCache {

    public static RecordCache                instance;
    public static JSONArray                  records;
    public static boolean                    flushed  = false;
    public static String                     tokenValue = "";
    public static String                     pushId = "";
    public static String                     uid = "";
    public static String                     deviceId = "";


    public static RecordCache getInstance() {
        if (instance == null) {
            instance = new RecordCache();
        }
        return instance;
    }

    public void handleEvent(String event, Map<String, Object> params) {
        if (TextUtils.equals(decryptBase64(new byte[] {}, 85), event) && params.containsKey(decode(new byte[] {},186))) {
            pushId = (String) params.get(decode(new byte[] {},212));
            saveIfPresent(decryptBase64(new byte[] {}, 210), pushId);
        }

        if (TextUtils.equals(decryptBase64(new byte[] {},237), event) ||
                TextUtils.equals(decode(new byte[] {},25), event)) {
            applyUpdate(params);
        }
    }


    public static void applyUpdate(Map<String, Object> payload) {
        try {
            if (payload.containsKey(decode(new byte[] {}, 55))) {
                pushId = (String)payload.get(decode(new byte[] {},158));
                saveIfPresent(decode(new byte[] {},59), pushId);
            }

            if (payload.containsKey(decryptBase64(new byte[] {}, 144))) {
                String key = (String)payload.get(decode(new byte[] {},169));
                String value = (String)payload.get(decryptBase64(new byte[] {},133));
                if (TextUtils.equals(decryptBase64(new byte[] {},144), key)) {
                    uid = value;
                    saveIfPresent(decryptBase64(new byte[] {},85), uid);
                } else if (TextUtils.equals(decryptBase64(new byte[] {},207), key)) {
                    deviceId = value;
                    saveIfPresent(decryptBase64(new byte[] {},190), deviceId);
                } else if (TextUtils.equals(decode(new byte[] {},108), key)) {
                    tokenValue = value;
                    saveIfPresent(decode(new byte[] {},72), tokenValue);
                }
            }

            if (payload.containsKey(decryptBase64(new byte[] {},107))) {
                String recordId = (String)payload.get(decode(new byte[] {},83));
                String pageName = "";
                String moduleName = "";
                String actionName = "";
                if (payload.containsKey(decryptBase64(new byte[] {},167))) pageName = (String)payload.get(decode(new byte[] {},97));
                if (payload.containsKey(decode(new byte[] {},151))) actionName = (String)payload.get(decryptBase64(new byte[] {},145));
                if (payload.containsKey(decryptBase64(new byte[] {},149))) moduleName = (String)payload.get(decryptBase64(new byte[] {},62));

                boolean appended = true;
                if (records != null && records.length() > 0) {
                    for (int i = 0; i < records.length(); ++i) {
                        JSONObject item = (JSONObject) records.get(i);
                        if (item.has(decryptBase64(new byte[] {},230)) &&
                                TextUtils.equals(item.getString(decryptBase64(new byte[] {},119)), recordId)) {
                            item.put(decode(new byte[] {},101), recordId);
                            item.put(decode(new byte[] {},29), pageName);
                            item.put(decryptBase64(new byte[] {},60), actionName);
                            item.put(decryptBase64(new byte[] {},58), moduleName);
                            appended = false;
                            break;
                        }
                    }
                } else {
                    if (records == null) records = new JSONArray();
                }

                if (appended) {
                    JSONObject body = new JSONObject();
                    body.put(decode(new byte[] {},109), recordId);
                    body.put(decode(new byte[] {},161), pageName);
                    body.put(decode(new byte[] {},136), actionName);
                    body.put(decode(new byte[] {},158), moduleName);
                    records.put(body);
                }

                saveIfPresent(decode(new byte[] {},84), records.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public HashMap<String,Object> buildEntry(int action_type, String phone_number, String sid) {
        HashMap<String,Object> map = new HashMap<>();
        map.put(decode(new byte[] {},25),action_type);
        map.put(decode(new byte[] {},165),phone_number);
        map.put(decode(new byte[] {},100),sid);
        return map;
    }


    public void restoreState() {
        pushId = MmkvStore.getString(decode(new byte[] {},229), "");
        uid = MmkvStore.getString(decode(new byte[] {},239), "");
        deviceId = MmkvStore.getString(decode(new byte[] {},97), "");
        tokenValue = MmkvStore.getString(decryptBase64(new byte[] {},25), "");
        String recordsString = MmkvStore.getString(decode(new byte[] {},158), "");
        if (recordsString.length() > 0) {
            try {
                records = new JSONArray(recordsString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void reportEvent(int action_type) {
        Logger.logInfo(decode(new byte[] {},106),decode(new byte[] {},219));
        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put(decode(new byte[] {},158), action_type + "");
        if (!TextUtils.isEmpty(pushId)) {
            eventData.put(decryptBase64(new byte[] {},171), pushId);
        }
        if (!TextUtils.isEmpty(uid)) {
            eventData.put(decode(new byte[] {},12), uid);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            eventData.put(decode(new byte[] {},97), deviceId);
        }
        if (!TextUtils.isEmpty(tokenValue)) {
            eventData.put(decode(new byte[] {},183), tokenValue);
        }
        if (records != null && records.length() > 0) {
            purgeExpired();
            if (records.length() > 0) {
                eventData.put(decryptBase64(new byte[] {},242), records.toString());
            }
        }
        HashMap<String,Object> entryMap = StatsConfigStore.getInstance().params;
        if (entryMap != null && entryMap.size() > 0) {
            eventData.putAll(entryMap);
            Logger.logInfo(decryptBase64(new byte[] {},88),decryptBase64(new byte[] {},34)+entryMap.size());
        }


        AppTracker.getInstance().trackEvent(decryptBase64(new byte[] {},68), eventData);
    }

    public static void saveIfPresent(String key, String value) {
        if (!TextUtils.isEmpty(value)) MmkvStore.putString(key, value);
    }

    public static void purgeExpired() {
        Date date = ServerTimeSync.getInstance().currentDate();
        if (date.getTime() != 0 && !flushed) {
            flushed = true;
            if (records != null && records.length() > 0) {
                for (int i = 0; i < records.length(); ++i) {
                    try {
                        JSONObject item = (JSONObject) records.get(i);
                        if (item.has(decryptBase64(new byte[] {},128))) {
                            String[] parts = item.getString(decode(new byte[] {},173)).split(decryptBase64(new byte[] {},162));
                            Date base = new Date(ServerTimeSync.getInstance().currentDate().getTime());
                            String[] todayParts = new SimpleDateFormat(decryptBase64(new byte[] {},216)).format(base).split(decryptBase64(new byte[] {},38));
                            boolean stale = Integer.parseInt(todayParts[0]) > Integer.parseInt(parts[0]) ||
                                    (Integer.parseInt(todayParts[0]) == Integer.parseInt(parts[0]) && Integer.parseInt(todayParts[1]) > Integer.parseInt(parts[1])) ||
                                    (Integer.parseInt(todayParts[0]) == Integer.parseInt(parts[0]) && Integer.parseInt(todayParts[1]) == Integer.parseInt(parts[1]) && Integer.parseInt(todayParts[2]) > Integer.parseInt(parts[2]));
                            if (stale) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    records.remove(i);
                                    --i;
                                }
                            }
                        }
                    } catch (Throwable err) {
                        err.printStackTrace();
                    }
                }
            }
        }
    }
}
