/*
 * Connects the host app to a plugin service through Android service binding, and turns the
 * plugin's binder callbacks into calls on the SDK's managers. connect() may start the plugin
 * activity, then binds after 100 ms; a failed bind goes to reconnect(), which retries and finally
 * reports code 3 to the callback. Once connected, pluginVersion chooses the registration: three
 * AIDL callback stubs below 600, otherwise an IClient stub plus a process-death binder. The
 * reconnecting flag, set on disconnect, decides whether a new connection reports code 0 or replays
 * the reconnect command, the saved login state and any pendingCommand. Binder callbacks post their
 * work to mainHandler, so the managers are called on the main thread.
 */
package com.vivo.unionsdk.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.sdkplugin.account.UserInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cookie.UnionSdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class PluginServiceClient extends BasePluginClient {

    /**
     * Set only after startActivity succeeds, so reconnect() does not start the activity a second
     * time; cleared whenever reconnect() finishes, whether the bind worked or it gave up.
     */
    private boolean activityStarted = false;
    /**
     * Null until onServiceConnected and again after a disconnect, so getServiceAidl() can return
     * null.
     */
    private ExecuteServiceAIDL serviceAidl;
    /**
     * Compared against 600 and 620 by the version checks and by the registration branch in
     * onServiceConnected.
     */
    private int pluginVersion = 0;
    /**
     * False for the first connection; true from a disconnect until the next successful
     * onServiceConnected finishes.
     */
    private boolean reconnecting = false;
    /**
     * Holds one command; a second sendCommand before a reconnection replaces the first.
     */
    private BaseCommand pendingCommand = null;
    private Handler mainHandler;
    /**
     * Bind attempts made by the current reconnect() run; reset to 0 when that run ends.
     */
    private int retryCount;

    /**
     * The Handler is built from the context's main looper, so every posted Runnable runs on the
     * main thread.
     */
    public PluginServiceClient(Context context, String appId, int clientType, int version, PluginCallback callback) {
        super(context, appId, clientType, callback);
        this.pluginVersion = version;
        mainHandler = new Handler(context.getMainLooper());
    }

    @Override
    public void connect() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        if (!Helpers.isVivoMobile()) {
            startPluginActivity();
        }
        // The first bind runs on the main thread 100 ms after connect() returns, after any
        // activity start has already been requested.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isBind = bindPluginService();
                LOG.i(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 71) + pluginVersion + Base64CipherKt.decode(new byte[]{}, 133) + isBind);
                // This check stops connect() from starting a new retry run while a run already in
                // progress has a non-zero count.
                if (!isBind && retryCount < 3) {
                    reconnect();
                }
            }
        }, 100);
    }

    /**
     * Builds an explicit intent from an action, a package and a component, and binds with
     * BIND_AUTO_CREATE so the service is created if needed. When bindService returns false, the
     * connection is unbound and false is returned to the caller.
     */
    private boolean bindPluginService() {
        Intent intent = new Intent(Base64CipherKt.decode(new byte[]{}, 43));
        intent.setPackage(Base64CipherKt.decode(new byte[]{}, 96));
        intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 53), Base64CipherKt.decode(new byte[]{}, 173)));
        boolean bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            context.unbindService(serviceConnection);
        }
        return bound;
    }

    private void startPluginActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(Base64CipherKt.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 213)));
            // NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            activityStarted = true;
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 41), Base64CipherKt.decode(new byte[]{}, 154));
        }
    }

    // Tries to bind up to three times, then reports the failure to the callback
    private void reconnect() {
        if (!activityStarted) {
            startPluginActivity();
        }

        // The count goes up before each attempt. Starting from 0, attempts run at counts 1, 2 and
        // 3, and a failure at 3 ends the run, so a failed connect() makes four bind attempts in
        // all.
        retryCount++;
        boolean isBind = bindPluginService();
        if (isBind) {
            activityStarted = false;
            retryCount = 0;
            return;
        }
        if (retryCount < 3) {
            reconnect();
        } else {
            activityStarted = false;
            retryCount = 0;
            if (callback != null) {
                callback.onFinished(3);
            }
        }
    }

    /**
     * Receives the bind result. Its failure path calls reconnect(), and its success path depends
     * on the reconnecting flag.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceObj) {
            // Wraps the raw IBinder in the generated proxy; every later call goes across the
            // process boundary and can throw RemoteException.
            serviceAidl = ExecuteServiceAIDL.Stub.asInterface(serviceObj);
            try {
                // Plugins below version 600 only support the callback registration
                if (pluginVersion < 600) {
                    serviceAidl.registerCallBack(
                            context.getPackageName(),
                            accountCallback,
                            payCallback,
                            context.getResources().getConfiguration().orientation,
                            singlePayCallback
                    );
                } else {
                    // Server commands then reach this process through
                    // clientStub.doCommandCallback.
                    serviceAidl.registerClient(clientStub, context.getPackageName(), appKey, clientType, 4771);
                    // A fresh Binder is passed as a token together with the package name.
                    serviceAidl.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 135) + activityStarted + StringDecoder.decode(new byte[]{}, 137) + retryCount);
                // Returns before reconnecting is cleared, so a later successful connection still
                // takes the replay path.
                reconnect();
                e.printStackTrace();
                return;
            }

            LOG.i(StringDecoder.decode(new byte[]{}, 75), Base64CipherKt.decode(new byte[]{}, 13) + reconnecting);
            if (!reconnecting) {
                // First-time success is reported as code 0; unlike reconnect(), this path does not
                // check callback for null.
                callback.onFinished(0);
            } else {
                // Order matters here: the reconnect notice goes first, then the restored login
                // state, then the pending command.
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
                // Restore the saved login state on the reconnected service
                PluginConfig info = UserInfoManager.getInstance().getUserInfoByPackage(context.getPackageName());
                if (info != null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 29), Base64CipherKt.decode(new byte[]{}, 206) + info.getExtra());
                    RestoreLoginStateCommand command = new RestoreLoginStateCommand();
                    command.setCommandPrams(info);
                    // When the saved entry has a primary id, the parent entry is looked up by
                    // resolveId() and attached only if it exists.
                    if (info.hasPrimaryId()) {
                        PluginConfig parentInfo = UserInfoManager.getInstance().getUserInfoByKey(info.resolveId());
                        if (parentInfo != null) {
                            LOG.d(StringDecoder.decode(new byte[]{}, 130), Base64CipherKt.decode(new byte[]{}, 184) + parentInfo.getExtra());
                            command.addParentParam(parentInfo);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
                if (pendingCommand != null) {
                    // The pending command is sent once and then dropped; this branch is the only
                    // place it is delivered.
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                    pendingCommand = null;
                }
            }

            reconnecting = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Marks the next connection as a reconnection but does not rebind here; rebinding is
            // left to callers such as sendCommand().
            LOG.i(StringDecoder.decode(new byte[]{}, 22), Base64CipherKt.decode(new byte[]{}, 145) + name);
            serviceAidl = null;
            reconnecting = true;
            UnionSdkManager.getInstance().checkPendingOrders();

        }
    };

    /**
     * Passes every server command id and its data to CommandClient, with the flag set to true.
     */
    private IClient clientStub = new IClient.Stub() {

        @Override
        public void doCommandCallback(int commandId, String commandData) {
            CommandClient.getInstance().onReceiveServerCommand(commandId, commandData, true);
        }
    };

    /**
     * Legacy account callbacks; loginCancel and updateCancel both turn into a logout call, each
     * with its own argument.
     */
    private IAccountCallBack accountCallback = new IAccountCallBack.Stub() {

        @Override
        public void loginCancel() {
            LOG.i(Base64CipherKt.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 108));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().onLogoutCommand(StringDecoder.decode(new byte[]{}, 223));
                }
            });

        }

        @Override
        public void updateCancel() {
            LOG.i(Base64CipherKt.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 55));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().onLogoutCommand(StringDecoder.decode(new byte[]{}, 109));
                }
            });
        }

        @Override
        public void loginResult(String openId, String userName, String token) {
            LOG.i(Base64CipherKt.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 5));
            // The plugin's openId goes into appName, userName into alias, and token into token.
            // The object is final so the posted Runnable can use it.
            final PluginConfig info = new PluginConfig();
            info.setAppName(openId);
            info.setAlias(userName);
            info.setToken(token);

            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The new login is stored under the host package before the login-success
                    // listeners are told.
                    UserInfoManager.getInstance().register(context.getPackageName(), info, null);
                    UnionSdkManager.getInstance().onLoginSuccess(info);
                }
            });
        }
    };

    /**
     * Routes each result three ways: success goes to dispatchPayResultLegacy, a failure whose code
     * equals the decoded failure code goes to notifyPayFailed, and any other code, including null,
     * goes to notifyPayResultWithCode.
     */
    private IPayAndRechargeCallBack payCallback = new IPayAndRechargeCallBack.Stub() {

        @Override
        public void payResult(String transNo, boolean success, String code, String msg, String transNo2) {
            LOG.i(Base64CipherKt.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 180) + transNo + Base64CipherKt.decode(new byte[]{}, 66) + code);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only transNo is carried into the result object.
                    OrderResultInfo orderInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        UnionSdkManager.getInstance().dispatchPayResultLegacy(orderInfo, false);
                    } else {
                        String failedCode = Base64CipherKt.decode(new byte[]{}, 92);
                        if (failedCode.equals(code)) {
                            UnionSdkManager.getInstance().notifyPayFailed(orderInfo, false, false);
                        } else {
                            UnionSdkManager.getInstance().notifyPayResultWithCode(orderInfo, code, false);
                        }
                    }
                }
            });
        }

        @Override
        public void rechargeResult(String transNo, boolean success, String code, String msg, String transNo2) {
            // Recharge results use the same three-way routing as payResult, each with its own
            // comparison code.
            LOG.i(Base64CipherKt.decode(new byte[]{}, 184), Base64CipherKt.decode(new byte[]{}, 152) + code);
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    OrderResultInfo orderInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        UnionSdkManager.getInstance().dispatchPayResultLegacy(orderInfo, false);
                    } else {
                        String failedCode = Base64CipherKt.decode(new byte[]{}, 58);
                        if (failedCode.equals(code)) {
                            UnionSdkManager.getInstance().notifyPayFailed(orderInfo, false, false);
                        } else {
                            UnionSdkManager.getInstance().notifyPayResultWithCode(orderInfo, code, false);
                        }
                    }
                }
            });
        }
    };

    /**
     * Single-payment results use the same routing as the other pay callbacks.
     */
    private ISinglePayCallBack singlePayCallback = new ISinglePayCallBack.Stub() {

        @Override
        public void payResult(String transNo, boolean success, String code, String msg, String transNo2) {
            LOG.i(StringDecoder.decode(new byte[]{}, 249), Base64CipherKt.decode(new byte[]{}, 94) + transNo + Base64CipherKt.decode(new byte[]{}, 2) + code);
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    OrderResultInfo orderInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        UnionSdkManager.getInstance().dispatchPayResultLegacy(orderInfo, false);
                    } else {
                        String failedCode = Base64CipherKt.decode(new byte[]{}, 39);
                        if (failedCode.equals(code)) {
                            UnionSdkManager.getInstance().notifyPayFailed(orderInfo, false, false);
                        } else {
                            UnionSdkManager.getInstance().notifyPayResultWithCode(orderInfo, code, false);
                        }
                    }
                }
            });
        }
    };

    public int getPluginVersion() {
        return pluginVersion;
    }

    public ExecuteServiceAIDL getServiceAidl() {
        return serviceAidl;
    }

    /**
     * For example, version 610 gives false here but true from isVersionBelow620().
     */
    public boolean isVersionBelow600() {
        return pluginVersion < 600;
    }

    public boolean isVersionBelow620() {
        return pluginVersion < 620;
    }

    /**
     * Stores the command and starts a retry run. The command goes out only when onServiceConnected
     * later runs with reconnecting true.
     */
    public void sendCommand(BaseCommand cmd) {
        LOG.i(Base64CipherKt.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 122) + cmd);
        pendingCommand = cmd;
        reconnect();
    }

    public void registerClient(int clientType) {
        try {
            // clientType is updated even when the remote call fails; a null serviceAidl throws
            // NullPointerException, which the catch below logs.
            this.clientType = clientType;
            serviceAidl.registerClient(clientStub, context.getPackageName(), appKey, clientType, 4771);
        } catch (Exception e1) {
            LOG.e(Base64CipherKt.decode(new byte[]{}, 71), Base64CipherKt.decode(new byte[]{}, 99) + e1);
        }
    }

}
