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
    private final List<StatsChannel> plugins = new ArrayList<>();
    private int bridgeState = -1;
    private boolean initialized = false;

    // Reads the plugin class names from the configured XML resources and instantiates them.
    private void loadPlugins(Context context) {
        List<String> classes = new ArrayList<>();
        try {
            List<String> localSet = AssetLoader.listResources(context, ConfigFacade.getInstance().getDefaultSetting(Base64CipherKt.decryptBase64(new byte[]{}, 71)));
            if (localSet == null || localSet.size() == 0) return;
            for (String each : localSet) {
                Element rootElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(each.getBytes())).getDocumentElement();
                if (rootElement == null) continue;
                Element eachClass = (Element) rootElement.getElementsByTagName(StringDecoder.decodeString(new byte[]{}, 39)).item(0);
                if (eachClass == null) continue;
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
        return (EventHub) ClassSingleton.getInstance(EventHub.class);
    }

    public void sendKeyBehavior(String keyName, HashMap<String, String> extraValues) {
        if (bridgeState == -1) {
            bridgeState = 0;
            try {
                ConfigManager.getInstance();
                bridgeState = 1;
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
        if (bridgeState == 1) {
            ConfigManager.getInstance().keyBehaviorEvent(keyName, extraValues);
        }
    }

    public void activityOnActivityResult(Activity activity, int i, int i2, Intent intent) {
        for (StatsChannel channel : plugins) {
            channel.onActivityResult(activity, i, i2, intent);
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

    public void bonus(double d, int i) {
        for (StatsChannel channel : plugins) {
            channel.bonus(d, i);
        }
    }

    public void bonus(String str, int i, double d, int i2) {
        for (StatsChannel channel : plugins) {
            channel.bonus(str, i, d, i2);
        }
    }

    public void buy(String str, int i, double d) {
        for (StatsChannel channel : plugins) {
            channel.buy(str, i, d);
        }
    }

    public void crashUpload(String str, HashMap<String, Object> stringObjectHashMap) {
        try {
            for (StatsChannel channel : plugins) {
                channel.crashUpload(str, stringObjectHashMap);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public void event(Context context, String str) {
        if (!TextUtils.isEmpty(str) && str.startsWith(StringDecoder.decodeString(new byte[]{}, 138))) {
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            int secondCount = SessionTimer.shared().secondsSinceStart();
            if (secondCount > 40) {
                stringStringHashMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 245), "" + 40);
                stringStringHashMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 78), StringDecoder.decodeString(new byte[]{}, 249));
            } else {
                stringStringHashMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 251), "" + secondCount);
            }
            stringStringHashMap.put(StringDecoder.decodeString(new byte[]{}, 189), "" + secondCount);
            event(context, str, stringStringHashMap);
            return;
        }
        for (StatsChannel channel : plugins) {
            channel.event(context, str);
        }
        sendKeyBehavior(str, null);
    }

    public void event(Context context, String str, String str2) {
        if (str2 == null) {
            event(context, str);
            return;
        }
        for (StatsChannel channel : plugins) {
            channel.event(context, str, str2);
        }
        HashMap<String, String> stringStringHashMap = new HashMap<>(1);
        stringStringHashMap.put(str, str2);
        sendKeyBehavior(str, stringStringHashMap);
    }

    public void event(Context context, String str, HashMap<String, String> hashMap) {
        try {
            HashMap<String, String> hashMap2 = new HashMap<>(hashMap);
            for (StatsChannel channel : plugins) {
                channel.event(context, str, new HashMap<>(hashMap2));
            }
            sendKeyBehavior(str, new HashMap<>(hashMap2));
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public void eventValue(Context context, String str, HashMap<String, String> hashMap, int i) {
        for (StatsChannel channel : plugins) {
            channel.eventValue(context, str, hashMap, i);
        }
    }

    public void failLevel(String str, String str2) {
        for (StatsChannel channel : plugins) {
            channel.failLevel(str, str2);
        }
        sendKeyBehavior(Base64CipherKt.decryptBase64(new byte[]{}, 48) + str, null);
    }

    public void finishLevel(String str, String str2) {
        for (StatsChannel channel : plugins) {
            channel.finishLevel(str, str2);
        }
        sendKeyBehavior(StringDecoder.decodeString(new byte[]{}, 84) + str, null);
    }

    public void init(Context context) {
        if (initialized) return;
        initialized = true;
        for (StatsChannel channel : plugins) {
            channel.init(context);
        }
        int loaded = MmkvStore.getInt(StringDecoder.decodeString(new byte[]{}, 223), 0);
        if (loaded == 0) {
            MmkvStore.putInt(StringDecoder.decodeString(new byte[]{}, 250), 1);
            event(context, Base64CipherKt.decryptBase64(new byte[]{}, 233));
        }
        event(context, Base64CipherKt.decryptBase64(new byte[]{}, 112));
    }

    public void limitedEvent(Context context, String str, HashMap<String, String> hashMap) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        String wifiAddress = DeviceInfoHelper.getWifiSsid();
        hashMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 153), wifiAddress);

        String voice = "" + DeviceInfoHelper.getMediaVolume();
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 122), voice);

        String batteryState = "" + DeviceInfoHelper.getBatteryPlugType();
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 144), batteryState);

        String batteryValue = "" + DeviceInfoHelper.getBatteryLevel();
        hashMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 207), batteryValue);

        for (StatsChannel channel : plugins) {
            channel.event(context, str, hashMap);
        }
    }

    public void onPageEnd(String str) {
        for (StatsChannel channel : plugins) {
            channel.onPageEnd(str);
        }
    }

    public void onPageStart(String str) {
        for (StatsChannel channel : plugins) {
            channel.onPageStart(str);
        }
    }

    public void pay(double d, double d2, int i) {
        for (StatsChannel channel : plugins) {
            channel.pay(d, d2, i);
        }
    }

    public void pay(double d, String str, int i, double d2, int i2) {
        for (StatsChannel channel : plugins) {
            channel.pay(d, str, i, d2, i2);
        }
    }

    public void profileSignIn(String str) {
        for (StatsChannel channel : plugins) {
            channel.profileSignIn(str);
        }
    }

    public void profileSignIn(String str, String str2) {
        for (StatsChannel channel : plugins) {
            channel.profileSignIn(str, str2);
        }
    }

    public void profileSignOff() {
        for (StatsChannel channel : plugins) {
            channel.profileSignOff();
        }
    }

    public void realTimeUpload(String str, HashMap<String, Object> stringObjectHashMap) {
        try {
            for (StatsChannel channel : plugins) {
                channel.realTimeUpload(str, stringObjectHashMap);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public void setAccountId(String str) {
        for (StatsChannel channel : plugins) {
            channel.setAccountId(str);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> list) {
        for (StatsChannel channel : plugins) {
            channel.setFirstLaunchEvent(context, list);
        }
    }

    public void setOpenGLContext(GL10 gl10) {
        for (StatsChannel channel : plugins) {
            channel.setOpenGLContext(gl10);
        }
    }

    public void setPlayerLevel(int i) {
        for (StatsChannel channel : plugins) {
            channel.setPlayerLevel(i);
        }
        sendKeyBehavior(Base64CipherKt.decryptBase64(new byte[]{}, 253) + i, null);
    }

    public void startLevel(String str) {
        for (StatsChannel channel : plugins) {
            channel.startLevel(str);
        }
        sendKeyBehavior(StringDecoder.decodeString(new byte[]{}, 181) + str, null);
    }

    public void trackCommonParameter(Map<String, Object> cookies) {
        for (StatsChannel channel : plugins) {
            channel.trackCommonParameter(cookies);
        }
    }

    public void trackCustomParameter(String str) {
        for (StatsChannel channel : plugins) {
            channel.trackCustomParameter(str);
        }
    }

    public void use(String str, int i, double d) {
        for (StatsChannel channel : plugins) {
            channel.use(str, i, d);
        }
    }
}
