/*
 * Holds a process-wide enabled flag, status and type, refreshes a channel switch into
 * ChannelStore, may start an upgrade check, and reports startup events. reportStartup is the main
 * path: it sets enabled to true, sends one of two event maps depending on
 * SdkConfig.checkSupport(context, type), reauthorizes when unsupported, then calls initPlugin.
 * initPlugin runs initSwitch and then the upgrade gate. Because enabled is now true, later
 * setStatus calls do nothing unless configure(false, ...) clears the flag.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.plugin.upgrade.remote.UpgradeManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * @FileName: SdkConfigManager
 * @Description: 插件开关与配置
 */

public class SdkConfigManager {
    /**
     * Starts true; status is written only while this is false.
     */
    private boolean enabled = true;
    private int status = 1;
    /**
     * Passed to checkSupport and to the unsupported-branch report; it starts at 1.
     */
    private int type = 1;

    public SdkConfigManager() {
    }

    public static SdkConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static final SdkConfigManager instance = new SdkConfigManager();
    }

    /**
     * The config key depends on the device check. On each refresh the stored flag is true only if
     * the value is non-empty and contains either a fixed token or Device.getProductName().
     * Otherwise false is written, so a missing value clears an earlier true.
     */
    private void initSwitch(final Context context) {
        final String key;
        if (Helpers.isVivoMobile()) {
            key = StringDecoder.decode(new byte[]{}, 43);
        } else {
            key = StringDecoder.decode(new byte[]{}, 34);
        }
        ConfigCache.getInstance().refreshConfig(context.getPackageName(), new ConfigCache.RefreshCallback() {
            @Override
            public void onRefresh() {
                boolean enable = false;
                String channel = ConfigCache.getInstance().getConfig(key, "");
                if (!TextUtils.isEmpty(channel) && (channel.contains(StringDecoder.decode(new byte[]{}, 99)) || channel.contains(Device.getProductName()))) {
                    enable = true;
                }
                ChannelStore.getInstance(context).putBoolean(key, enable);
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }


    /**
     * The type is replaced only while it is not -1, so configure(true, -1) followed by
     * configure(true, 2) leaves type at -1 for good. The enabled flag is always updated.
     */
    public void configure(boolean m, int i) {
        enabled = m;
        if (type != -1) {
            type = i;
        }
    }

    public void initPlugin(final Context context) {
        // A null context is logged and stops before initSwitch, so neither the switch nor the
        // upgrade check runs.
        if (context == null) {
            LOG.e(StringDecoder.decode(new byte[]{},
                    175), StringDecoder.decode(new byte[]{}, 54));
            return;
        }
        initSwitch(context);
        // True only when the cached config value, which has a built-in default, equals one fixed
        // string.
        boolean open = TextUtils.equals(ConfigCache.getInstance().getConfig(Base64CipherKt.decode(new byte[]{}, 208), Base64CipherKt.decode(new byte[]{}, 212)), StringDecoder.decode(new byte[]{}, 247));
        // The minimum API level comes from config, with M (23) passed as the default. For example,
        // a config of 26 on API 24 skips the upgrade check.
        int sdk = Helpers.stringToInt(ConfigCache.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 52), String.valueOf(Build.VERSION_CODES.M)), Build.VERSION_CODES.M);

        // The upgrade check needs all four conditions: a third-party app, the switch open, a high
        // enough API level, and a false device check.
        if (Helpers.isThirdApp() && open && Build.VERSION.SDK_INT >= sdk && !Helpers.isVivoMobile()) {
            UpgradeManager.checkUpdate(context);
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 249) + Helpers.isVivoMobile());
    }

    public void reportStartup(Context context) {
        enabled = true;
        Context appContext = context.getApplicationContext();
        // The supported branch reports a timestamp and fixed entries through the application
        // context with type 1. The other branch reports the current status using the caller's
        // context and the stored type.
        if (SdkConfig.getInstance().checkSupport(context, type)) {
            HashMap<String, String> extra = new HashMap<>();
            String valueOf = String.valueOf(System.currentTimeMillis());
            extra.put(Base64CipherKt.decode(new byte[]{}, 23), valueOf);
            extra.put(StringDecoder.decode(new byte[]{}, 200), Base64CipherKt.decode(new byte[]{}, 242));
            extra.put(Base64CipherKt.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 108));
            PayReporter.reportWithDefaults(extra, appContext, 1, appContext.getPackageName(), null);
        } else {
            HashMap<String, String> extra = new HashMap<>();
            extra.put(StringDecoder.decode(new byte[]{}, 237), Base64CipherKt.decode(new byte[]{}, 164));
            String valueOf = String.valueOf(status);
            extra.put(StringDecoder.decode(new byte[]{}, 27), valueOf);
            PayReporter.reportWithDefaults(extra, context, type, context.getPackageName(), null);
        }
        // Reauthorization runs only when checkSupport reports no support, after the report has
        // been sent.
        if (!SdkConfig.getInstance().checkSupport(context, type)) {
            UnionSdkManager.getInstance().reauthorize();
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 254));
        // Runs last, so the switch refresh and the upgrade gate follow every startup report.
        initPlugin(context);
    }

    public void setStatus(int i) {
        // Ignored while enabled is true, which reportStartup always sets.
        if (enabled) {
            return;
        }
        status = i;
    }
}
