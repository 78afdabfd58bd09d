/*
 * Fetches the OUID and related values from a content provider by handing each request to a
 * background handler thread and blocking the caller until that thread answers or two seconds pass.
 * getInstance builds the singleton, starts the thread, creates the ProviderQuery and sets the
 * enabled flag, and the other calls rely on that setup being done. Results come back through the
 * static pendingValue under the shared lock, and only the OUID result is kept, in cachedOuid.
 * Content observers re-run a request whenever the provider reports a change.
 */
package sdk.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

public class ProviderClient {

    public static volatile ProviderClient instance;
    public static volatile ProviderQuery queryHelper;
    public static Context appContext;
    public static Handler handler;
    public static ProviderObserver observer0;
    public static ProviderObserver observer1;
    public static ProviderObserver observer2;
    /**
     * Guards the hand-off: requestValue waits on this object and the handler thread notifies it.
     */
    public static Object lock = new Object();
    public static HandlerThread handlerThread;

    /**
     * Last OUID read; once it is non-null, getOuid returns it without querying again.
     */
    public static String cachedOuid;
    /**
     * Hand-off slot written by the handler thread, then read and cleared by requestValue while it
     * holds lock.
     */
    public static String pendingValue;

    public static boolean enabled;

    /**
     * Request types shared with ProviderQuery and ProviderObserver, each mapped to its own
     * provider URI.
     */
    static final int REQUEST_QUERY_OUID = 0;
    static final int REQUEST_QUERY_KEY = 1;
    static final int REQUEST_OBSERVER_KEY = 2;
    static final int REQUEST_QUERY_EXTRA = 4;
    /**
     * The only message what value the handler acts on.
     */
    private static final int MESSAGE_REQUEST = 11;

    // Decoded at class load; the results are not kept.
    static {
        decryptBase64(new byte[]{},131);
        decode(new byte[]{},122);
        decode(new byte[]{},55);
        decode(new byte[]{},237);
        decode(new byte[]{},205);
        decryptBase64(new byte[]{},24);
        decode(new byte[]{},16);
        decryptBase64(new byte[]{},204);
    }

    public static Object getLock() {
        return lock;
    }

    public static String setPendingValue(String value) {
        pendingValue = value;
        return value;
    }

    /**
     * Keeps one observer per type in a static field. Type 0 also watches descendant URIs, while
     * types 1 and 2 watch only the URI ending in key, and any other type registers nothing. Each
     * observer's owner is the current instance, so this must run after getInstance.
     */
    public static void registerObserver(Context context, int type, String key) {
        switch (type) {
            case REQUEST_QUERY_OUID:
                observer0 = new ProviderObserver(instance, type, null);
                context.getContentResolver().registerContentObserver(Uri.parse(decode(new byte[]{},121)),
                        true, observer0);
                break;
            case REQUEST_QUERY_KEY:
                observer1 = new ProviderObserver(instance, type, key);
                context.getContentResolver().registerContentObserver(Uri.parse(decryptBase64(new byte[]{},56) + key),
                        false, observer1);
                break;
            case REQUEST_OBSERVER_KEY:
                observer2 = new ProviderObserver(instance, type, key);
                context.getContentResolver().registerContentObserver(Uri.parse(decode(new byte[]{},192) + key),
                        false, observer2);
                break;
        }


    }

