/*
 * Counts page and ad events into persistent integer counters and passes selected messages on to
 * one registered callback. A shared instance, created on first use, holds the callback and the
 * list of keys whose messages are passed on. PageStats delegates its setters here. recordPage is
 * the entry point: when the message equals one fixed value and params is non-null, it updates the
 * view counter and, conditionally, the event counter before checking the key list.
 */
package app.stats;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.ad.log.Logger;
import app.ad.log.MmkvStore;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class AdViewHandler {
    public ArrayList<String> keys;
    public PageStats.PageRecordCallback listener;
    public static AdViewHandler instance;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static AdViewHandler getInstance() {
        if (instance == null) {
            instance = new AdViewHandler();
        }
        return instance;
    }

    /**
     * A null callback is ignored, so any earlier listener stays registered and cannot be cleared
     * through this method.
     */
    public void setListener(PageStats.PageRecordCallback callback) {
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 174), Base64CipherKt.decryptBase64(new byte[]{}, 76) + callback);
        if (callback != null) {
            this.listener = callback;
        }
    }

    // Increments the stored counter for the entry, unless its value is empty or the excluded one.
    public final void countEvent(HashMap<String, String> params) {
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 45), StringDecoder.decodeString(new byte[]{}, 85) + params);
        // A missing entry yields null, which string concatenation turns into the text "null", so
        // all such entries share one counter.
        String key = params.get(StringDecoder.decodeString(new byte[]{}, 241));
        String value = params.get(Base64CipherKt.decryptBase64(new byte[]{}, 61));
        if (!TextUtils.isEmpty(value) && !StringDecoder.decodeString(new byte[]{}, 251).equals(value)) {
            // Read, increment, write: a stored 4 becomes 5, and an absent counter reads as 0 and
            // is stored as 1.
            int count = MmkvStore.getInt(StringDecoder.decodeString(new byte[]{}, 124) + key, 0);
            MmkvStore.putInt(Base64CipherKt.decryptBase64(new byte[]{}, 181) + key, ++count);
        }

    }

    /**
     * Null or empty lists are ignored and the previous list is kept. The list is stored by
     * reference, so later changes made by the caller change which messages are passed on.
     */
    public void setKeys(ArrayList<String> ads) {
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 200), StringDecoder.decodeString(new byte[]{}, 144) + ads);
        if (ads != null && ads.size() > 0) {
            this.keys = ads;
        }
    }

    /**
     * Unlike countEvent, this counts every call whatever the params hold.
     */
    public final void countView(HashMap<String, String> params) {
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 30), Base64CipherKt.decryptBase64(new byte[]{}, 226) + params);
        String key = params.get(Base64CipherKt.decryptBase64(new byte[]{}, 163));
        int count = MmkvStore.getInt(StringDecoder.decodeString(new byte[]{}, 79) + key, 0);
        MmkvStore.putInt(StringDecoder.decodeString(new byte[]{}, 236) + key, ++count);
    }

    public void recordPage(String message, HashMap<String, String> params) {
        Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 210), StringDecoder.decodeString(new byte[]{}, 59) + message + StringDecoder.decodeString(new byte[]{}, 96) + params);
        // Messages other than this one fixed value are only logged; nothing is counted or passed
        // on for them.
        boolean ad = Base64CipherKt.decryptBase64(new byte[]{}, 78).equals(message);
        HashMap<String, String> typeMap = params;
        if (ad && typeMap != null) {
            countView(typeMap);
            countEvent(typeMap);
            // Only messages registered through setKeys are forwarded to the listener.
            if (keys != null && keys.contains(message)) {
                if (listener != null) {
                    listener.onPageRecorded(message, typeMap);
                }
            }
        }
    }
}
