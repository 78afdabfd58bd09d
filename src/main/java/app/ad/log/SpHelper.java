/*
 * Static helpers over one private SharedPreferences file: typed values stored under keys joined
 * from two parts, and maps or string sets stored whole. init must run before any other method,
 * since they all use the static prefs field, and calls made before it throw NullPointerException.
 */
package app.ad.log;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.crypto.text.Base64CipherKt;

import org.json.JSONException;
import org.json.JSONObject;

public class SpHelper {

    public static SharedPreferences prefs;

    public static void init(Context context) {
        // Only the first call opens the file; later calls keep the existing instance whatever
        // context they pass.
        if (prefs == null) {
            prefs = context.getSharedPreferences(Base64CipherKt.decryptBase64(new byte[]{}, 18), Context.MODE_PRIVATE);
        }
    }

    public static boolean contains(String key, String key2) {
        return prefs.contains(buildKey(key, key2));
    }

    public static void putBoolean2(String key, String key2, boolean value) {
        // The two-part put methods use commit, which writes synchronously, while putMap and
        // putStringSet2 use apply, which writes in the background.
        prefs.edit().putBoolean(buildKey(key, key2), value).commit();
    }

    public static boolean getBoolean(String key, String key2, boolean pdef) {
        return prefs.getBoolean(buildKey(key, key2), pdef);
    }

    public static void putInt2(String key, String key2, int value) {
        prefs.edit().putInt(buildKey(key, key2), value).commit();
    }

    public static int getInt(String key, String key2, int pdef) {
        return prefs.getInt(buildKey(key, key2), pdef);
    }

    public static void putLong2(String key, String key2, long value) {
        prefs.edit().putLong(buildKey(key, key2), value).commit();
    }

    public static long getLong(String key, String key2, long pdef) {
        return prefs.getLong(buildKey(key, key2), pdef);
    }

    public static void putString4(String key, String key2, String value) {
        prefs.edit().putString(buildKey(key, key2), value).commit();
    }

    public static String getString(String key, String key2, String pdef) {
        return prefs.getString(buildKey(key, key2), pdef);
    }

    public static String buildKey(String key, String key2) {
        // Plain concatenation with no separator, so key "ad" with key2 "_1" is stored as "ad_1".
        return key + key2;
    }

    public static <K, V> void putMap(String key, Map<K, V> mapper) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // The map is stored as one JSON text; if conversion throws, the editor is still
            // applied with no change for this key.
            JSONObject dataMap = new JSONObject(mapper);
            editor.putString(key, dataMap.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String mapString = prefs.getString(key, "");
        // A missing or empty entry returns null rather than an empty map.
        if (mapString.length() > 0) {
            HashMap<String, HashMap<String, String>> key2Map = new HashMap<>();
            try {
                JSONObject outterObject = new JSONObject(mapString);
                Iterator<String> keysItr = outterObject.keys();
                while (keysItr.hasNext()) {
                    String key1 = keysItr.next();
                    // getString turns a nested JSON object back into its JSON text, which
                    // parseStringMap then reads into a string map.
                    String value = outterObject.getString(key1);
                    key2Map.put(key1, parseStringMap(value));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return key2Map;
        }
        return null;
    }

    public static HashMap<String, String> parseStringMap(String mapString) {
        HashMap<String, String> stringMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(mapString);
            Iterator<String> keysItr = jsonObject.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                String value = jsonObject.getString(key);
                stringMap.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stringMap;
    }

    public static void putStringSet2(String key, Set<String> set) {
        prefs.edit().putStringSet(key, set).apply();
    }

    public static Set<String> getStringSet(String key, Set<String> defaultSet) {
        return prefs.getStringSet(key, defaultSet);
    }

}
