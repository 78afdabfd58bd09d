/*
 * Chooses one DeviceIdProvider for the running device and returns its identifier; it also builds a
 * map of integer extras from a sticky broadcast. The Context constructor lower-cases
 * Build.MANUFACTURER and tests it against a chain of decoded substrings. The first match decides
 * which provider subclass is built and stored, and getId later delegates to that provider. With a
 * null context or no match the provider stays null, and getId returns an empty string. The static
 * getStickyBroadcastExtras does not use any instance state and reads AppContextHolder.context
 * instead.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.app.context.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class DeviceIdManager {

    private Context context;
    /**
     * Set only by the Context constructor. It is null after the no-arg constructor, after a null
     * context, or when no manufacturer pattern matches.
     */
    private DeviceIdProvider provider;
    /**
     * Passed to the provider's getId overload on every getId call.
     */
    private static final long timeoutMs = 150;

    /**
     * Leaves context and provider null, so getId on such an instance always returns an empty
     * string.
     */
    public DeviceIdManager() {
    }

    public DeviceIdManager(Context context) {
        this.context = context;
        // Picks a provider by matching the lower-cased manufacturer name.
        DeviceIdProvider selected;
        if (context != null) {
            // The first matching branch wins, so a manufacturer name that contains two patterns
            // gets the earlier provider. Because the check is contains, a pattern can also match
            // part of a longer name.
            String manuFacturer = Build.MANUFACTURER.toLowerCase();
            if (manuFacturer.contains(StringDecoder.decodeString(new byte[]{}, 21))) {
                selected = new OaidServiceProvider(context);
            } else if (manuFacturer.contains(StringDecoder.decodeString(new byte[]{}, 138))) {
                selected = new OemProviderBeta(context);
            } else if (manuFacturer.contains(Base64CipherKt.decryptBase64(new byte[]{}, 59))) {
                selected = new OemProviderGamma(context);
            } else if (manuFacturer.contains(Base64CipherKt.decryptBase64(new byte[]{}, 103))) {
                selected = new CursorIdProvider(context);
            } else if (manuFacturer.contains(Base64CipherKt.decryptBase64(new byte[]{}, 135))) {
                selected = new BundleIdProvider(context);
            } else if (manuFacturer.contains(Base64CipherKt.decryptBase64(new byte[]{}, 78))) {
                selected = new OemProviderZeta(context);
            } else if (manuFacturer.contains(Base64CipherKt.decryptBase64(new byte[]{}, 17))) {
                selected = new OemProviderEta(context);
            } else if (manuFacturer.contains(StringDecoder.decodeString(new byte[]{}, 112))) {
                selected = new OemProviderTheta(context);
            } else if (manuFacturer.contains(Base64CipherKt.decryptBase64(new byte[]{}, 78))) {
                selected = new ContentProviderIdReader(context);
            } else if (manuFacturer.contains(StringDecoder.decodeString(new byte[]{}, 6))) {
                selected = new ReflectiveIdReader(context);
            } else if (manuFacturer.contains(StringDecoder.decodeString(new byte[]{}, 155))) {
                selected = new ServiceBindingIdReader(context);
            } else {
                selected = null;
            }
        } else {
            selected = null;
        }
        this.provider = selected;
    }

    /**
     * Repeats the constructor's manufacturer matching with its own decoded patterns and returns a
     * new provider on each call. It returns null when there is no context or no match, and it does
     * not set the provider field.
     */
    private DeviceIdProvider selectProvider() {
        if (context == null) {
            return null;
        } else {
            String manuFacturer = Build.MANUFACTURER.toLowerCase();
            if (manuFacturer.contains(StringDecoder.decodeString(new byte[]{}, 66))) {
                return new OaidServiceProvider(context);
            } else if (manuFacturer.contains(Base64CipherKt.decryptBase64(new byte[]{}, 181))) {
                return new OemProviderBeta(context);
            } else if (manuFacturer.contains(Base64CipherKt.decryptBase64(new byte[]{}, 67))) {
                return new OemProviderGamma(context);
            } else if (manuFacturer.contains(StringDecoder.decodeString(new byte[]{}, 112))) {
                return new CursorIdProvider(context);
            } else if (manuFacturer.contains(StringDecoder.decodeString(new byte[]{}, 71))) {
                return new BundleIdProvider(context);
            } else if (manuFacturer.contains(Base64CipherKt.decryptBase64(new byte[]{}, 240))) {
                return new OemProviderZeta(context);
            } else if (manuFacturer.contains(Base64CipherKt.decryptBase64(new byte[]{}, 133))) {
                return new OemProviderEta(context);
            } else if (manuFacturer.contains(Base64CipherKt.decryptBase64(new byte[]{}, 93))) {
                return new OemProviderTheta(context);
            } else if (manuFacturer.contains(Base64CipherKt.decryptBase64(new byte[]{}, 160))) {
                return new ContentProviderIdReader(context);
            } else if (manuFacturer.contains(StringDecoder.decodeString(new byte[]{}, 62))) {
                return new ReflectiveIdReader(context);
            } else if (manuFacturer.contains(Base64CipherKt.decryptBase64(new byte[]{}, 198))) {
                return new ServiceBindingIdReader(context);
            } else {
                return null;
            }
        }
    }

    /**
     * Returns an empty map when no application context is held, when no sticky intent matches the
     * filter, or when any step throws. Otherwise it puts five values read from the intent.
     */
    public static Map<String, Integer> getStickyBroadcastExtras() {
        Map<String, Integer> infoMap = new HashMap<>();
        Context mContext = AppContextHolder.context;
        if (mContext == null) {
            return infoMap;
        }

        try {
            // A null receiver returns the current sticky broadcast without registering.
            Intent stickyIntent = mContext.registerReceiver(null,
                new IntentFilter(Base64CipherKt.decryptBase64(new byte[]{}, 104)));
            if (stickyIntent == null) {
                return infoMap;
            }
            int firstExtra = stickyIntent.getIntExtra(Base64CipherKt.decryptBase64(new byte[]{}, 12), 0);
            int secondExtra = stickyIntent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 175), 0);
            // Unlike the other four extras, this one defaults to 100 when absent, so a missing
            // value is stored as 100 rather than 0.
            int thirdExtra = stickyIntent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 128), 100);
            int fourthExtra = stickyIntent.getIntExtra(Base64CipherKt.decryptBase64(new byte[]{}, 145), 0);
            int fifthExtra = stickyIntent.getIntExtra(Base64CipherKt.decryptBase64(new byte[]{}, 42), 0);
            infoMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 148), firstExtra);
            infoMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 228), secondExtra);
            infoMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 61), thirdExtra);
            infoMap.put(StringDecoder.decodeString(new byte[]{}, 9), fourthExtra);
            infoMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 184), fifthExtra);
        } catch (Exception ignored) {
        }

        return infoMap;
    }

    /**
     * Reads the field once into a local, so the null check and the call use the same reference.
     */
    public final String getId() {
        DeviceIdProvider provider = this.provider;
        if (provider == null) {
            return "";
        } else {
            return provider.getId(timeoutMs);
        }
    }
}
