/*
 * Forwards each DNS event string to a reporting library that is reached only through reflection,
 * so that library is needed only at run time. init stores the Context, and the first onEvent after
 * that runs initSdk plus one more static call under a lock, then marks the collector initialized.
 * Every onEvent wraps its string in a one-entry map, builds an event object through a cached
 * constructor and passes it to a cached static report method. The reflective failures caught here
 * are logged and not rethrown.
 */
package com.vivo.httpdns.collector;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class DnsEventCollector extends BaseCollector {
    private static final String RESERVED_TAG = null;
    private static final String RESERVED_KEY = null;
    private static final String RESERVED_VALUE = null;
    private static final String RESERVED_NAME = null;
    private static final String RESERVED_TYPE = null;
    private static final String RESERVED_LABEL = null;
    private static final String RESERVED_TEXT = null;
    private static final int RESERVED_CODE = 0;
    /**
     * Set by init; while it is null, onEvent logs and returns without setting up or reporting
     * anything.
     */
    private Context context;
    /**
     * Guards the one-time setup in onEvent and also serves as the lock object for its
     * double-checked block.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Cached after the first successful lookup; if that lookup throws, it stays null and is looked
     * up again on the next event.
     */
    private Constructor<?> eventConstructor = null;
    /**
     * Cached like eventConstructor, so the report class and method are resolved once per collector
     * rather than once per event.
     */
    private Method reportMethod = null;

    // Builds the configuration object through reflection and hands it to the reporting SDK.
    private void initSdk() {
        try {
            // The configuration class is loaded by name and created with its no-argument
            // constructor; a failure at any later step jumps to the matching catch, leaving setup
            // partly applied.
            Class<?> cls = Class.forName(Base64CipherKt.decryptBase64(new byte[]{}, 18));
            Object objNewInstance = cls.newInstance();
            // Four String setters and then two int setters are called in turn on the same
            // instance, and both int setters receive 0.
            Method method = cls.getMethod(StringDecoder.decode(new byte[]{}, 155), String.class);
            method.setAccessible(true);
            method.invoke(objNewInstance, StringDecoder.decode(new byte[]{}, 53));
            Method method2 = cls.getMethod(Base64CipherKt.decryptBase64(new byte[]{}, 239), String.class);
            method2.setAccessible(true);
            method2.invoke(objNewInstance, Base64CipherKt.decryptBase64(new byte[]{}, 219));
            Method method3 = cls.getMethod(Base64CipherKt.decryptBase64(new byte[]{}, 24), String.class);
            method3.setAccessible(true);
            method3.invoke(objNewInstance, StringDecoder.decode(new byte[]{}, 31));
            Method method4 = cls.getMethod(Base64CipherKt.decryptBase64(new byte[]{}, 59), String.class);
            method4.setAccessible(true);
            method4.invoke(objNewInstance, Base64CipherKt.decryptBase64(new byte[]{}, 11));
            Method method5 = cls.getMethod(Base64CipherKt.decryptBase64(new byte[]{}, 39), Integer.TYPE);
            method5.setAccessible(true);
            method5.invoke(objNewInstance, 0);
            Method method6 = cls.getMethod(Base64CipherKt.decryptBase64(new byte[]{}, 170), Integer.TYPE);
            method6.setAccessible(true);
            method6.invoke(objNewInstance, 0);
            // This boolean setter has its own catch, so when the method is absent the error is
            // logged and the remaining setup still runs.
            try {
                Method method7 = cls.getMethod(Base64CipherKt.decryptBase64(new byte[]{}, 66), Boolean.TYPE);
                method7.setAccessible(true);
                method7.invoke(objNewInstance, false);
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 96), Base64CipherKt.decryptBase64(new byte[]{}, 102));
                }
            } catch (NoSuchMethodException e) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 229), Base64CipherKt.decryptBase64(new byte[]{}, 219) + e.getMessage());
            }
            Method method8 = cls.getMethod(StringDecoder.decode(new byte[]{}, 121));
            method8.setAccessible(true);
            Object objInvoke = method8.invoke(objNewInstance);
            Class<?> cls2 = Class.forName(StringDecoder.decode(new byte[]{}, 116));
            Class<?> cls3 = Class.forName(Base64CipherKt.decryptBase64(new byte[]{}, 66));
            cls2.getMethod(Base64CipherKt.decryptBase64(new byte[]{}, 98), String.class, cls3).invoke(null, Base64CipherKt.decryptBase64(new byte[]{}, 44), objInvoke);
            // The second static call takes the stored Context plus two strings; context cannot be
            // null here because onEvent checks it before calling initSdk.
            Method method9 = cls2.getMethod(Base64CipherKt.decryptBase64(new byte[]{}, 122), Context.class, String.class, String.class);
            method9.invoke(null, this.context, StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 33));
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 255), Base64CipherKt.decryptBase64(new byte[]{}, 176));
            }
        } catch (ClassNotFoundException e2) {
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 18) + e2.getMessage());
        } catch (IllegalAccessException e3) {
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 182), Base64CipherKt.decryptBase64(new byte[]{}, 147) + e3.getMessage());
        } catch (InstantiationException e4) {
            HttpDnsLogger.error(Base64CipherKt.decryptBase64(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 253) + e4.getMessage());
        } catch (NoSuchMethodException e5) {
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 169) + e5.getMessage());
        } catch (InvocationTargetException e6) {
            HttpDnsLogger.error(Base64CipherKt.decryptBase64(new byte[]{}, 16), Base64CipherKt.decryptBase64(new byte[]{}, 251) + e6.getMessage());
        }
    }

    /**
     * Only stores the Context; all reflective setup is deferred to the first onEvent.
     */
    @Override // com.vivo.httpdns.BaseCollector
    public void init(Context context) {
        this.context = context;
    }

    @Override // com.vivo.httpdns.BaseCollector
    public void onEvent(String str) {
        // Events that arrive before init are dropped, and initialization is not attempted for
        // them.
        if (this.context == null) {
            Log.i(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 0));
            return;
        }
        // The unlocked check skips the lock once setup is done, and the second check inside the
        // lock keeps two threads from both running setup.
        if (!this.initialized.get()) {
            synchronized (this.initialized) {
                if (!this.initialized.get()) {
                    initSdk();
                    // A further static call follows initSdk; catching Throwable here means even an
                    // Error from it does not stop the flag from being set.
                    try {
                        Class<?> cls = Class.forName(Base64CipherKt.decryptBase64(new byte[]{}, 221));
                        cls.getMethod(StringDecoder.decode(new byte[]{}, 112), String.class).invoke(null, StringDecoder.decode(new byte[]{}, 249));
                    } catch (Throwable th) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 121), Base64CipherKt.decryptBase64(new byte[]{}, 109) + th);
                        }
                    }
                    // Set even when setup failed, so setup is never retried, while later events
                    // still try to report.
                    this.initialized.set(true);
                }
            }
        }
        // The event string is the only map entry, stored under one fixed key.
        HashMap map = new HashMap();
        map.put(StringDecoder.decode(new byte[]{}, 232), str);
        try {
            // The lookup runs only while the field is null; it is not synchronized, so concurrent
            // first events may each perform it.
            if (this.eventConstructor == null) {
                this.eventConstructor = Class.forName(Base64CipherKt.decryptBase64(new byte[]{}, 59)).getConstructor(String.class, String.class, String.class, Map.class);
            }
            // The event object gets a fixed first string, two empty strings and the map.
            Object objNewInstance = this.eventConstructor.newInstance(Base64CipherKt.decryptBase64(new byte[]{}, 40), "", "", map);
            if (this.reportMethod == null) {
                Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 167));
                Class<?> cls2 = Class.forName(StringDecoder.decode(new byte[]{}, 152));
                this.reportMethod = cls.getMethod(StringDecoder.decode(new byte[]{}, 31), String.class, cls2);
            }
            // The report method is static, so the receiver is null; the event object is its second
            // argument.
            this.reportMethod.invoke(null, StringDecoder.decode(new byte[]{}, 202), objNewInstance);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(Base64CipherKt.decryptBase64(new byte[]{}, 215), Base64CipherKt.decryptBase64(new byte[]{}, 19) + str);
            }
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 133) + e);
            }
        }
    }
}
