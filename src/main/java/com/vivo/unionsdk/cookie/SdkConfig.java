/*
 * Holds the SDK's init arguments and a flag recording whether initialization was reported, and
 * uses that flag to decide feature support. init must run before reportInit, because reportInit
 * dereferences the stored context to start SdkClientManager and send a report. checkSupport reads
 * channel settings from ChannelStore and passes its result through resolveFlag.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;

import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * 初始化
 */
public class SdkConfig {

    private VivoConfigInfo configInfo;
    private Context appContext;
    private String appKey;
    private boolean initialized = false;


    private SdkConfig() {
    }

    public void init(Context ctx, String key, VivoConfigInfo config) {
        appContext = ctx.getApplicationContext();
        appKey = key;
        configInfo = config;
    }

    /**
     * ConnectManager calls this when a connection attempt ends with a nonzero result, and the flag
     * is set before the client starts.
     */
    public void reportInit() {
        initialized = true;

        LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 231), Base64CipherKt.decryptBase64(new byte[]{}, 74));
        SdkClientManager.getInstance().startClient(appContext, appKey, configInfo);

        Context context = appContext;
        HashMap<String, String> bean = new HashMap<>();
        bean.put(Base64CipherKt.decryptBase64(new byte[]{}, 33), Base64CipherKt.decryptBase64(new byte[]{}, 34));
        PayReporter.reportWithDefaults(bean, context, 1, appContext.getPackageName(), null);
    }

    public boolean resolveFlag(boolean serverFlag) {
        // This parses as (isVivoMobile || serverFlag) ? serverFlag : initialized. Example: when
        // isVivoMobile() is true, serverFlag false gives false. Otherwise serverFlag true gives
        // true, and false falls back to initialized.
        return Helpers.isVivoMobile() || serverFlag ? serverFlag : initialized;
    }

    public boolean checkSupport(Context ctx, int bizType) {
        boolean result;

        // Each branch checks a different channel key, and the second branch inverts its result.
        if (Helpers.isVivoMobile()) {
            result = ChannelStore.getInstance(ctx).isChannelEnabled(Base64CipherKt.decryptBase64(new byte[]{}, 47));
        } else {
            result = !ChannelStore.getInstance(ctx).isChannelEnabled(Base64CipherKt.decryptBase64(new byte[]{}, 89));
        }

        String msg = StringDecoder.decode(new byte[]{}, 10) + Helpers.isVivoMobile() + Base64CipherKt.decryptBase64(new byte[]{}, 97) + result;
        LOG.d(StringDecoder.decode(new byte[]{}, 123), msg);

        // Example: bizType 2 when isVivoMobile() is false forces false, so the returned value
        // becomes initialized.
        if (bizType == 2) {
            result = false;
        }

        return SdkConfig.getInstance().resolveFlag(result);
    }

    public static SdkConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {

        public static SdkConfig INSTANCE = new SdkConfig();
    }
}
