/*
 * Generates a random numeric id, saves it with a timestamp through IdStore, and then, on a
 * background thread, calls a content provider with that id. The provider's JSON reply supplies a
 * refresh interval and a max age, which are written back into the same IdStore. requestId returns
 * the id at once, while the provider call runs later on a lazily created executor. Any failure in
 * the call is only logged through Logger, so callers never see it.
 */
package com.vivo.ad.idcache;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class IdFetcher {
    /**
     * Created by the first requestId call and reused for every later fetch.
     */
    private static ExecutorService executor;

    public static void fetch(Context context, String str, IdStore idStore) {
        fetchInternal(context, str, idStore);
    }

    // Queries a content provider with the id and stores the times it returns.
    private static void fetchInternal(Context context, String str, IdStore idStore) {
        // Stays true when the call throws, returns a null Bundle or yields an empty response,
        // which triggers the log at the end.
        boolean noResult = true;
        try {
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(new byte[0], 128), str);
            // ContentResolver.call takes a URI, a method name, a null argument and the extras
            // holding the id, and may return null.
            Bundle result = context.getContentResolver().call(Uri.parse(StringDecoder.decode(new byte[]{-99, -14, -100, -24, -115, -29, -105, -83, -126, -83, -50, -95, -52, -30, -128, -30, -119, -89, -58, -74, -58, -75, -63, -82, -36, -71, -105, -25, -107, -6, -116, -27, -127, -28, -106, -72, -39, -87, -39, -86, -34, -65, -53, -66, -51}, 254)), StringDecoder.decode(new byte[0], 94), (String) null, extras);
            if (result != null) {
                String response = result.getString(StringDecoder.decode(new byte[0], 50));
                Logger.logInfo(Base64CipherKt.decryptBase64(new byte[0], 25), StringDecoder.decode(new byte[0], 117) + response);
                if (!TextUtils.isEmpty(response)) {
                    noResult = false;
                    try {
                        JSONObject json = new JSONObject(response);
                        int code = json.optInt(Base64CipherKt.decryptBase64(new byte[0], 122));
                        String text = json.optString(Base64CipherKt.decryptBase64(new byte[0], 103));
                        // Missing or non-numeric fields give -1, which saveTimes ignores, so the
                        // stored value stays as it was.
                        long refreshInterval = json.optLong(Base64CipherKt.decryptBase64(new byte[0], 92), -1L);
                        long maxAge = json.optLong(StringDecoder.decode(new byte[0], 120), -1L);
                        idStore.saveTimes(refreshInterval, maxAge);
                        Logger.logInfo(StringDecoder.decode(new byte[0], 187), Base64CipherKt.decryptBase64(new byte[0], 221) + code + Base64CipherKt.decryptBase64(new byte[0], 187) + text + Base64CipherKt.decryptBase64(new byte[0], 115) + refreshInterval + StringDecoder.decode(new byte[0], 122) + maxAge);
                    } catch (JSONException e) {
                        Logger.logError(Base64CipherKt.decryptBase64(new byte[0], 147), Base64CipherKt.decryptBase64(new byte[0], 191), e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[0], 88), StringDecoder.decode(new byte[0], 131), e);
        }
        if (noResult) {
            Logger.logInfo(StringDecoder.decode(new byte[0], 147), StringDecoder.decode(new byte[0], 155));
        }
    }

    public static String requestId(final Context context, final IdStore idStore, long timestamp) {
        // Math.abs(Integer.MIN_VALUE) stays negative, so in that single case the id starts with a
        // minus sign.
        final String id = Integer.toString(Math.abs(new Random().nextInt()));
        // Saved before the fetch is queued, so the id and its timestamp persist even if the
        // provider call later fails.
        idStore.saveId(id, timestamp);
        if (executor == null) {
            // With no core threads and an unbounded queue, one worker starts when a task arrives
            // and runs tasks one at a time. The worker exits after 3 idle seconds.
            executor = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                IdFetcher.fetch(context, id, idStore);
            }
        });
        // Returned before the fetch has run, so the stored times may still change afterwards.
        return id;
    }
}
