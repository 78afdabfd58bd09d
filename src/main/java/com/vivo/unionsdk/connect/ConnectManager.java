/*
 * Runs one connection attempt to a service and records its outcome as an integer state. It picks
 * either a plugin-based client or a plain service client from the installed version of a package.
 * connect() blocks re-entry and calls startConnect, the chosen client reports back through
 * onFinished, and updateState publishes each state to UnionSdkManager, an optional toast and a
 * report. Only one client is held in task, and each new attempt disconnects the previous one.
 */
package com.vivo.unionsdk.connect;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.AppConfig;
import com.vivo.unionsdk.cookie.SdkConfig;
import com.vivo.unionsdk.cookie.UnionSdkManager;
import com.vivo.unionsdk.manifest.SdkBootstrap;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * 负责连接控制
 */
public class ConnectManager implements BasePluginClient.PluginCallback {

    /**
     * State code starts at 1 and is set to 2 while connecting. It is then replaced by whatever
     * value startConnect or onFinished passes to updateState.
     */
    private int state = 1;
    private int type;
    private Context appContext;
    private String appKey;
    private boolean usePlugin = false;

    private BasePluginClient task;

    public ConnectManager(Context ctx, String appkey, int type) {
        appContext = ctx.getApplicationContext();
        appKey = appkey;
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public BasePluginClient getTask() {
        return task;
    }

    /**
     * A second call while state is 2 only logs and returns, and state leaves 2 only through
     * updateState.
     */
    public void connect() {
        // 2 = connecting
        if (state == 2) {
            LOG.w(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 50));

            return;
        }

        state = 2;
        startConnect(true);
    }

    /**
     * The toast appears only for states 3 and 4, and only when Helpers.isVivoMobile() is false.
     * Every state change is also sent to PayReporter as a string.
     */
    private void updateState(int newState) {
        state = newState;
        UnionSdkManager.getInstance().onConnectResult(state);

        if ((state == 3 || state == 4)
                && !Helpers.isVivoMobile()) {
            Toast.makeText(appContext, AppConfig.getString(StringDecoder.decode(new byte[]{}, 57)), Toast.LENGTH_SHORT).show();
        }

        HashMap<String, String> bean = new HashMap<>();
        bean.put(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 178));
        String value = String.valueOf(state);
        bean.put(Base64CipherKt.decryptBase64(new byte[]{}, 109), value);


        Context context = appContext;
        int idx = type;
        String packageName = context.getPackageName();

        PayReporter.reportWithDefaults(bean, context, idx, packageName, null);
    }

    /**
     * Passing false skips client creation and sets state 5 directly.
     */
    public void startConnect(boolean result) {
        String msg = Base64CipherKt.decryptBase64(new byte[]{}, 241) + result;

        LOG.i(StringDecoder.decode(new byte[]{}, 172), msg);


        if (!result) {
            updateState(5);
            return;
        }

        if (task != null) {
            task.disconnect();
        }

        // A negative version disables the plugin path.
        int version = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 186));

        // the plugin is only used when the installed app is new enough for the connection type
        if (version < 0) {
            usePlugin = false;
        } else {
            // Example: type 2 with version 500 uses ServiceConnectTask. Type 2 with version 600,
            // or type 1 with any non-negative version, uses PluginServiceClient unless the
            // package-name check below overrides it.
            if (type == 0 && version < 9) {
                usePlugin = false;
            } else if (type == 2 && version < 600) {
                usePlugin = false;
            } else {
                usePlugin = true;
            }
        }

        // Whatever the type, when this app's own package equals one fixed name, a version below
        // 600 forces the plain client.
        if (appContext.getPackageName().equals(StringDecoder.decode(new byte[]{}, 46)) && version < 600) {
            usePlugin = false;
        }

        if (usePlugin) {
            task = new PluginServiceClient(appContext, appKey, type, version, this);
            SdkBootstrap.runDynamicCheck(appContext);
        } else {
            task = new ServiceConnectTask(appContext, appKey, type, this);
            SdkBootstrap.runDynamicCheck(appContext);

        }

        // Both clients receive this object as callback, so onFinished runs when the attempt ends.
        task.connect();
    }

    @Override
    public void onFinished(int result) {
        // A nonzero result drops the client and calls SdkConfig.reportInit before the state is
        // published, while result 0 keeps the client.
        if (result != 0) {
            task = null;
            SdkConfig.getInstance().reportInit();
        }

        updateState(result);
    }
}
