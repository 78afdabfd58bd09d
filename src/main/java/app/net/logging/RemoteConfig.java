package app.net.logging;

import android.app.Activity;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoHelper;

import app.ad.log.MmkvStore;
import app.ad.log.Logger;
import app.ads.core.sdk.EventTracker;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.dispatch.singleton.ClassSingleton;
import app.nav.Navigator;
import app.promo.config.PromoConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maintains a {@link RemoteConfig} singleton: reads the config cached in the local
 * key-value store, parses JSON config payloads, and exposes the accessors and
 * web-page helpers that depend on them. Remote fetches go through {@link EventTracker}.
 *
 * Notable logic:
 * - The cached config is read at most once per process: {@code loadFromCache()} does
 *   nothing once {@code loaded} or {@code requested} is set.
 * - {@code cachedValue} starts at {@code -1}, meaning "not resolved yet".
 * - The page helpers pass an empty last argument to the {@link Navigator} only when a
 *   remote payload was parsed and the network type is non-zero.
 */
public class RemoteConfig extends ClassSingleton {

    /** Remote status code from the most recent payload; -1 until one is parsed. */
    public int status = -1;

    /** Title from the remote payload; empty until parsed. */
    public String title = "";

    /** Default URL returned by {@link #getUrl()}; replaced from the payload. */
    public String fallbackUrl = StringDecoder.decode(new byte[]{}, 25);

    /** Default URL returned by {@link #getPrimaryUrl()}; replaced from the payload. */
    public String url = StringDecoder.decode(new byte[]{}, 102);

    /** True once a remote URL has been parsed from a payload this session. */
    public boolean hasRemote;

    /** Cached integer parsed from the payload; -1 = not resolved. */
    public int cachedValue = -1;

    /** Additional text parsed from the payload. */
    public String extraText = "";

    /** True once a received config has been saved. */
    public boolean loaded;

    /** True once the cached config has been read, to prevent duplicate cache loads. */
    public boolean requested;

    /** Interval parsed from the payload; defaults to 1. */
    public int interval = 1;

    /** Callback invoked when a remote result is delivered. */
    public interface OnResultListener {
        /**
         * Delivers a result code.
         *
         * @param result the remote status / result code
         */
        void onResult(int result);
    }

    /**
     * Gets the last remote status code, or -1 if none has been received.
     *
     * @param $this the {@link RemoteConfig} receiver
     * @return the last status code
     */
    public static int getStatus(RemoteConfig $this) {
        return $this.status;
    }

    /**
     * Returns the singleton instance of {@link RemoteConfig}, loading from cache if needed.
     *
     * @return the initialized instance
     */
    public static RemoteConfig getInstance3() {
        RemoteConfig config = (RemoteConfig) getInstance(RemoteConfig.class);
        config.loadFromCache();
        return config;
    }

    /**
     * Parses and saves the given remote config JSON payload into the receiving instance.
     *
     * @param $this the {@link RemoteConfig} receiver
     * @param json the raw JSON string to save
     */
    public static void applyConfig(RemoteConfig $this, String json) {
        $this.saveConfig(json);
    }

    /**
     * Returns the effective URL to use for web-based navigation,
     * reading from {@link PromoConfig} if a tag is set, else the stored fallback URL.
     *
     * @return the resolved URL
     */
    public String getUrl() {
        if (!TextUtils.isEmpty(PromoConfig.getInstance().getTag())) {
            return PromoConfig.getInstance().getTag();
        }
        return fallbackUrl;
    }

    /**
     * Gets the config title.
     *
     * @return the parsed title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Opens the page built from {@link #getPrimaryUrl()} via the {@link Navigator}.
     *
     * @param activity the source activity
     * @param severity the code appended to the URL
     */
    public void openPrimaryPage(Activity activity, int severity) {
        String suffix = hasRemote && DeviceInfoHelper.getNetworkType() != 0
                ? "" : StringDecoder.decode(new byte[]{}, 35);
        String resolvedUrl = getPrimaryUrl() + StringDecoder.decode(new byte[]{}, 125) + severity
                + Base64CipherKt.decryptBase64(new byte[]{}, 254)
                + DeviceInfoHelper.getAppLabel()
                + StringDecoder.decode(new byte[]{}, 68)
                + DeviceInfoHelper.getDeviceSource();
        Navigator.shared().openWebPage(activity, resolvedUrl,
                StringDecoder.decode(new byte[]{}, 133), suffix);
    }

