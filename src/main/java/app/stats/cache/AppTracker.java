/*
 * Collects app analytics events, adds shared parameters to them, and sends each one to an
 * immediate queue, to local storage for batched upload, or to a cache used before startup
 * finishes. A lazily created singleton holds the initialization flag and page timing fields that
 * the lifecycle callbacks share. init must succeed before trackEvent stores or sends anything.
 * Activity create and destroy callbacks for activities implementing IBase mark the start and end
 * of a page visit. The elapsed server-synced time becomes a duration record and triggers an
 * upload.
 */
package app.stats.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import analytics.report.StatsConfigStore;
import app.ad.log.Logger;
import app.ad.log.MmkvStore;
import app.ad.log.ServerTimeSync;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.device.DeviceInfo;
import app.report.store.ReportUploader;

import org.json.JSONObject;

public class AppTracker {
    public static AppTracker instance;
    public boolean initialized = false;
    /**
     * Zero means no page timer is running. markActive or onActivityCreated sets it, and
     * onActivityDestroyed resets it to zero.
     */
    public long pageStartTime = 0;
    public long lastActiveTime = 0;
    public Context context;

    public static AppTracker getInstance() {
        if (instance == null) {
            instance = new AppTracker();
        }
        return instance;
    }

    /** 初始化核心模块 */
    public void init(Context context) {
        // Once a full init has succeeded, later calls return at once. If init threw, initialized
        // stays false and the next call retries the whole sequence.
        if (initialized) {
            return;
        }
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 201), Base64CipherKt.decryptBase64(new byte[]{}, 55));
        this.context = context;
        // The steps run strictly in order: the uploader gets the context before device info, state
        // restore and user info load. Offline events are uploaded last.
        try {
            loadConfig();
            StatsConfigStore.getInstance().putIntPref( StringDecoder.decode(new byte[]{}, 54), 0);
            ConfigManager.getInstance().load();
            ServerTimeSync.getInstance().sync();
            ReportUploader.getInstance().init(context);
            DeviceInfo.getInstance().loadDeviceInfo();
            RecordCache.getInstance().restoreState();
            UpdateInfo.getInstance().start();
            StatsConfigStore.getInstance().restoreParams();
            StatsConfigStore.getInstance().loadUserInfo();
            ReportUploader.getInstance().uploadOfflineEvents();
            // This runs only when every step above returned without throwing. Any failure leaves
            // it false, so trackEvent keeps caching events instead of sending them.
            this.initialized = true;
        } catch (Throwable exception) {
            exception.printStackTrace();
            Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 168) + exception);
        }
    }

    public void onAppCreated(Application application) {
        ConfigManager.getInstance().loadRemote();
        StatsConfigStore.getInstance().loadTimedEvents();
    }

    /** 标记活跃时间，尝试记录启动时刻 */
    public void markActive() {
        // Both fields use server-synced time. The start time is written only when no page timer is
        // running, so an earlier start is kept.
        lastActiveTime = ServerTimeSync.getInstance().currentDate().getTime();
        if (pageStartTime == 0) {
            pageStartTime = ServerTimeSync.getInstance().currentDate().getTime();
        }
    }

    public void loadConfig() {
        StatsConfigStore.getInstance().markStartTime();
    }

    /** 页面停留时长与结束逻辑 */
    public void onActivityDestroyed(Activity activity) {
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 187),
                StringDecoder.decode(new byte[]{},36) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 96), Base64CipherKt.decryptBase64(new byte[]{}, 5) + pageStartTime);
            // Uses the same monitor as the synchronized trackEvent, so duration reporting does not
            // interleave with event handling.
            synchronized (this) {
                if (pageStartTime > 0) {
                    // The duration is in milliseconds: a start of 1000 and a current time of 6500
                    // give 5500. The timer is reset before the check, so a zero or negative
                    // duration is dropped and still clears the timer.
                    int pageDuration = (int) (ServerTimeSync.getInstance().currentDate().getTime() - pageStartTime);
                    pageStartTime = 0;
                    if (pageDuration > 0) {
                        RecordCache.getInstance().reportEvent(pageDuration);
                    }
                }
            }
            // Runs on every IBase activity destroy, even when no timer was running.
            ReportUploader.getInstance().uploadEvents();
        }
    }

    /** 通用事件上报（带参数） */
    public synchronized void trackEvent(String event, Map<String, Object> params) {
        try {
            // Intercepted events return here, before common parameters are added and before
            // anything is stored.
            if (handleEarlyEvent(event, params)) {
                return;
            }
            event = normalizeEventName(event);
            // A null map is replaced by a new one. A non-null caller map is changed in place by
            // the putAll and put calls below.
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            // 注入额外参数
            if (Base64CipherKt.decryptBase64(new byte[]{}, 56).equals(event)
                    || StringDecoder.decode(new byte[]{}, 38).equals(event)) {
                // This map is merged before fillEventParams, so the common fields overwrite any
                // keys they share with it.
                params.putAll(StatsConfigStore.getInstance().buildReportMap(event, 0));
            }
            fillEventParams(event, params);
            // Before init has succeeded, the fully filled event is handed to the cache instead of
            // being recorded or stored.
            if (!initialized) {
                StatsConfigStore.getInstance().cacheEvent(event, params);
                return;
            }
            RecordCache.getInstance().handleEvent(event, params);
            // An event routed to the direct queue is not also saved to the store.
            boolean needDirect = tryReportDirect(event, params);
            if (!needDirect) {
                ReportUploader.getInstance().saveEvent(event, new JSONObject(params).toString());
            }
            // The count is checked after every event. Once 30 or more are stored, a batch upload
            // starts.
            if (ReportUploader.getInstance().countEvents() >= 30) {
                ReportUploader.getInstance().uploadEvents();
            }
        } catch (Throwable error) {
            error.printStackTrace();
            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 236),
                    Base64CipherKt.decryptBase64(new byte[]{}, 20) + error);
        }
    }

    /** 标准事件名称处理 */
    public final String normalizeEventName(String event) {
        try {
            // Null or empty names are returned unchanged. Other names are trimmed of surrounding
            // whitespace.
            if (TextUtils.isEmpty(event)) {
                return event;
            }
            event = event.trim();
            Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 188) + event);
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return event;
    }


    /** 拦截检查，返回 true 表示已处理 */
    public boolean handleEarlyEvent(String event, Map<String, Object> params) {
        // While the counter is zero, every event is swallowed and reported as handled.
        if (StatsConfigStore.getInstance().getCounter() == 0) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 201));
            return true;
        }
        // 检查存储的模式
        String mode = MmkvStore.getString(Base64CipherKt.decryptBase64(new byte[]{}, 0), "");
        // Filtering applies only when the stored mode equals one specific value. In that mode,
        // events ConfigManager does not allow are dropped.
        if (StringDecoder.decode(new byte[]{}, 217).equals(mode) && !ConfigManager.getInstance().isAllowed(event)) {
            Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 64), event + StringDecoder.decode(new byte[]{}, 237)
                    + mode + Base64CipherKt.decryptBase64(new byte[]{}, 97));
            return true;
        }
        // findRule returns -1 when no rule matches. A matched rule is applied, and the event is
        // treated as consumed.
        int ruleIndex = ConfigManager.getInstance().findRule(event);
        if (ruleIndex != -1) {
            Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 171), Base64CipherKt.decryptBase64(new byte[]{}, 40) + event
                    + StringDecoder.decode(new byte[]{}, 182) + params);
            ConfigManager.getInstance().applyRule(ruleIndex, event, params);
            return true;
        }
        return false;
    }

    /** 上报带字符串参数的事件 */
    public void onPageEvent(String name, HashMap<String, String> params) {
        StatsConfigStore.getInstance().reportEvent(name, params);
    }

    /** 尝试即时发送 */
    public final boolean tryReportDirect(String event, Map<String, Object> params) {
        // Returns true only after the event has been queued, which tells trackEvent to skip the
        // local store.
        if (ConfigManager.getInstance().isDirect(event)) {
            ReportUploader.getInstance().queueEvent(event, params);
            return true;
        }
        return false;
    }

    /** 记录首次启动时间 */
    public void saveFirstLaunchTime() {
        long storedTime = MmkvStore.getLong(Base64CipherKt.decryptBase64(new byte[]{}, 37), 0);
        // Writes the current time only when the read returns the default 0, meaning no value is
        // stored yet.
        if (storedTime == 0) {
            long currentTime = ServerTimeSync.getInstance().currentDate().getTime();
            MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 215), currentTime);
        }
    }

    /** 依据距存储时间是否已满一天返回不同标记 */
    public String getDayFlag() {
        // 86400000 ms is 24 hours. With nothing stored the read gives 0, so the difference is the
        // full current epoch time and the first flag is returned.
        if (ServerTimeSync.getInstance().currentDate().getTime()
                - MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 29), 0L) >= 86400000L) {
            return Base64CipherKt.decryptBase64(new byte[]{}, 208);
        }
        return Base64CipherKt.decryptBase64(new byte[]{}, 35);
    }

    /** 广告事件 */
    public void trackAdEvent(int pageType, String name, String extra) {
        // The map built by RecordCache goes through the full trackEvent pipeline under a fixed
        // event name.
        HashMap<String, Object> map = RecordCache.getInstance().buildEntry(pageType, name, extra);
        trackEvent(Base64CipherKt.decryptBase64(new byte[]{}, 243), map);
    }

    /** 存储事件 */
    public void persistEvent(String eventType, HashMap<String, Object> params) {
        // Stores the event directly and uploads offline events at once. This skips the rule
        // checks, the common parameters and the 30-event threshold.
        ReportUploader.getInstance().saveEvent(eventType, new JSONObject(params).toString());
        ReportUploader.getInstance().uploadOfflineEvents();
    }

    /** 立即上报 */
    public void reportEventNow(String component, HashMap<String, Object> params) {
        // Queues directly with the given map. No common parameters or rule checks are applied.
        ReportUploader.getInstance().queueEvent(component, params);
    }

    /** 渠道号写入 */
    public void saveChannel(String channel) {
        MmkvStore.putString(StringDecoder.decode(new byte[]{}, 242), channel);
    }

    /** 填充公共事件参数 */
    public void fillEventParams(String event, Map<String, Object> params) {
        // Each call adds the event name, the current server time, a new random UUID, two stored
        // strings, a sync flag of 1 or 0, a stored string and the elapsed realtime.
        params.put(Base64CipherKt.decryptBase64(new byte[]{}, 156), event);
        params.put(StringDecoder.decode(new byte[]{}, 170), ServerTimeSync.getInstance().currentDate().getTime());
        params.put(Base64CipherKt.decryptBase64(new byte[]{}, 147), UUID.randomUUID().toString());
        String sessionId = StatsConfigStore.getInstance().getStoredString(Base64CipherKt.decryptBase64(new byte[]{}, 168), 1);
        params.put(Base64CipherKt.decryptBase64(new byte[]{}, 190), sessionId);
        String modeFlag = StatsConfigStore.getInstance().getStoredString(StringDecoder.decode(new byte[]{}, 102), 1);
        params.put(Base64CipherKt.decryptBase64(new byte[]{}, 58), modeFlag);
        params.put(Base64CipherKt.decryptBase64(new byte[]{}, 188),
                ServerTimeSync.getInstance().synced ? 1 : 0);
        params.put(StringDecoder.decode(new byte[]{}, 138), MmkvStore.getString(StringDecoder.decode(new byte[]{}, 231), ""));
        params.put(Base64CipherKt.decryptBase64(new byte[]{}, 152), ServerTimeSync.getInstance().getElapsedRealtime());
        // 追加缓存的附加参数（若存在）
        HashMap<String, Object> tmApkLatencyMap = StatsConfigStore.getInstance().userInfo;
        if (tmApkLatencyMap != null && tmApkLatencyMap.size() > 0) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 97),
                    Base64CipherKt.decryptBase64(new byte[]{}, 98) + tmApkLatencyMap);
            params.putAll(tmApkLatencyMap);
        }
    }

    public void deleteCachedKey(String key) {
        StatsConfigStore.getInstance().parseParams(key);
    }

    public void attachCommonParams(Map<String, Object> params) {
        StatsConfigStore.getInstance().updateUserInfo(params);
    }

    /** 应用生命周期: Activity 创建输出日志与页面计时起点 */
    public void onActivityCreated(Activity activity) {
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 51), Base64CipherKt.decryptBase64(new byte[]{}, 95)
                + activity.getLocalClassName());
        // Starts the timer only for IBase activities and only when none is running. A start set by
        // markActive is kept.
        if (activity instanceof IBase && pageStartTime == 0) {
            pageStartTime = ServerTimeSync.getInstance().currentDate().getTime();
        }
    }

    public void flushPending() {
        UpdateInfo.getInstance().flush();
    }
}
