/*
 * Coordinates app-open and in-app ad requests. An activity lifecycle callback counts visible
 * activities whose names match no configured keyword, and when that count falls back to zero it
 * arms a flag that the next resume turns into an ad request. Requests go through requestAd, which
 * rejects some devices, builds a request string from the ad configuration or from
 * ConfigValueReader, parses it into AdItem objects and saves the first one. Result callbacks for
 * load, open, click, error and status then fan out to the first AdViewHandler whose key matches
 * the item, to registered AdEventListeners and to AdViewManager. onApplicationCreated loads the
 * keyword config before registering the callback, because the keywords decide which activities are
 * counted.
 */
package ad.open.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.deviceinfo.DeviceInfoHelper;
import com.jh.hlzj.vivo.R;
import com.adsdk.ConfigValueReader;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cache.ImageCacheLoader;
import app.ads.core.view.AdResponse;
import app.services.registry.ServiceLocator;
import app.services.registry.api.AdConfig;
import app.services.registry.api.LifecycleModule;
import app.dispatch.singleton.ClassSingleton;
import app.ad.log.AssetReader;
import app.ad.log.Logger;
import app.ad.log.MainHandler;
import app.ad.log.StringCodec;
import app.ad.util.AdViewUtil;
import app.sdk.core.platform.launch.OpenAdNotifier;
import app.facade.ConfigFacade;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtained as a per-class singleton through getManager. All fields are public and are used by the
 * lifecycle callbacks, the result callbacks and posted runnables; the only synchronized access is
 * the block in dispatchDelayed.
 */
public class OpenAdManager extends ClassSingleton implements LifecycleModule {
    /**
     * The stop handler arms needShowOnResume only while this is false.
     */
    public boolean isReady;
    /**
     * Tip layout that showDownloadTip adds over the current activity; dismissTipView removes
     * whichever view was stored last.
     */
    public View tipView;
    /**
     * Registered view handlers. Most callbacks notify only the first handler whose key matches the
     * item, while dispatchDelayed notifies every handler with a matching tag.
     */
    public final ArrayList<AdViewHandler> adViews = new ArrayList<>();
    /**
     * Activity-name keywords from the asset config. This is null until loadConfig parses one, and
     * while it is null every activity is counted toward activeCount.
     */
    public JSONArray keywords = null;
    public List<AdEventListener> eventListeners = new ArrayList<>();
    public List<AdStatusListener> statusListeners = new ArrayList<>();
    /**
     * Number of started, counted activities not yet stopped. The stop handler checks that it is
     * positive before decrementing, so it does not go below zero there.
     */
    public int activeCount = 0;
    /**
     * Becomes true at a resume check once 15 seconds have passed since startTime, and this class
     * does not clear it afterwards.
     */
    public boolean isTimeout = false;
    /**
     * Set by init; checkOpenAd fills it with the current time if it is still zero.
     */
    public long startTime = 0L;
    /**
     * Armed when the last counted activity stops and consumed by checkOpenAd on the next resume.
     * It is cleared instead if a counted activity is created, or if an activity is destroyed while
     * none are counted.
     */
    public boolean needShowOnResume = false;
    /**
     * Ads shown that need a retry and are not yet closed. showDownloadTip increments it and
     * handleAdStatus decrements it on close; while it is positive, the stop handler does not arm
     * the resume ad.
     */
    public int retryCount = 0;

    public OpenAdManager() {
        new HashMap<>();
    }

    /**
     * Returns the instance held by ClassSingleton for this class, so every caller shares the
     * fields above.
     */
    public static OpenAdManager getManager() {
        return (OpenAdManager) ClassSingleton.getInstance(OpenAdManager.class);
    }

