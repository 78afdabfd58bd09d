/*
 * Runs a verification flow for an activity. verify() collects app identity into a shared parameter
 * map and binds a plugin service when the dynamic client is ready. It starts a PluginSession
 * either at once or, if binding began, from onFinished. The outcome returns through onVerifyOk or
 * notifyFailed, which call the caller's callback, report an event and clear per-request state.
 * dispatchCommand and hasAbility use the bound AIDL service when ClientStateManager reports ready,
 * otherwise CommandClient, and one shared instance comes from InstanceHolder.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PluginSession;
import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.sdkplugin.account.UserInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.connect.PluginServiceClient;
import com.vivo.unionsdk.dynamic.client.internal.ClientStateManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class AuthenticManager implements com.vivo.unionsdk.connect.BasePluginClient.PluginCallback {

    private AuthenticCallback callback;
    private Activity activity;
    private String clientId;
    private String appId;
    private String appName;
    private String token;
    private PluginServiceClient pluginTask;
    /**
     * Debounce flag. verify sets it, and a delayed task clears it 1000 ms later whether or not the
     * flow has finished.
     */
    private boolean requesting = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads InstanceHolder,
     * so that thread must have one.
     */
    private Handler handler = new Handler();
    /**
     * fillParams refills this map on each verify, and getParams returns it live. Entries are
     * overwritten and never removed.
     */
    private HashMap<String, String> params = new HashMap<>();


    private AuthenticManager() {
    }

    public static AuthenticManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Null until pluginTask exists and has bound its AIDL interface.
     */
    private ExecuteServiceAIDL getService() {
        if (pluginTask != null && pluginTask.getServiceAidl() != null) {
            return pluginTask.getServiceAidl();
        }

        return null;
    }

    /**
     * PluginServiceClient calls this when binding ends. The session starts whether or not binding
     * succeeded, and a nonzero result only drops pluginTask.
     */
    @Override
    public void onFinished(int result) {
        if (result != 0) {
            pluginTask = null;
        }

        PluginSession.createSession(callback, activity, clientId, token, appId, appName).start();
    }

    private void fillParams() {
        params.put(Base64CipherKt.decryptBase64(new byte[]{}, 22), token);
        params.put(StringDecoder.decode(new byte[]{}, 203), appId);
        params.put(StringDecoder.decode(new byte[]{}, 197), appName);
    }

    /**
     * When no config exists for the package, appId and appName keep their values from an earlier
     * call.
     */
    private void loadPackageInfo(String packageName) {
        PluginConfig config = UserInfoManager.getInstance().getUserInfoByPackage(packageName);

        if (config != null) {
            appId = config.resolveId();
            appName = config.resolveAlias();
        }
    }

    /**
     * When the dynamic client is not ready, pluginTask stays null, which tells verify to start the
     * session itself.
     */
    private void bindService(Context context) {
        if (isDynamicReady()) {
            int version = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 166));
            pluginTask = new PluginServiceClient(context, StringDecoder.decode(new byte[]{}, 49), 1, version, this);
            pluginTask.connect();
            //需要绑定aidl服务，初始化客户端辅助对象
            CommandClient.getInstance().init(context);


        } else {
            pluginTask = null;
        }
    }

    private void sendCommand(String cmdKey, BaseCommand cmd) {
        try {
            if (getService() != null) {

                // The package name goes in as the third argument. With no bound service the
                // command is dropped without notice.
                getService().doCommand(cmd.getCommandKey(), cmd.getJsonArg(), cmdKey, 4771);
            }
        } catch (RemoteException e) {
            LOG.i(Base64CipherKt.decryptBase64(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 229), e);
        }
    }

    private boolean checkAbility(String pkg) {
        if (getService() != null) {
            try {
                return getService().checkApkAbility(pkg, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }


        // Returns false when no service is bound or the remote call throws.
        return false;
    }

    /**
     * token, appId, appName and params survive a reset. Only the per-request references and
     * UnionSdkManager's plugin references are cleared.
     */
    private void reset() {
        activity = null;
        pluginTask = null;
        callback = null;
        UnionSdkManager.getInstance().clearSdkPlugin();
        UnionSdkManager.getInstance().clearLoginPlugin();

    }

    public Map<String, String> getParams() {
        return params;
    }

    public void onVerifyOk() {
        LOG.d(StringDecoder.decode(new byte[]{}, 155), Base64CipherKt.decryptBase64(new byte[]{}, 113));

        if (callback != null) {
            callback.verifyOk();
        }

        // The event is reported before reset because reset sets activity to null.
        PayReporter.reportEvent(activity, Base64CipherKt.decryptBase64(new byte[]{}, 31), new String[]{});

        reset();

    }

    public void notifyFailed(int errorCode) {
        LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 223), Base64CipherKt.decryptBase64(new byte[]{}, 83) + errorCode);

        if (callback != null) {
            callback.verifyFailed(errorCode);
        }

        PayReporter.reportEvent(activity, StringDecoder.decode(new byte[]{}, 84), new String[]{String.valueOf(errorCode)});
        reset();
    }

    public void dispatchCommand(String packageName, BaseCommand command) {
        if (isDynamicReady()) {
            sendCommand(packageName, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(packageName, command);
        }
    }

    public boolean hasAbility(String packageName) {
        if (isDynamicReady()) {
            return checkAbility(packageName);
        }

        return CommandClient.getInstance().checkApkAbility(packageName);
    }

    /**
     * @param callback 安全验证结果回调
     * @param activity 根 UI 上下文
     * @param id       AppID
     */
    public void verify(AuthenticCallback callback, Activity activity, String id) {
        // Calls within one second of an accepted call are ignored, and the callback is never told.
        if (requesting) {
            return;
        }

        String msg = Base64CipherKt.decryptBase64(new byte[]{}, 205) + activity.getPackageName();
        LOG.d(StringDecoder.decode(new byte[]{}, 127), msg);

        //加一个防抖
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requesting = false;
            }
        }, 1000L);

        requesting = true;

        this.callback = callback;
        this.activity = activity;
        this.clientId = id;
        // The token must be set through setToken beforehand to reach params and the session.
        loadPackageInfo(activity.getPackageName());
        fillParams();
        PayReporter.reportEvent(this.activity, StringDecoder.decode(new byte[]{}, 115), new String[0]);
        bindService(activity);
        // No binding was started, so onFinished will not run and the session has to start here.
        if (pluginTask == null) {
            PluginSession.createSession(callback, activity, id, token, appId, appName).start();
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isDynamicReady(){
        return ClientStateManager.getInstance().isReady();
    }


    public static class InstanceHolder {

        public static AuthenticManager INSTANCE = new AuthenticManager();
    }
}