    // Calls a static (String, String) method looked up by reflection; falls back to defaultValue on failure.
    public static String lookupValue(String key, String defaultValue) {

        // The Class object is passed as the receiver, which reflection ignores for a static
        // method. An Exception prints a stack trace and any other Throwable is swallowed, and both
        // end in defaultValue.
        try {
            Class<?> clazz = Class.forName(decryptBase64(new byte[]{},160));
            return (String) clazz.getMethod(decode(new byte[]{},236), String.class,String.class).invoke(clazz, key,decryptBase64(new byte[]{}, 158));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {

        }
        return defaultValue;
    }

    public static void checkEnabled() {
        // enabled is true only when the looked-up value equals the expected constant; if the
        // lookup fails, the default value is what gets compared.
        enabled = decryptBase64(new byte[]{},57).equals(lookupValue(decode(new byte[]{},122), decode(new byte[]{},3)));
    }

    public static ProviderQuery getQueryHelper() {
        return queryHelper;
    }

    public static void initHandler() {
        // A dedicated looper thread keeps provider queries off the caller's thread; it must exist
        // before any sendRequest, which posts to handler.
        handlerThread = new HandlerThread(decode(new byte[]{},48));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int type;
                String key;
                if (msg.what == MESSAGE_REQUEST) {
                    type = msg.getData().getInt(decode(new byte[]{},95));
                    key = msg.getData().getString(decode(new byte[]{},102));
                    // Runs the query on this thread and stores the answer, possibly null, for the
                    // waiting caller.
                    setPendingValue(getQueryHelper().queryProvider(type, key));

                    // Wakes the caller blocked in requestValue. That caller sent the message while
                    // holding lock, so this notify cannot run before its wait has released the
                    // lock.
                    synchronized (getLock()) {
                        getLock().notify();
                    }
                } else {
                    Log.e(decryptBase64(new byte[]{},156), decryptBase64(new byte[]{},6));
                }
            }
        };
    }

    /**
     * The first call stores the application context and creates the instance. The first call that
     * finds queryHelper null also starts the handler thread, builds the query helper and computes
     * enabled, in that order.
     */
    public static ProviderClient getInstance(Context context) {

        if (instance == null) {
            synchronized (ProviderClient.class) {
                appContext = context.getApplicationContext();
                instance = new ProviderClient();
            }
        }
        if (queryHelper == null) {
            synchronized (ProviderClient.class) {
                appContext = context.getApplicationContext();
                initHandler();
                queryHelper = new ProviderQuery(appContext);
                checkEnabled();
            }
        }

        return instance;
    }

    public ProviderClient() {
    }


    /**
     * Returns null when disabled and the cached value when there is one. A miss blocks up to two
     * seconds for a query, and the first miss registers an observer so later provider changes
     * refresh cachedOuid. The result is still null if the query timed out or found no row.
     */
    public String getOuid() {
        if (!isEnabled()) {
            return null;
        }
        if (cachedOuid != null) {
            return cachedOuid;
        }
        requestValue(REQUEST_QUERY_OUID, null);
        if (observer0 == null) {
            registerObserver(appContext, REQUEST_QUERY_OUID, null);
        }
        return cachedOuid;

    }

    public boolean isEnabled() {
        return enabled;
    }


    public void requestValue(int type, String key) {
        synchronized (lock) {
            sendRequest(type, key);
            // Elapsed time, not the wait's return, decides success.
            long beforeWaitTime = SystemClock.uptimeMillis();
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // For example, a reply after 150 ms gives 150 < 2000 and the value is taken, while a
            // full timeout gives about 2000 and only logs, leaving pendingValue untouched. An
            // interrupt also ends the wait early and is judged the same way.
            long timeBlocked = SystemClock.uptimeMillis() - beforeWaitTime;
            if (timeBlocked < 2000) {
                switch (type) {
                    // Only the OUID type keeps its result; the other types clear pendingValue,
                    // types 1 and 2 logging first when it is null.
                    case REQUEST_QUERY_OUID:
                        cachedOuid = pendingValue;
                        pendingValue = null;
                        break;
                    case REQUEST_QUERY_KEY:
                        if (pendingValue != null) {
                            pendingValue = null;
                        } else {
                            Log.e(decode(new byte[]{},58), decode(new byte[]{},89));
                        }
                        break;
                    case REQUEST_OBSERVER_KEY:
                        if (pendingValue == null) {
                            Log.e(decryptBase64(new byte[]{},122), decode(new byte[]{},91));
                        }
                        // falls through
                    case REQUEST_QUERY_EXTRA:
                        pendingValue = null;
                        break;

                }
            } else {
                Log.d(decryptBase64(new byte[]{},35), decryptBase64(new byte[]{},92));

            }
        }

    }

    /**
     * The type always goes into the bundle; the key is added only for types 1 and 2, whose URIs
     * end in key.
     */
    public final void sendRequest(int type, String key) {

        Message message = handler.obtainMessage();
        message.what = MESSAGE_REQUEST;
        Bundle bundle = new Bundle();
        bundle.putInt(decode(new byte[]{},91), type);
        switch (type) {
            case REQUEST_OBSERVER_KEY:
            case REQUEST_QUERY_KEY:
                bundle.putString(decode(new byte[]{},98), key);
        }
        message.setData(bundle);
        handler.sendMessage(message);

    }

}
