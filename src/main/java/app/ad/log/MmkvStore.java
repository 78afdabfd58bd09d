/*
 * Wraps one multi-process MMKV instance behind static typed getters and setters. init must run
 * first: it starts MMKV if needed, copies older stored data into the instance once, and starts the
 * shared session timer. Every accessor reopens the instance by the same ID through getMMKV.
 */
package app.ad.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public final class MmkvStore {

    /**
     * Guards MMKV setup and migration so that repeat init calls skip them.
     */
    private static boolean initialized = false;

    // 每个字节与前一个字节异或还原，首字节再与种子异或
    private static byte[] xorDecode(byte[] encoded, Integer seed) {
        if (encoded.length == 0) {
            return encoded;
        }
        // Walks from the end so each byte is XORed with its neighbour's still-encoded value; for
        // {5, 3, 1} with seed 7 this gives {2, 6, 2}. The array passed in is changed in place.
        for (int i = encoded.length - 1; i > 0; i--) {
            encoded[i] ^= encoded[i - 1];
        }
        encoded[0] ^= seed;
        return encoded;
    }

    private static final String instanceId = new String(xorDecode(new byte[]{}, 29));

    private MmkvStore() {
    }

    public static void init(Context context) {
        if (!initialized) {
            // An existing root directory means MMKV was already set up, so it is not initialized
            // twice.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }

            migrateLegacyPrefs(context);
        }

        // Runs on every call, including repeats after the first.
        SessionTimer.shared().init();

        initialized = true;
    }

    public static MMKV getMMKV() {
        // Multi-process mode lets other processes of the app open the same data by this ID.
        return MMKV.mmkvWithID(instanceId, MMKV.MULTI_PROCESS_MODE);
    }

    private static void migrateLegacyPrefs(Context context) {
        // A stored nonzero count or the done flag means migration already happened.
        if (getInt(Base64CipherKt.decryptBase64(new byte[]{}, 97),
                0) != 0 || getBoolean(StringDecoder.decode(new byte[]{}, 229), false)) {
            return;
        }

        int originCount = MMKV.defaultMMKV().getInt(Base64CipherKt.decryptBase64(new byte[]{}, 253), 0);
        // With no count in the default instance, only one other count is copied over; otherwise
        // the whole legacy preferences file is imported.
        if (originCount == 0) {
            int newCount = MMKV.defaultMMKV().getInt(Base64CipherKt.decryptBase64(new byte[]{}, 62), 0);
            putInt(StringDecoder.decode(new byte[]{}, 51), newCount);
        } else {
            SharedPreferences legacyPrefs = context.getSharedPreferences(Base64CipherKt.decryptBase64(new byte[]{},
                    76), Context.MODE_PRIVATE);
            getMMKV().importFromSharedPreferences(legacyPrefs);
        }

        // Marks migration done so later starts stop at the first check.
        putBoolean(Base64CipherKt.decryptBase64(new byte[]{}, 252), true);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

    public static void clear() {
        getMMKV().clearAll();
    }
}
