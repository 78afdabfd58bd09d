/*
 * Fans analytics calls out to every StatsChannel plugin in a shared list, and for many events also
 * forwards a key-behavior record to ConfigManager. applicationAttachBaseContext must run first: it
 * reads XML resource texts, collects plugin class names, loads each by reflection and keeps those
 * implementing StatsChannel. Every other method only loops over that list, so calls made before it
 * reach no plugin. init runs once per instance and emits startup events through event(Context,
 * String). The single instance is obtained from ClassSingleton through getInstance.
 */
package com.midavio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.stats.ConfigManager;
import app.dispatch.singleton.ClassSingleton;
import app.ad.log.MmkvStore;
import app.ad.log.SessionTimer;
import app.ad.log.AssetLoader;
import app.facade.ConfigFacade;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import analytics.bridge.StatsChannel;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class EventHub extends ClassSingleton {
    /**
     * Appended to only by instantiatePlugin, in the order the class names were collected; every
     * forwarding method walks it in that order.
     */
    private final List<StatsChannel> plugins = new ArrayList<>();
    /**
     * Three states: -1 means ConfigManager has not been probed, 0 means the probe failed, and 1
     * means it is usable. Only the first sendKeyBehavior call probes.
     */
    private int bridgeState = -1;
    /**
     * Makes init a no-op after its first call on this instance.
     */
    private boolean initialized = false;

    // Reads the plugin class names from the configured XML resources and instantiates them.
    private void loadPlugins(Context context) {
        List<String> classes = new ArrayList<>();
        try {
            // The resource list is selected by a setting looked up under a decoded key. A null or
            // empty list returns before any plugin is created.
            List<String> localSet = AssetLoader.listResources(context, ConfigFacade.getInstance().getDefaultSetting(Base64CipherKt.decryptBase64(new byte[]{}, 71)));
            if (localSet == null || localSet.size() == 0) return;
            for (String each : localSet) {
                // Each list entry is itself a whole XML document, parsed from its bytes in the
                // platform default charset.
                Element rootElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(each.getBytes())).getDocumentElement();
                if (rootElement == null) continue;
                // Only the first element with the decoded tag name counts. Entries without it are
                // skipped.
                Element eachClass = (Element) rootElement.getElementsByTagName(StringDecoder.decodeString(new byte[]{}, 39)).item(0);
                if (eachClass == null) continue;
                // Deduplicates names, so resources naming A, B, A yield classes [A, B] and one
                // instance of A.
                if (!classes.contains(eachClass.getTextContent())) {
                    classes.add(eachClass.getTextContent());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException | RuntimeException e) {
            e.printStackTrace();
        }
        for (String each : classes) {
            instantiatePlugin(each, context);
        }
    }

    /**
     * Uses this class's own loader. A class that is not a StatsChannel is skipped, and newInstance
     * needs an accessible no-argument constructor. Any exception is swallowed, so a broken plugin
     * is simply absent.
     */
    private void instantiatePlugin(String className, Context context) {
        if (className == null) return;
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class statsInterface = StatsChannel.class;
            Class cls = classLoader.loadClass(className);
            if (statsInterface.isAssignableFrom(cls)) {
                StatsChannel stats = (StatsChannel) cls.newInstance();
                plugins.add(stats);
            }
        } catch (Exception e) {
        }
    }

    public static EventHub getInstance() {
        // The cast relies on ClassSingleton returning the instance it keeps for EventHub.class.
        return (EventHub) ClassSingleton.getInstance(EventHub.class);
    }

    public void sendKeyBehavior(String keyName, HashMap<String, String> extraValues) {
        if (bridgeState == -1) {
            // Set to 0 before probing, so a throwing probe leaves it at 0 and is never retried.
            // Later calls then skip ConfigManager silently.
            bridgeState = 0;
            try {
                ConfigManager.getInstance();
                bridgeState = 1;
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
        if (bridgeState == 1) {
            // extraValues may be null; most level and plain-event callers pass null.
            ConfigManager.getInstance().keyBehaviorEvent(keyName, extraValues);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (StatsChannel channel : plugins) {
            channel.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (StatsChannel channel : plugins) {
            channel.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (StatsChannel channel : plugins) {
            channel.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (StatsChannel channel : plugins) {
            channel.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (StatsChannel channel : plugins) {
            channel.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        // The context argument is not used; plugins are loaded from the application.
        loadPlugins(application);
        for (StatsChannel channel : plugins) {
            channel.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (StatsChannel channel : plugins) {
            channel.applicationOnCreate(application);
        }
    }

    public void bonus(double amount, int source) {
        for (StatsChannel channel : plugins) {
            channel.bonus(amount, source);
        }
    }

    public void bonus(String item, int count, double price, int source) {
        for (StatsChannel channel : plugins) {
            channel.bonus(item, count, price, source);
        }
    }

    public void buy(String item, int count, double price) {
        for (StatsChannel channel : plugins) {
            channel.buy(item, count, price);
        }
    }

    public void crashUpload(String crashStack, HashMap<String, Object> stringObjectHashMap) {
        // The try sits around the whole loop, so a throwing plugin stops delivery to the plugins
        // after it but never reaches the caller.
        try {
            for (StatsChannel channel : plugins) {
                channel.crashUpload(crashStack, stringObjectHashMap);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public void event(Context context, String eventId) {
        // Ids with a decoded prefix get elapsed-session-time parameters added and are rerouted
        // through the map overload. That overload sends to plugins and ConfigManager itself, so
        // the return prevents double delivery.
        if (!TextUtils.isEmpty(eventId) && eventId.startsWith(StringDecoder.decodeString(new byte[]{}, 138))) {
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            int secondCount = SessionTimer.shared().secondsSinceStart();
            // The value is clamped at 40. At 55 seconds one key gets "40" and another gets a fixed
            // decoded marker. At 12 seconds a different key gets "12".
            if (secondCount > 40) {
                stringStringHashMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 245), "" + 40);
                stringStringHashMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 78), StringDecoder.decodeString(new byte[]{}, 249));
            } else {
                stringStringHashMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 251), "" + secondCount);
            }
            // The raw count is always added as well, so 55 survives here even when clamped above.
            stringStringHashMap.put(StringDecoder.decodeString(new byte[]{}, 189), "" + secondCount);
            event(context, eventId, stringStringHashMap);
            return;
        }
        for (StatsChannel channel : plugins) {
            channel.event(context, eventId);
        }
        // Plain ids reach ConfigManager with null extras.
        sendKeyBehavior(eventId, null);
    }

    public void event(Context context, String eventId, String label) {
        // A null label falls back to the plain overload, including its prefix handling.
        if (label == null) {
            event(context, eventId);
            return;
        }
        for (StatsChannel channel : plugins) {
            channel.event(context, eventId, label);
        }
        // ConfigManager gets a one-entry map keyed by the event id itself, e.g. id "level_up" with
        // label "5" gives {level_up=5}.
        HashMap<String, String> stringStringHashMap = new HashMap<>(1);
        stringStringHashMap.put(eventId, label);
        sendKeyBehavior(eventId, stringStringHashMap);
    }

    public void event(Context context, String eventId, HashMap<String, String> hashMap) {
        try {
            // A null map makes this copy throw NullPointerException, which is caught, so nothing
            // is sent. Each plugin and ConfigManager get separate copies, so one receiver changing
            // its map cannot affect the others.
            HashMap<String, String> hashMap2 = new HashMap<>(hashMap);
            for (StatsChannel channel : plugins) {
                channel.event(context, eventId, new HashMap<>(hashMap2));
            }
            sendKeyBehavior(eventId, new HashMap<>(hashMap2));
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> hashMap, int value) {
        // The caller's map is passed unchanged and shared by all plugins; this method sends
        // nothing to ConfigManager.
        for (StatsChannel channel : plugins) {
            channel.eventValue(context, eventId, hashMap, value);
        }
    }

    public void failLevel(String level, String info) {
        for (StatsChannel channel : plugins) {
            channel.failLevel(level, info);
        }
        // The key is a decoded prefix followed by the level, e.g. level "3" gives the prefix plus
        // "3". finishLevel, startLevel and setPlayerLevel build keys the same way with their own
        // prefixes.
        sendKeyBehavior(Base64CipherKt.decryptBase64(new byte[]{}, 48) + level, null);
    }

    public void finishLevel(String level, String info) {
        for (StatsChannel channel : plugins) {
            channel.finishLevel(level, info);
        }
        sendKeyBehavior(StringDecoder.decodeString(new byte[]{}, 84) + level, null);
    }

    public void init(Context context) {
        if (initialized) return;
        initialized = true;
        for (StatsChannel channel : plugins) {
            channel.init(context);
        }
        // A stored 0 (the default when absent) triggers a one-time event and a write of 1. The
        // read and write keys come from separate decode calls.
        int loaded = MmkvStore.getInt(StringDecoder.decodeString(new byte[]{}, 223), 0);
        if (loaded == 0) {
            MmkvStore.putInt(StringDecoder.decodeString(new byte[]{}, 250), 1);
            event(context, Base64CipherKt.decryptBase64(new byte[]{}, 233));
        }
        // Sent on every first init of the instance; like the one above, it goes through the prefix
        // rule in event(Context, String).
        event(context, Base64CipherKt.decryptBase64(new byte[]{}, 112));
    }

    public void limitedEvent(Context context, String eventId, HashMap<String, String> hashMap) {
        // A non-null caller map is mutated in place: four device fields are added to it.
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        String wifiAddress = DeviceInfoHelper.getWifiSsid();
        hashMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 153), wifiAddress);

        // Concatenating with "" turns the numeric helper results into strings.
        String voice = "" + DeviceInfoHelper.getMediaVolume();
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 122), voice);

        String batteryState = "" + DeviceInfoHelper.getBatteryPlugType();
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 144), batteryState);

        String batteryValue = "" + DeviceInfoHelper.getBatteryLevel();
        hashMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 207), batteryValue);

        // All plugins share this one map, unlike the copying overload, and nothing goes to
        // ConfigManager.
        for (StatsChannel channel : plugins) {
            channel.event(context, eventId, hashMap);
        }
    }

    public void onPageEnd(String pageName) {
        for (StatsChannel channel : plugins) {
            channel.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (StatsChannel channel : plugins) {
            channel.onPageStart(pageName);
        }
    }

    public void pay(double money, double amount, int source) {
        // Passes all arguments through unchanged; the overload below adds item details.
        for (StatsChannel channel : plugins) {
            channel.pay(money, amount, source);
        }
    }

    public void pay(double money, String item, int count, double price, int source) {
        for (StatsChannel channel : plugins) {
            channel.pay(money, item, count, price, source);
        }
    }

    public void profileSignIn(String userId) {
        // The single-argument overload carries no provider; the next overload passes one along
        // with the user id.
        for (StatsChannel channel : plugins) {
            channel.profileSignIn(userId);
        }
    }

    public void profileSignIn(String provider, String userId) {
        for (StatsChannel channel : plugins) {
            channel.profileSignIn(provider, userId);
        }
    }

    public void profileSignOff() {
        for (StatsChannel channel : plugins) {
            channel.profileSignOff();
        }
    }

    public void realTimeUpload(String eventName, HashMap<String, Object> stringObjectHashMap) {
        try {
            // As in crashUpload, the try around the loop stops delivery at the first plugin that
            // throws and hides the error from the caller.
            for (StatsChannel channel : plugins) {
                channel.realTimeUpload(eventName, stringObjectHashMap);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public void setAccountId(String userId) {
        for (StatsChannel channel : plugins) {
            channel.setAccountId(userId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> list) {
        for (StatsChannel channel : plugins) {
            channel.setFirstLaunchEvent(context, list);
        }
    }

    public void setOpenGLContext(GL10 gl10) {
        // Forwards the renderer's GL10 handle as given, without checking it.
        for (StatsChannel channel : plugins) {
            channel.setOpenGLContext(gl10);
        }
    }

    public void setPlayerLevel(int level) {
        for (StatsChannel channel : plugins) {
            channel.setPlayerLevel(level);
        }
        sendKeyBehavior(Base64CipherKt.decryptBase64(new byte[]{}, 253) + level, null);
    }

    public void startLevel(String level) {
        for (StatsChannel channel : plugins) {
            channel.startLevel(level);
        }
        sendKeyBehavior(StringDecoder.decodeString(new byte[]{}, 181) + level, null);
    }

    public void trackCommonParameter(Map<String, Object> cookies) {
        // The same map instance goes to every plugin, so one plugin's changes are visible to the
        // next.
        for (StatsChannel channel : plugins) {
            channel.trackCommonParameter(cookies);
        }
    }

    public void trackCustomParameter(String uid) {
        for (StatsChannel channel : plugins) {
            channel.trackCustomParameter(uid);
        }
    }

    public void use(String item, int count, double price) {
        // Forwarded only to plugins, with no key-behavior record.
        for (StatsChannel channel : plugins) {
            channel.use(item, count, price);
        }
    }
}