    /**
     * Opens the page built from {@link #getChannel()} via the {@link Navigator}.
     *
     * @param activity the source activity
     * @param severity the code appended to the URL
     */
    public void openSecondaryPage(Activity activity, int severity) {
        String resolvedUrl = getChannel()
                + Base64CipherKt.decryptBase64(new byte[]{}, 61) + severity
                + StringDecoder.decode(new byte[]{}, 176)
                + DeviceInfoHelper.getAppLabel()
                + Base64CipherKt.decryptBase64(new byte[]{}, 216) + severity
                + Base64CipherKt.decryptBase64(new byte[]{}, 218)
                + DeviceInfoHelper.getDeviceSource();
        Navigator.shared().openWebPage(activity, resolvedUrl,
                Base64CipherKt.decryptBase64(new byte[]{}, 41), "");
    }

    /**
     * Returns the {@link PromoConfig} caption if one is set,
     * otherwise the URL from the payload or its default.
     *
     * @return the resolved URL
     */
    public String getPrimaryUrl() {
        if (!TextUtils.isEmpty(PromoConfig.getInstance().getCaption())) {
            return PromoConfig.getInstance().getCaption();
        }
        return url;
    }

    /**
     * Gets the supplementary text parsed from the remote payload.
     *
     * @return the extra descriptor text
     */
    public String getExtraText() {
        return extraText;
    }

    /**
     * Opens the page built from {@link #getUrl()} via the {@link Navigator}.
     *
     * @param activity the source activity
     * @param severity the code appended to the URL
     */
    public void openFallbackPage(Activity activity, int severity) {
        String suffix = hasRemote && DeviceInfoHelper.getNetworkType() != 0
                ? "" : StringDecoder.decode(new byte[]{}, 34);
        String resolvedUrl = getUrl()
                + StringDecoder.decode(new byte[]{}, 236) + severity
                + StringDecoder.decode(new byte[]{}, 187)
                + DeviceInfoHelper.getAppLabel()
                + StringDecoder.decode(new byte[]{}, 244) + severity
                + StringDecoder.decode(new byte[]{}, 12)
                + DeviceInfoHelper.getDeviceSource();
        Navigator.shared().openWebPage(activity, resolvedUrl,
                Base64CipherKt.decryptBase64(new byte[]{}, 141), suffix);
    }

    /**
     * Saves raw JSON config, parses it, and marks the config as loaded.
     *
     * @param json the raw JSON string from the network response
     */
    public final void saveConfig(String json) {
        if (TextUtils.isEmpty(json)) return;
        loaded = true;
        MmkvStore.getMMKV().putString(
                StringDecoder.decode(new byte[]{}, 137), json);
        parseConfig(json);
    }

    /**
     * Loads config from the local key-value cache once, parsing the stored JSON string.
     * Guarded by {@code loaded} and {@code requested} flags to prevent duplicate loads.
     */
    public final void loadFromCache() {
        if (!loaded && !requested) {
            requested = true;
            parseConfig(MmkvStore.getString(
                    Base64CipherKt.decryptBase64(new byte[]{}, 191), ""));
        }
    }

    /**
     * Gets the interval parsed from the remote payload.
     *
     * @return the interval value (defaults to 1 until parsed)
     */
    public int getInterval() {
        return interval;
    }

    /**
     * Gets the cached integer parsed from the payload. While unresolved, it is read
     * from {@link PromoConfig}, or set to 2 when the value there is empty.
     *
     * @return the cached value
     */
    public int getCachedValue() {
        if (cachedValue == -1) {
            cachedValue = !TextUtils.isEmpty(PromoConfig.getInstance().getConfigValue(
                    StringDecoder.decode(new byte[]{}, 137)))
                    ? Integer.parseInt(PromoConfig.getInstance().getConfigValue(
                            Base64CipherKt.decryptBase64(new byte[]{}, 7))) : 2;
        }
        return cachedValue;
    }

