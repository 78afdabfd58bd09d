/*
 * Reads the current sticky broadcast for a decoded intent action and copies five integer extras
 * into a map keyed by decoded names. It returns an empty map when no context is held, when no
 * intent comes back, or when decoding fails early.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public final class BatteryInfo {
    public static Map<String, Integer> getBatteryInfo() {
        Map<String, Integer> batteryInfo = new HashMap();

        Context context = com.vivo.mobilead.antifraud.app.context.AppContextHolder.context;
        // Without a context nothing can be queried, so callers get an empty, mutable map rather
        // than null.
        if (context == null) return batteryInfo;

        try {
            // A null receiver registers nothing and only returns the latest sticky intent, so
            // there is nothing to unregister afterwards.
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Base64CipherKt.decryptBase64(new byte[]{}, 180)));
            if (batteryIntent == null) return batteryInfo;

            int status = batteryIntent.getIntExtra(StringDecoder.decodeBytes(new byte[]{}, 196), 0);
            int chargePlug = batteryIntent.getIntExtra(Base64CipherKt.decryptBase64(new byte[]{}, 26), 0);
            // Missing extras default to 0, except this one, which defaults to 100.
            int level = batteryIntent.getIntExtra(StringDecoder.decodeBytes(new byte[]{}, 233), 100);
            int scale = batteryIntent.getIntExtra(Base64CipherKt.decryptBase64(new byte[]{}, 41), 0);
            int batteryHealth = batteryIntent.getIntExtra(StringDecoder.decodeBytes(new byte[]{}, 164), 0);

            // An exception partway through leaves only the entries already put in the returned
            // map.
            batteryInfo.put(StringDecoder.decodeBytes(new byte[]{}, 249), status);
            batteryInfo.put(StringDecoder.decodeBytes(new byte[]{}, 128), chargePlug);
            batteryInfo.put(Base64CipherKt.decryptBase64(new byte[]{}, 206), level);
            batteryInfo.put(Base64CipherKt.decryptBase64(new byte[]{}, 36), scale);
            batteryInfo.put(StringDecoder.decodeBytes(new byte[]{}, 135), batteryHealth);
        } catch (Exception e) {

        }

        return batteryInfo;
    }
}