    /**
     * Forwards to AdManager, loads the keyword config, then registers the callback. The keyword
     * list must be in place first because every callback below filters activity names through
     * isKeywordBlocked.
     */
    public void onApplicationCreated(Application application) {
        AdManager.getInstance().applicationOnCreate(application);
        this.loadConfig(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                // Creating a counted activity drops a pending resume ad, so the following resume
                // check finds the flag cleared and shows nothing.
                if (!isKeywordBlocked(activity.getLocalClassName()) && needShowOnResume) {
                    needShowOnResume = false;
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // isKeywordBlocked returns true for names that match no keyword, so only those
                // activities are counted.
                if (isKeywordBlocked(activity.getLocalClassName())) {
                    ++activeCount;
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Example: starting two counted activities gives activeCount 2. Stopping both
                // brings it to 0, and with no retry pending and isReady false, the next resume
                // runs the open-ad check.
                if (activeCount > 0 && isKeywordBlocked(activity.getLocalClassName())) {
                    --activeCount;
                    if (activeCount == 0 && retryCount == 0 && !isReady)
                        needShowOnResume = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Destroying any activity while no counted activity is started cancels the pending
                // resume ad.
                if (activeCount == 0)
                    needShowOnResume = false;
            }
        });
    }

    /**
     * Shows the item through AdViewManager, tells the first matching handler that display started,
     * and counts the item if it needs a retry. For two item types with a non-empty field, it also
     * overlays a tip text on the current activity.
     */
    public void showDownloadTip(AdItem item) {
        AdViewManager.getManager().showAd(item);
        for (AdViewHandler handler : this.adViews) {
            if (handler != null && item.matchesKey(handler.getKey())) {
                handler.onShowStart();
                break;
            }
        }

        // Paired with the decrement on close in handleAdStatus.
        if (item != null && item.needsRetry()) {
            ++this.retryCount;
        }

        if (item != null && !TextUtils.isEmpty(item.getField(Base64CipherKt.decryptBase64(new byte[]{}, 152)))) {
            String type = item.getType();
            if (type.equals(StringDecoder.decode(new byte[]{}, 111))
                    || type.equals(Base64CipherKt.decryptBase64(new byte[]{}, 113))) {
                // Prefers the activity found by reflection and falls back to the top activity
                // tracked by the core SDK manager; if both are null, no tip is shown.
                Activity activity = this.getCurrentActivity();
                if (activity == null) {
                    activity = app.ads.core.sdk.AdManager.getInstance().getTopActivity();
                }
                String message = Base64CipherKt.decryptBase64(new byte[]{}, 62) + activity;
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 251), message);
                if (activity == null) {
                    return;
                }
                // -1 is MATCH_PARENT for both dimensions, so the tip layout covers the whole
                // content area.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                this.tipView = activity.getLayoutInflater().inflate(R.layout.l0i, null);
                TextView tipText = this.tipView.findViewById(R.id.tv_tip);
                // The tip is added on top of the existing content rather than replacing it, and
                // dismissTipView later removes it by reference through tipView.
                activity.addContentView(this.tipView, params);
                tipText.setText(item.getField(StringDecoder.decode(new byte[]{}, 32)));
            }
        }
    }

    /**
     * Runs on every resume forwarded through onActivityResumed, but acts only when the stop
     * handler armed needShowOnResume. It clears the flag first, so one trip to the background
     * yields at most one attempt.
     */
    public void checkOpenAd() {
        String message = Base64CipherKt.decryptBase64(new byte[]{}, 9) + this.needShowOnResume;
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 225), message);
        if (this.needShowOnResume) {
            this.needShowOnResume = false;
            if (!this.isTimeout) {
                // startTime is still zero here when init was not called.
                if (this.startTime == 0L) {
                    this.startTime = System.currentTimeMillis();
                }

                // Example: with init at t=0 ms, a resume at t=10000 leaves isTimeout false and a
                // resume at t=20000 sets it. A startTime in the future, as after the clock is
                // moved back, also counts as expired.
                if (System.currentTimeMillis() - this.startTime >= 15000L || this.startTime > System.currentTimeMillis()) {
                    this.isTimeout = true;
                }
            }

            String timeoutMessage = StringDecoder.decode(new byte[]{}, 53) + this.isTimeout;
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 52), timeoutMessage);
            // All three checks must pass: the 15-second window has ended, isAdAvailable accepts
            // the key, and ConfigValueReader reports the open ad as enabled.
            if (this.isTimeout && this.isAdAvailable(Base64CipherKt.decryptBase64(new byte[]{}, 229))
                    && ConfigValueReader.isOpenAdEnabled()) {
                this.showAd(Base64CipherKt.decryptBase64(new byte[]{}, 192));
                // Called whether or not showAd returned true.
                this.notifyAdClosed();
            }
        }
    }

    /**
     * LifecycleModule hook, separate from the callback registered above; it only forwards to
     * AdManager.
     */
    public void onActivityCreated(Activity activity) {
        AdManager.getInstance().activityOnCreate(activity);
    }

    /**
     * Forwards first and then runs the open-ad check, so the resume ad is evaluated after
     * AdManager has seen the activity.
     */
    public void onActivityResumed(Activity activity) {
        AdManager.getInstance().activityOnResume(activity);
        checkOpenAd();
    }

    /**
     * A plain request with all four numeric parameters set to zero.
     */
    public boolean showAd(String key) {
        return this.requestAd(key, 0, 0, 0, 0);
    }

    /**
     * Removes the tip view only when the type matches one of two values; other types leave it on
     * screen.
     */
    public void dismissTipView(String type) {
        if (type.equals(StringDecoder.decode(new byte[]{}, 167)) || type.equals(StringDecoder.decode(new byte[]{}, 98))) {
            AdViewUtil.removeView(this.tipView);
        }
    }

    /**
     * Builds an asset path from a prefix made of one default setting plus a fixed string, followed
     * by a second default setting. It then reads and decodes that asset and takes the keyword
     * array from the resulting JSON.
     */
    public final void loadConfig(Context context) {
        String prefix = ConfigFacade.getInstance().getDefaultSetting(StringDecoder.decode(new byte[]{}, 222))
                + StringDecoder.decode(new byte[]{}, 205);
        String content = AssetReader.readAssetText(prefix
                + ConfigFacade.getInstance().getDefaultSetting(Base64CipherKt.decryptBase64(new byte[]{}, 97)), context);
        String message = Base64CipherKt.decryptBase64(new byte[]{}, 226) + content;
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 20), message);

        // A missing or empty asset leaves keywords unchanged, so all activities stay counted.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String decoded = StringCodec.decode(content);
        String tag = StringDecoder.decode(new byte[]{}, 88);
        try {
            Logger.logInfo(tag, Base64CipherKt.decryptBase64(new byte[]{}, 43) + decoded);
            // A parse error is printed and caught below, and keywords keep their previous value.
            JSONObject object = new JSONObject(decoded);
            if (object.has(Base64CipherKt.decryptBase64(new byte[]{}, 76))) {
                this.keywords = object.getJSONArray(StringDecoder.decode(new byte[]{}, 93));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Returns false when the name matches one of the configured keywords.
    public final boolean isKeywordBlocked(String name) {
        String message = Base64CipherKt.decryptBase64(new byte[]{}, 6) + name;
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 89), message);
        // An empty name or no loaded keywords means no match, so the method returns true.
        if (!TextUtils.isEmpty(name) && this.keywords != null) {
            for (int i = 0; i < this.keywords.length(); ++i) {
                try {
                    // The match runs both ways after lowercasing: a keyword inside the name, or
                    // the name inside a keyword. Example: the name ui.GameActivity and the keyword
                    // gameactivity match, so false is returned. Empty keywords are skipped, and an
                    // unreadable entry is printed and skipped.
                    name = name.toLowerCase();
                    String keyword = this.keywords.getString(i).toLowerCase();
                    if (!TextUtils.isEmpty(keyword) && (name.contains(keyword) || keyword.contains(name))) {
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    // Walks the tracked records via reflection and returns the activity of the first one whose flag is false.
    public Activity getCurrentActivity() {
        // The class, method and field names are resolved at run time; the static method supplies
        // the instance whose map field holds the records.
        try {
            Class<?> targetClass = Class.forName(Base64CipherKt.decryptBase64(new byte[]{}, 252));
            String methodName = StringDecoder.decode(new byte[]{}, 96);
            Object instance = targetClass.getMethod(methodName).invoke(null);
            Field recordsField = targetClass.getDeclaredField(Base64CipherKt.decryptBase64(new byte[]{}, 211));
            recordsField.setAccessible(true);
            // Returns the first record in the map's iteration order whose flag is false, so when
            // several such records exist, the choice follows that order.
            for (Object record : ((Map) recordsField.get(instance)).values()) {
                Class<?> recordClass = record.getClass();
                Field flagField = recordClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 187));
                flagField.setAccessible(true);
                if (!flagField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField(Base64CipherKt.decryptBase64(new byte[]{}, 195));
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
            // Also null when no record in the map has its flag false.
            return null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException | NoSuchFieldException e) {
            // Any of the listed reflection failures yields null, and showDownloadTip then uses its
            // fallback activity.
            e.printStackTrace();
            return null;
        }
    }

    public void onActivityPaused(Activity activity) {
        AdManager.getInstance().activityOnPause(activity);
    }

    /**
     * When checkEmulatorRisk returns 0, the key is rejected outright; otherwise ConfigValueReader
     * decides whether the key is allowed.
     */
    public boolean isAdAvailable(String key) {
        if (DeviceInfoHelper.checkEmulatorRisk() == 0) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 100));
            return false;
        } else {
            return ConfigValueReader.isAllowedKey(key);
        }
    }

    /**
     * The second parameter is always passed as 0. Example: showAdWithParams(k, 5, 7, 9) calls
     * requestAd(k, 5, 0, 7, 9).
     */
    public boolean showAdWithParams(String key, int first, int third, int fourth) {
        return this.requestAd(key, first, 0, third, fourth);
    }

    public void setEventListener(AdEventListener listener) {
        this.addEventListener(listener);
    }

    /**
     * The startTime set here opens the 15-second window that checkOpenAd waits out before any
     * resume ad.
     */
    public void init(Context context) {
        this.startTime = System.currentTimeMillis();
        ConfigValueReader.initialize();
    }

    /**
     * Returns true when a request produced an ad item that was saved, or when the key contains a
     * marker that only resets a flag. It returns false for rejected devices, empty requests or no
     * parsed item.
     */
    public boolean requestAd(String key, int first, int second, int third, int fourth) {
        String message = Base64CipherKt.decryptBase64(new byte[]{}, 94) + key;
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 196), message);
        // Checks run in this order before any config is read: emulator risk for every key, then a
        // root result for two specific keys, then the reset marker.
        if (DeviceInfoHelper.checkEmulatorRisk() == 0) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 84), Base64CipherKt.decryptBase64(new byte[]{}, 156));
            return false;
        }
        if (DeviceInfoHelper.checkRootState() != 0 && (TextUtils.equals(key, Base64CipherKt.decryptBase64(new byte[]{}, 0))
                || TextUtils.equals(key, StringDecoder.decode(new byte[]{}, 44)))) {
            Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 133));
            return false;
        }
        // A key containing this marker resets a flag in ConfigValueReader and counts as success
        // without building a request.
        if (key.contains(StringDecoder.decode(new byte[]{}, 247))) {
            ConfigValueReader.resetFlag();
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 225), Base64CipherKt.decryptBase64(new byte[]{}, 227));
            return true;
        }

        // With a configuration service present, the request JSON and two validity results come
        // from it. Without one, both results are false and ConfigValueReader builds the request
        // instead.
        AdConfig adConfig = ServiceLocator.adConfig;
        JSONObject configJson;
        boolean configChecked;
        boolean configValid;
        if (adConfig != null) {
            boolean useCache = adConfig.shouldUseCache(key);
            String config = ConfigValueReader.getAdConfig(key);
            configJson = ServiceLocator.adConfig.buildConfigJson(config, useCache);
            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 13), configJson != null ? configJson.toString() : "");
            // checkAdConfig receives the JSON text, or an empty string when no JSON was built.
            configChecked = ConfigValueReader.checkAdConfig(key, configJson != null ? configJson.toString() : "");
            configValid = ServiceLocator.adConfig.checkConfigValid(useCache, key, config);
            String checkMessage = StringDecoder.decode(new byte[]{}, 163) + configChecked
                    + Base64CipherKt.decryptBase64(new byte[]{}, 24) + configValid;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 62), checkMessage);
        } else {
            configJson = null;
            configValid = false;
            configChecked = false;
        }

        String request;
        if (configJson != null) {
            try {
                // The key and the four numbers are written into the JSON, plus one field whose
                // value is fixed for one key and otherwise depends on both checks passing.
                configJson.put(Base64CipherKt.decryptBase64(new byte[]{-27, -118, -7, -112, -28, -115, -30, -116, -62, -93, -50, -85}, 149), key);
                configJson.put(StringDecoder.decode(new byte[]{}, 154), first);
                configJson.put(Base64CipherKt.decryptBase64(new byte[]{}, 45), second);
                configJson.put(StringDecoder.decode(new byte[]{}, 82), third);
                configJson.put(Base64CipherKt.decryptBase64(new byte[]{}, 47), fourth);
                if (key.equals(Base64CipherKt.decryptBase64(new byte[]{-53, -81, -60, -101, -10, -123, -30, -67, -59, -10, -87, -58, -77, -57}, 184))) {
                    configJson.put(Base64CipherKt.decryptBase64(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 103));
                } else {
                    configJson.put(Base64CipherKt.decryptBase64(new byte[]{}, 207), configChecked && configValid
                            ? StringDecoder.decode(new byte[]{}, 172)
                            : Base64CipherKt.decryptBase64(new byte[]{}, 13));
                }
                // Any exception while filling or encoding the JSON yields an empty request, which
                // leads to the false return below.
                request = ConfigValueReader.encodeConfig(configJson.toString());
            } catch (Exception e) {
                request = "";
            }
        } else {
            try {
                request = ConfigValueReader.buildAdRequest(key, first, second, third, fourth, 0);
            } catch (Exception e) {
                request = "";
            }
        }

        // Only the first parsed item is used, and the request string is attached to it as an
        // extra.
        if (request != null && request.length() > 0) {
            List<AdItem> items = AdManager.getInstance().parseAds(request);
            AdItem item;
            if (items != null && items.size() >= 1) {
                item = items.get(0);
                item.putExtra(StringDecoder.decode(new byte[]{}, 169), request);
            } else {
                item = null;
            }

            if (item != null) {
                String idMessage = Base64CipherKt.decryptBase64(new byte[]{}, 39) + item.getId();
                Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 220), idMessage);
                // For two item types, or for one key, the event is reported and the four numbers
                // are copied onto the item as strings.
                if (StringDecoder.decode(new byte[]{}, 72).equals(item.getType())
                        || StringDecoder.decode(new byte[]{}, 89).equals(item.getType())
                        || key.equals(Base64CipherKt.decryptBase64(new byte[]{}, 38))) {
                    this.reportAdEvent(key);
                    Log.i(StringDecoder.decode(new byte[]{}, 195), Base64CipherKt.decryptBase64(new byte[]{}, 36));
                    item.putExtra(Base64CipherKt.decryptBase64(new byte[]{}, 202), "" + first);
                    item.putExtra(Base64CipherKt.decryptBase64(new byte[]{}, 188), "" + second);
                    item.putExtra(Base64CipherKt.decryptBase64(new byte[]{}, 41), "" + third);
                    item.putExtra(StringDecoder.decode(new byte[]{}, 183), "" + fourth);
                }

                // normalize runs before the position is read, so the check below sees the
                // normalized value. A matching position gets the four numbers again under other
                // extra names.
                item.normalize();
                if (item.getPosition().equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 196))) {
                    item.putExtra(Base64CipherKt.decryptBase64(new byte[]{}, 234), String.valueOf(first));
                    item.putExtra(StringDecoder.decode(new byte[]{}, 190), String.valueOf(second));
                    item.putExtra(StringDecoder.decode(new byte[]{}, 219), String.valueOf(third));
                    item.putExtra(StringDecoder.decode(new byte[]{}, 211), String.valueOf(fourth));
                }

                // The item is stored under the record key that AdManager derives from it, and only
                // then does the method report success.
                AdManager.getInstance().saveAdRecord(item, AdManager.getInstance().getAdRecordKey(item));
                return true;
            }
        }

        String failMessage = Base64CipherKt.decryptBase64(new byte[]{}, 230) + key + Base64CipherKt.decryptBase64(new byte[]{}, 115);
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 5), failMessage);
        return false;
    }

    public void onActivityDestroyed(Activity activity) {
        AdManager.getInstance().activityOnDestroy(activity);
    }

    /**
     * A null item is ignored. Otherwise the click is reported by id and passed to every event
     * listener, the first matching handler and AdViewManager, and handleDownloadAd may then
     * schedule a follow-up request.
     */
    public void onAdClicked(AdItem item) {
        if (item != null) {
            ConfigValueReader.reportClick(item.getId());
            if (this.eventListeners.size() > 0) {
                for (AdEventListener listener : this.eventListeners) {
                    listener.onClicked(item);
                }
            }

            for (AdViewHandler handler : this.adViews) {
                if (handler != null && item.matchesKey(handler.getKey())) {
                    handler.onClick();
                    break;
                }
            }

            AdViewManager.getManager().notifyClicked(item);
            this.handleDownloadAd(item);
        }
    }

    /**
     * Only the first handler whose key matches gets the failure metadata, while AdViewManager is
     * told in every case.
     */
    public void onAdError(AdItem item, AdMetadata metadata) {
        for (AdViewHandler handler : this.adViews) {
            if (handler != null && item.matchesKey(handler.getKey())) {
                handler.onFailed(metadata);
                break;
            }
        }
        AdViewManager.getManager().notifyLoadFailed(item);
    }

    /**
     * The image load sits inside the listener loop, so it runs once for each registered listener;
     * with no listeners, neither step runs.
     */
    public void notifyNativeLoaded(AdItem item) {
        if (this.eventListeners.size() > 0) {
            for (AdEventListener listener : this.eventListeners) {
                listener.onNativeLoaded(item);
                if (item != null) {
                    ImageCacheLoader.loadImageInto(item);
                }
            }
        }
    }

    /**
     * Reports the IDLE status to every listener, whatever the item's own status is.
     */
    public void notifyIdleStatus(AdItem item) {
        for (AdEventListener listener : this.eventListeners) {
            listener.onStatusChanged(item, AdItem.IDLE);
        }
    }

    /**
     * Every listener first sees the item's current status. Then CLOSED and REMOVED each trigger
     * their own AdViewManager call and handler notification, and any other status stops after the
     * log.
     */
    public void handleAdStatus(AdItem item) {
        if (this.eventListeners.size() > 0) {
            for (AdEventListener listener : this.eventListeners) {
                listener.onStatusChanged(item, item.getStatus());
            }
        }

        String message = StringDecoder.decode(new byte[]{}, 99) + item.getStatus();
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 29), message);

        if (item.getStatus() == AdItem.CLOSED) {
            // Undoes the increment from showDownloadTip; the positive check keeps retryCount from
            // going below zero.
            if (item.needsRetry() && this.retryCount > 0) {
                --this.retryCount;
            }

            AdViewManager.getManager().closeAd(item);
            for (AdViewHandler handler : this.adViews) {
                if (handler != null && item.matchesKey(handler.getKey())) {
                    handler.onHidden();
                    break;
                }
            }
            return;
        }
        // Unlike the other branches, REMOVED matches handlers by tag rather than by key.
        if (item.getStatus() == AdItem.REMOVED) {
            AdViewManager.getManager().hideAd(item);
            for (AdViewHandler handler : this.adViews) {
                if (handler != null && item.getTag() == handler.getTag()) {
                    handler.onAdStatus(item);
                    break;
                }
            }
        }
    }

    /**
     * Records the open using the ordinal of the OPEN constant and updates the view state. It then
     * tells the first matching handler and every listener (with null metadata), and for two item
     * types signals OpenAdNotifier.
     */
    public void onAdOpenResult(AdItem item) {
        ConfigValueReader.recordAdStatus(item.getId(), CleanDialog.OPEN.ordinal());
        AdViewManager.getManager().updateAd(item, null);
        for (AdViewHandler handler : this.adViews) {
            if (handler != null && item.matchesKey(handler.getKey())) {
                handler.onOpened();
                break;
            }
        }

        for (AdEventListener listener : this.eventListeners) {
            listener.onOpenResult(item, CleanDialog.OPEN, null);
        }

        String type = item.getType();
        if (type.equals(StringDecoder.decode(new byte[]{}, 87)) || type.equals(Base64CipherKt.decryptBase64(new byte[]{}, 92))) {
            OpenAdNotifier.notifyOpened();
        }
    }

    public void onAttachBaseContext(Application application, Context context) {
        AdManager.getInstance().applicationAttachBaseContext(application, context);
    }

    public void reportAdLoaded(AdItem item) {
        AdManager.getInstance().trackLoaded(item);
    }

    public void notifyAdClosed() {
        ConfigValueReader.notifyClosed();
    }

    /**
     * Status codes: 0 is loading, 1 is shown, 2 is open succeeded and 3 is open failed, with the
     * code passed on; any other value calls nothing. Example: notifyStatusListeners(3, 7) calls
     * onAdOpenFail(7) on each listener.
     */
    public void notifyStatusListeners(int status, int code) {
        if (this.statusListeners != null) {
            for (AdStatusListener listener : this.statusListeners) {
                switch (status) {
                    case 0:
                        listener.onAdLoading();
                        break;
                    case 1:
                        listener.onAdShow();
                        break;
                    case 2:
                        listener.onAdOpenSuccess();
                        break;
                    case 3:
                        listener.onAdOpenFail(code);
                }
            }
        }
    }

    public void reportAdEvent(String key) {
        ConfigValueReader.reportEvent(key);
    }

    /**
     * Runs after a click. For one position, and for any type except one, it derives a target key
     * from the content and, if isAdAvailable accepts that key, requests it 1.5 seconds later on
     * the main handler.
     */
    public final void handleDownloadAd(final AdItem item) {
        if (TextUtils.equals(item.getPosition(), Base64CipherKt.decryptBase64(new byte[]{}, 43))
                && !TextUtils.equals(item.getType(), StringDecoder.decode(new byte[]{}, 194))) {
            String content = item.getContent();
            Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 167) + item.getCode(),
                    Base64CipherKt.decryptBase64(new byte[]{}, 201) + content);
            // The suffix is appended only when the content is non-empty and lacks a marker, so
            // content that already has the marker is used unchanged.
            StringBuilder builder = new StringBuilder(content);
            if (!TextUtils.isEmpty(content) && !content.contains(StringDecoder.decode(new byte[]{}, 177))) {
                builder.append(StringDecoder.decode(new byte[]{}, 80));
            }

            final String target = builder.toString();
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 15) + item.getCode(),
                    Base64CipherKt.decryptBase64(new byte[]{}, 209) + target);
            if (this.isAdAvailable(target)) {
                Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 80) + item.getCode(),
                        Base64CipherKt.decryptBase64(new byte[]{}, 55) + content + StringDecoder.decode(new byte[]{}, 4));
                // The event is reported for the original content, while the delayed request uses
                // the derived target.
                this.reportAdEvent(content);
                // target is a final string fixed at this click, so the delayed request uses that
                // value even if the item's content changes before the runnable runs.
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 208) + item.getCode(),
                                Base64CipherKt.decryptBase64(new byte[]{}, 247) + target + StringDecoder.decode(new byte[]{}, 84));
                        OpenAdManager.this.showAd(target);
                    }
                }, 1500L);
            } else {
                Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 29) + item.getCode(),
                        StringDecoder.decode(new byte[]{}, 39) + target + Base64CipherKt.decryptBase64(new byte[]{}, 237));
            }
        }
    }

    /**
     * Hands a loaded response to AdManager for display after attaching the value as an extra on
     * its item. The container passes view placement, the activity and the parent view group back
     * to AdManager.
     */
    public void showAdFromLoader(AdResponse response, String value) {
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 144));
        if (response != null && response.getItem() != null) {
            AdItem item = response.getItem();
            String message = StringDecoder.decode(new byte[]{}, 244) + item;
            Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 231), message);
            item.putExtra(StringDecoder.decode(new byte[]{}, 212), value);
            AdManager.getInstance().showAdView(response, new AdContainer() {
                @Override
                public void addADView(View view, String name) {
                    AdManager.getInstance().addAdView(view, name);
                }

                @Override
                public Activity getActivity() {
                    return AdManager.getInstance().getActivity();
                }

                @Override
                public ViewGroup getParent() {
                    // The parent is looked up by a fixed name each time the container is asked for
                    // it.
                    return AdManager.getInstance().getViewGroup(Base64CipherKt.decryptBase64(new byte[]{}, 20));
                }
            });
            return;
        }
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 202), Base64CipherKt.decryptBase64(new byte[]{}, 249));
    }

    public void registerStatusListener(AdStatusListener listener) {
        this.addStatusListener(listener);
    }

    /**
     * The LOAD status is recorded on every call. AdViewManager, the first matching handler and the
     * listeners are told only when the item has non-empty content.
     */
    public void onAdLoadResult(AdItem item, AdMetadata metadata) {
        ConfigValueReader.recordAdStatus(item.getId(), CleanDialog.LOAD.ordinal());
        if (item != null && !TextUtils.isEmpty(item.getContent())) {
            AdViewManager.getManager().loadAd(item, metadata);
            for (AdViewHandler handler : this.adViews) {
                if (handler != null && item.matchesKey(handler.getKey())) {
                    handler.onLoaded(metadata);
                    break;
                }
            }

            for (AdEventListener listener : this.eventListeners) {
                listener.onOpenResult(item, CleanDialog.LOAD, metadata);
            }
        }
    }

    /**
     * List.remove(Object) removes only the first handler equal to the argument.
     */
    public void removeAdView(AdViewHandler handler) {
        this.adViews.remove(handler);
    }

    public void addEventListener(AdEventListener listener) {
        this.eventListeners.add(listener);
    }

    public final void addStatusListener(AdStatusListener listener) {
        this.statusListeners.add(listener);
    }

    /**
     * After 10 ms on the main handler, every handler with the given tag receives the item while
     * adViews is locked, and AdViewManager is then told that loading ended for the key.
     */
    public void dispatchDelayed(final int tag, final String key, final AdItem item) {
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (adViews) {
                    for (AdViewHandler handler : adViews) {
                        if (handler != null && handler.getTag() == tag) {
                            handler.onItemReady(item);
                        }
                    }
                }

                AdViewManager.getManager().notifyLoadEnd(key);
            }
        }, 10L);
    }

    /**
     * Receives the numeric states dispatched by notifyStatusListeners.
     */
    public interface AdStatusListener {
        void onAdLoading();

        void onAdShow();

        void onAdOpenSuccess();

        void onAdOpenFail(int code);
    }

    /**
     * Receives the load and open results, native loads, clicks and status changes sent by the
     * dispatch methods above.
     */
    public interface AdEventListener {
        void onOpenResult(AdItem item, CleanDialog result, AdMetadata metadata);

        void onNativeLoaded(AdItem item);

        void onClicked(AdItem item);

        void onStatusChanged(AdItem item, int status);
    }
}
