/*
 * Builds a flat string map of device, app, account and runtime details and sends it through
 * DataLoader. reportDeviceInfo is the static entry point: it fills the map with fillDeviceInfo and
 * then picks one of two request targets by isUse. fillDeviceInfo resolves a missing account id,
 * adds fixed fields, and ends with addDeviceIds, which may add advertising ids and an IMEI. A
 * lazily created process-wide singleton holds the application context, the handler of a background
 * HandlerThread for callers to post work, and a device UUID cached in memory and persisted in
 * ChannelStore.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.sdkplugin.account.UserInfoManager;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.cache.DeviceIdInfo;
import com.vivo.unionsdk.cache.KeyValueStore;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cookie.SdkConfigManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientStateManager;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.crypto.text.StringDecoder;
import obfuscation.runtime.strings.codec.decode.StringDeobfuscator;

public class DeviceInfoReporter {
    private Handler handler;
    private Context context;
    private String uniqueId;
    private static DeviceInfoReporter instance;
    private DeviceInfoReporter(Context context) {
        this.context = context;
        // The thread is started here so getLooper returns a ready looper for the handler.
        HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 153));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Synchronized so concurrent first calls create a single instance; only the first caller's
     * context is used, and storing its application context avoids keeping an Activity alive.
     */
    public static synchronized DeviceInfoReporter getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoReporter(context.getApplicationContext());
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public static void reportDeviceInfo(HashMap<String, String> params, Context context, int isUse, String pkgName, String openId, String json, boolean isIdentity) {
        // A null map is replaced with a new one; otherwise the caller's map is filled in place and
        // then sent.
        params = params == null ? new HashMap<String, String>() : params;
        fillDeviceInfo(params, context, isUse, pkgName, openId, json, isIdentity);
        // isUse 0 selects the first target; any other value selects the second.
        DataLoader.load(isUse == 0 ? StringDecoder.decode(new byte[]{}, 137) : StringDecoder.decode(new byte[]{}, 16), params, null, null);
    }

    public String getUniqueId() {
        // Lookup order is the memory cache, then ChannelStore, then a fresh random UUID that is
        // saved back, so the id stays the same across runs once stored.
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = ChannelStore.getInstance(context).getDeviceUuid();
            if (TextUtils.isEmpty(uniqueId)) {
                uniqueId = UUID.randomUUID().toString();
                ChannelStore.getInstance(context).setDeviceUuid(uniqueId);
            }
        }
        return uniqueId;
    }

    private static void fillDeviceInfo(HashMap<String, String> params, Context context, int isUse, String pkgName, String openId, String json, boolean isIdentity) {
        if (params == null) {
            params = new HashMap<>();
        }
        // With no openId, a per-package config supplies both openId and json, overriding the json
        // passed in; without a config only openId falls back to the current user, and json is
        // kept.
        if (TextUtils.isEmpty(openId)) {
            PluginConfig config = UserInfoManager.getInstance().getUserInfoByPackage(pkgName);
            if (config != null) {
                json = config.getJson();
                openId = config.resolveId();
            } else {
                openId = UserInfoManager.getInstance().getCurrentUserId();
            }
        }
        String productName = Device.getProductName();
        params.put(StringDeobfuscator.decode(new byte[]{}, 250), productName);
        params.put(StringDeobfuscator.decode(new byte[]{}, 166), getInstance(context).getUniqueId());
        params.put(StringDecoder.decode(new byte[]{}, 233), String.valueOf(System.currentTimeMillis()));
        String dateKey = StringDeobfuscator.decode(new byte[]{}, 187);
        // The same moment is stored twice, as epoch milliseconds above and as Date text here; a
        // failure while formatting only logs, and the map simply lacks this key.
        try {
            String valueOf = String.valueOf(new Date(System.currentTimeMillis()));
            params.put(dateKey, valueOf);
        } catch (Throwable e) {
            LOG.i(StringDeobfuscator.decode(new byte[]{}, 56), e.toString());
        }
        String formatPackageVersion = Helpers.formatPackageVersion(context);
        params.put(StringDecoder.decode(new byte[]{}, 126), formatPackageVersion);
        String valueOf2 = String.valueOf(isUse);
        params.put(StringDeobfuscator.decode(new byte[]{}, 94), valueOf2);
        params.put(StringDecoder.decode(new byte[]{}, 60), pkgName);
        params.put(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 189));
        params.put(StringDecoder.decode(new byte[]{}, 207), openId);
        params.put(StringDecoder.decode(new byte[]{}, 29), json);
        // A package's version code is added only while SdkConfigManager reports enabled.
        if (SdkConfigManager.getInstance().isEnabled()) {
            params.put(StringDecoder.decode(new byte[]{}, 9), "" + Helpers.getAppVersionCode(context, StringDeobfuscator.decode(new byte[]{}, 139)));
        }
        params.put(StringDeobfuscator.decode(new byte[]{}, 84), String.valueOf(Build.VERSION.SDK_INT));
        params.put(StringDeobfuscator.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 149) + ClientStateManager.getInstance().getState());
        // The channel is added only for identity reports.
        if (isIdentity) {
            params.put(StringDeobfuscator.decode(new byte[]{}, 200), ChannelInfoManager.getInstance().getChannel());
        }
        // Runs last because addDeviceIds decides from values already in the map.
        addDeviceIds(params, context);
    }

    // values for which no device ids are added
    private static final List<String> blockedValues = new ArrayList<String>() {{
        add(StringDecoder.decode(new byte[]{}, 12));
        add(StringDecoder.decode(new byte[]{}, 1));
        add(StringDecoder.decode(new byte[]{}, 22));
        add(StringDecoder.decode(new byte[]{}, 168));
        add(StringDecoder.decode(new byte[]{}, 181));
        add(StringDeobfuscator.decode(new byte[]{}, 181));
        add(StringDecoder.decode(new byte[]{}, 34));
        add(StringDecoder.decode(new byte[]{}, 70));
        add(StringDecoder.decode(new byte[]{}, 223));
        add(StringDecoder.decode(new byte[]{}, 160));
        add(StringDecoder.decode(new byte[]{}, 228));
        add(StringDeobfuscator.decode(new byte[]{}, 249));
    }};

    /**
     * Skips all ids when the value under one key is non-empty and in blockedValues, or when that
     * value is one of two specific values and a second field is empty. Otherwise it adds
     * advertising ids on API 28 and later, then an IMEI under the conditions below.
     */
    public static void addDeviceIds(HashMap<String, String> params, Context context) {
        String str = params.get(StringDeobfuscator.decode(new byte[]{}, 39));
        if (!TextUtils.isEmpty(str) && blockedValues.contains(str)) {
            LOG.i(StringDeobfuscator.decode(new byte[]{}, 94), StringDeobfuscator.decode(new byte[]{}, 174));
            return;
        }
        String str2 = params.get(StringDecoder.decode(new byte[]{}, 76));
        if (TextUtils.equals(str, StringDecoder.decode(new byte[]{}, 101)) || TextUtils.equals(str, StringDecoder.decode(new byte[]{}, 13))) {
            if (TextUtils.isEmpty(str2)) {
                LOG.i(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 0));
                return;
            }
        }

        // API 28 is Android 9; earlier versions get no advertising-id fields at all.
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
            if (deviceAvalidIds != null) {
                String vaid = deviceAvalidIds.getVaid();
                params.put(StringDecoder.decode(new byte[]{}, 108), vaid);
                String oaid2 = "";
                // The oaid is only available from the DeviceIdInfo implementation; any other
                // IdInfo leaves it empty, which triggers the stored fallback.
                if (deviceAvalidIds instanceof DeviceIdInfo) {
                    oaid2 = ((DeviceIdInfo) deviceAvalidIds).getOaid();
                }
                if (TextUtils.isEmpty(oaid2)) {
                    oaid2 = new KeyValueStore(context).getValue(StringDeobfuscator.decode(new byte[]{}, 150), "");
                }

                params.put(StringDeobfuscator.decode(new byte[]{}, 105), oaid2);
            } else {
                // With no id info, both fields are still sent as empty strings rather than left
                // out.
                params.put(StringDecoder.decode(new byte[]{}, 43), "");
                params.put(StringDecoder.decode(new byte[]{}, 36), "");
            }
        }
        // The IMEI is added only with a non-null context, the stored preference flag set to true,
        // and API below 29 (Android 10).
        if (context == null || !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDeobfuscator.decode(new byte[]{}, 166), false) || Build.VERSION.SDK_INT >= 29) {
            return;
        }
        params.put(StringDeobfuscator.decode(new byte[]{}, 92), Device.getImei(context));
    }
}
