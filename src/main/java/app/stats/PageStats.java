/*
 * Gives callers one entry point to the stats code. Setters and recordPage delegate to the
 * AdViewHandler singleton, while the getters read persisted values stored under prefixed keys.
 * Register the callback and keys first, so that later recordPage calls with matching messages
 * reach the callback.
 */
package app.stats;

import java.util.ArrayList;
import java.util.HashMap;

import app.ad.log.MmkvStore;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class PageStats {
    public static PageStats instance;

    public static PageStats getInstance() {
        if (instance == null) {
            instance = new PageStats();
        }
        return instance;
    }

    public void setCallback(PageRecordCallback callback) {
        AdViewHandler.getInstance().setListener(callback);
    }


    public long getLongStat(String key) {
        // The -1 default separates a value that was never stored from a stored zero.
        return MmkvStore.getLong(StringDecoder.decodeString(new byte[]{}, 165) + key, -1);
    }

    public int getIntStat(String key) {
        return MmkvStore.getInt(Base64CipherKt.decryptBase64(new byte[]{}, 116) + key, 0);

    }

    public void recordPage(String reason, HashMap<String, String> args) {
        AdViewHandler.getInstance().recordPage(reason, args);
    }

    public int getCount(String key) {
        // Differs from getIntStat only in the prefix put before the key.
        return MmkvStore.getInt(Base64CipherKt.decryptBase64(new byte[]{}, 139) + key, 0);
    }

    public boolean getFlag(String key) {
        return MmkvStore.getBoolean(Base64CipherKt.decryptBase64(new byte[]{}, 60) + key, false);
    }

    public void setKeys(ArrayList<String> keys) {
        AdViewHandler.getInstance().setKeys(keys);
    }

    /**
     * Invoked on the thread that called recordPage, with the same message and map.
     */
    public interface PageRecordCallback {
        void onPageRecorded(String s, HashMap<String, String> params);
    }
}