    /**
     * Logs and parses a JSON config payload string and populates all parsed fields
     * (status, title, url, fallbackUrl, interval, cachedValue, extraText).
     *
     * @param json the JSON string to parse
     */
    public final void parseConfig(String json) {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 84),
                Base64CipherKt.decryptBase64(new byte[]{}, 93) + json);
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has(StringDecoder.decode(new byte[]{}, 193))) {
                fallbackUrl = obj.getString(
                        Base64CipherKt.decryptBase64(new byte[]{}, 157));
                hasRemote = true;
            }
            if (obj.has(Base64CipherKt.decryptBase64(new byte[]{}, 253))) {
                url = obj.getString(Base64CipherKt.decryptBase64(new byte[]{}, 230));
                hasRemote = true;
            }
            if (obj.has(StringDecoder.decode(new byte[]{}, 92))) {
                status = Integer.parseInt(obj.getString(
                        StringDecoder.decode(new byte[]{}, 70)));
            }
            if (obj.has(StringDecoder.decode(new byte[]{}, 149))) {
                title = obj.getString(Base64CipherKt.decryptBase64(new byte[]{}, 178));
            }
            if (obj.has(StringDecoder.decode(new byte[]{}, 38))) {
                interval = obj.getInt(StringDecoder.decode(new byte[]{}, 100));
            }
            if (obj.has(Base64CipherKt.decryptBase64(new byte[]{}, 192))) {
                obj.getInt(StringDecoder.decode(new byte[]{}, 0)); // read but not stored
            }
            cachedValue = 0;
            extraText = "";
            if (obj.has(Base64CipherKt.decryptBase64(new byte[]{}, 233))) {
                cachedValue = obj.getInt(StringDecoder.decode(new byte[]{}, 131));
            }
            if (obj.has(StringDecoder.decode(new byte[]{}, 91))) {
                extraText = obj.getString(StringDecoder.decode(new byte[]{}, 252));
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether a received config has been saved.
     *
     * @return {@code true} if loaded, {@code false} otherwise
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Fetches the remote config asynchronously via {@link EventTracker}.
     * <p>
     * If a callback is provided and a remote status is already known,
     * returns the last known status immediately.
     * If no config has been saved yet, it starts a remote fetch, saves the result,
     * and reports the status if none was known when the result arrived.
     *
     * @param cb optional callback to receive the result, or {@code null}
     */
    public void fetch(OnResultListener cb) {
        if (status != -1 && cb != null) {
            cb.onResult(status);
        }
        if (!loaded) {
            String signed = DeviceInfoHelper.callSignedApi(
                    Base64CipherKt.decryptBase64(new byte[]{}, 238),
                    StringDecoder.decode(new byte[]{}, 222));
            String uuid = signed.substring(
                    signed.indexOf(StringDecoder.decode(new byte[]{}, 17)) + 2,
                    signed.indexOf(StringDecoder.decode(new byte[]{}, 245)) - 1);
            String context = signed + StringDecoder.decode(new byte[]{}, 212)
                    + DeviceInfoHelper.getAppName()
                    + Base64CipherKt.decryptBase64(new byte[]{}, 62)
                    + DeviceInfoHelper.getDeviceSource()
                    + StringDecoder.decode(new byte[]{}, 147)
                    + DeviceInfoHelper.getAppId()
                    + StringDecoder.decode(new byte[]{}, 47)
                    + PromoConfig.getInstance().getLayoutMode()
                    + StringDecoder.decode(new byte[]{}, 194) + uuid;
            EventTracker.fetchAsync(context, new EventTracker.ResultCallback() {
                @Override
                public void onResult(String body) {
                    boolean wasUnset = status == -1;
                    saveConfig(body);
                    OnResultListener strongListener = cb;
                    if (strongListener != null && wasUnset) {
                        strongListener.onResult(status);
                    }
                }
            });
        }
    }

    /**
     * Gets the current channel from {@link PromoConfig}, or a default.
     *
     * @return the channel string
     */
    public String getChannel() {
        if (!TextUtils.isEmpty(PromoConfig.getInstance().getPromoText())) {
            return PromoConfig.getInstance().getPromoText();
        }
        return Base64CipherKt.decryptBase64(new byte[]{}, 13);
    }

    /**
     * Gets the last integer status code from a remote payload,
     * or -1 if none has been received yet.
     *
     * @return the raw integer status code
     */
    public int getResultCode() {
        return status;
    }

}
