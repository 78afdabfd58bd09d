/*
 * Connects a game client to a separate service app and sends it commands through CommandClient for
 * login, pay, sign-pay, recharge, exit, real-name, vibration, community and the assist view. init2
 * builds the main-looper Handler, the ConnectManager and the helpers. Until the connection reports
 * state 0, most requests are saved in pendingAction and matching fields while a progress dialog
 * shows, and onConnectResult replays them after a successful connect. Answers come back through
 * the dispatch… and on… methods, which find the waiting callback in maps keyed by order,
 * transaction, agreement or request key, or in one-shot fields cleared after use.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.sdkplugin.account.SensitiveDataMasker;
import com.vivo.sdkplugin.account.UserInfoManager;
import com.vivo.sdkplugin.callback.GameCallbackListener;
import com.vivo.sdkplugin.callback.GameListener;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.AppConfig;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.CommandHelper;
import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.connect.BasePluginClient;
import com.vivo.unionsdk.connect.ConnectManager;
import com.vivo.unionsdk.connect.PluginServiceClient;
import com.vivo.unionsdk.login.state.ActivityStateListener;
import com.vivo.unionsdk.login.state.LoginStateManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * A single instance per process, reached through getInstance. All state is instance fields except
 * transNoCounter, which is static and so numbers every recharge in the process.
 */
public class UnionSdkManager {
    private static UnionSdkManager instance;
    /**
     * Set true in the constructor and again in init2, and not cleared anywhere in this class.
     * showAssistViewSafe reads it as one condition for showing the assist view.
     */
    private boolean initFlag;
    /**
     * Copied from the config in init2 and returned unchanged by isSelfCheck.
     */
    private boolean selfCheck;
    private Context context;
    private Handler handler;
    /**
     * Client type from the config, read in many branches. Values 0 and 1 start or stop
     * commandHelper, 0 and 2 make requestLogout only clear pay state, 1 fills identity from the
     * stored user in buildPayParams, and 2 copies extUid into uid.
     */
    private int appType;
    /**
     * Package name of the application context, set once in init2. isSelfPackage compares the
     * caller's context against it.
     */
    private String packageName;
    /**
     * Connection to the service app. getState() returning 0 means connected and ready. getTask()
     * is the current plugin client, whose version checks decide several fallbacks.
     */
    private ConnectManager sdkInvoker;
    /**
     * Activity saved by a deferred call so that onConnectResult can replay it. Replay cases 1 and
     * 5 null it afterwards; the other cases leave it set.
     */
    private Activity activity;
    /**
     * Pay request and callback saved for replay cases 1 and 2, and payCallback also for recharge
     * case 3.
     */
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    private VivoRechargeInfo rechargeInfo;
    /**
     * Four registerLogin arguments saved for replay case 4. Replay runs only when registerAppId is
     * non-null.
     */
    private String registerAppId;
    private String registerSecret;
    private String registerPackage;
    private String registerSign;
    // Action deferred until the invoker connection is ready (-1 = none)
    private int pendingAction;
    private CommandHelper commandHelper;
    /**
     * Built once, on the first successful connect, and handed to Runtime as a shutdown hook that
     * hides the assist view.
     */
    private Thread shutdownHookThread;
    /**
     * Created lazily on the handler thread. As a set it ignores a callback added twice, so each
     * listener is told once per login event.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    /**
     * Created in init2. Its ability checks (jump, pay, withhold) and pay-start methods gate most
     * commands.
     */
    private PayLauncher payHelper;
    private VivoCommunityCallback communityCallback;
    private VivoExitCallback exitCallback;
    private ProgressDialog progressDialog;
    /**
     * Pay callbacks waiting for a result, keyed by the pay info's callback key or by a recharge's
     * transNo. The notify… and dispatchPayResultLegacy methods remove an entry after dispatching
     * it.
     */
    private HashMap<String, VivoPayCallback> pendingPayCallbacks;
    /**
     * Sign-pay callbacks keyed by the agreement number. dispatchSignPayResult removes each entry
     * as it answers it.
     */
    private HashMap<String, SignPayResultCallback> pendingSignCallbacks;
    /**
     * Shared counter behind nextTransNo. The first value is 0 and it grows by one per call.
     */
    private static int transNoCounter = 0;
    private int payChannel;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private FillRealNameCallback realNameStatusCallback;
    /**
     * Counts how often checkPendingOrders re-showed the assist view. Nothing here resets it, so at
     * most five re-shows happen for the life of the instance.
     */
    private int retryCount;

    private MissOrderEventHandler missOrderHandler;
    private MissOrderManager missOrderService;
    /**
     * True only after startMissOrderService ran, and set false when the pay helper lacks the new
     * pay API. queryMissOrder and reportPayPackages only log while it is false.
     */
    private boolean missOrderServiceReady;

    /**
     * Generic request callbacks keyed by request key. A second request with the same key replaces
     * the first callback, so only the latest one is answered.
     */
    private Map<String, VivoCallback> pendingCallbacks;
    /**
     * Set only by registerSecretary. notifyMessageCount forwards counts only after that has
     * happened.
     */
    private boolean secretaryRegistered;

    private SecretaryHandler secretaryHandler;

    /**
     * Two values passed as the first two parameters of the show command. Loaded lazily from
     * ConfigStore, or written by setAssistViewSize.
     */
    private int[] assistViewSize;

    private SignPayInfo signPayInfo;
    private SignPayResultCallback signPayCallback;

    /**
     * Receives the broadcasts registered in registerPackageReceiver and schedules refreshTask to
     * reconnect.
     */
    private BroadcastReceiver packageReceiver;
    private Runnable refreshTask;
    private GameListener gameListener;
    private GameCallbackListener gameCallbackListener;
    private VibrateStatusCallback vibrateCallback;

    /**
     * Sets defaults only. Context, handler and helpers stay null until init2, so a call that needs
     * them before then throws or is dropped.
     */
    private UnionSdkManager() {
        this.initFlag = true;
        this.selfCheck = true;
        this.shutdownHookThread = null;
        this.pendingPayCallbacks = new HashMap<>();
        this.pendingSignCallbacks = new HashMap<>();
        this.pendingCallbacks = new HashMap<>();
        this.pendingAction = -1;
        this.secretaryRegistered = false;
        // Takes the package name from the intent data and acts only for one fixed package and two
        // fixed actions.
        this.packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Uri uri = intent.getData();
                String packageName = null;
                if (uri != null) {
                    // The scheme-specific part of the data URI is used as the package name. With
                    // no data it stays null and fails the equality check below.
                    packageName = uri.getSchemeSpecificPart();
                }
                String sb = Base64CipherKt.decryptBase64(new byte[0], 122) + action + Base64CipherKt.decryptBase64(new byte[0], 149) + packageName;
                LOG.i(Base64CipherKt.decryptBase64(new byte[0], 140), sb);
                // Every broadcast is logged, but only this one fixed name goes on to the action
                // checks.
                if (!StringDecoder.decode(new byte[0], 39).equals(packageName)) {
                    return;
                }
                // Both actions take the same path. Removing any queued refreshTask before posting
                // it 500 ms later means a burst of broadcasts inside 500 ms leads to one
                // reconnect.
                if (Base64CipherKt.decryptBase64(new byte[0], 114).equals(action)) {
                    UnionSdkManager.this.handler.removeCallbacks(UnionSdkManager.this.refreshTask);
                    UnionSdkManager.this.handler.postDelayed(UnionSdkManager.this.refreshTask, 500);
                } else if (Base64CipherKt.decryptBase64(new byte[0], 124).equals(action)) {
                    UnionSdkManager.this.handler.removeCallbacks(UnionSdkManager.this.refreshTask);
                    UnionSdkManager.this.handler.postDelayed(UnionSdkManager.this.refreshTask, 500);
                }
            }
        };
        // Reconnects to the service and drops any pay-in-progress mark, so a request left half
        // done by the service update does not block the next one.
        this.refreshTask = new Runnable() {
            @Override
            public void run() {
                UnionSdkManager.this.sdkInvoker.connect();
                if (UnionSdkManager.this.payHelper != null) {
                    UnionSdkManager.this.payHelper.clearInProgress();
                }
            }
        };
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still get a single instance.
     */
    public static synchronized UnionSdkManager getInstance() {
        if (instance == null) {
            instance = new UnionSdkManager();
        }
        return instance;
    }

    /**
     * Registers on the application context from init2, so the receiver lives as long as the
     * process. It must run after context is set.
     */
    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Base64CipherKt.decryptBase64(new byte[0], 144));
        intentFilter.addAction(StringDecoder.decode(new byte[0], 231));
        intentFilter.addDataScheme(Base64CipherKt.decryptBase64(new byte[0], 161));
        this.context.registerReceiver(this.packageReceiver, intentFilter);
    }

    /**
     * Reports one fixed event. Both pay methods call it each time the pay helper has accepted a
     * request.
     */
    private void notifyUnionState() {
        PayReporter.reportEvent(this.context, StringDecoder.decode(new byte[0], 245), new String[0]);
    }

    /**
     * Tells the service to route missed-order events to this client, then builds the manager
     * around the registered handler and marks it ready for queryMissOrder and reportPayPackages.
     */
    private void startMissOrderService() {
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), new MissOrderHandlerCommand());
        this.missOrderService = new MissOrderManager(this.context, this.missOrderHandler);
        this.missOrderServiceReady = true;
    }

    /**
     * Sends the register command and sets the flag that notifyMessageCount checks. The flag is set
     * whether or not the service accepts.
     */
    private void registerSecretary() {
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), new RegisterSecretaryCommand());
        this.secretaryRegistered = true;
    }

    /**
     * Installs two listeners: login-state changes drive the assist view and commandHelper, and
     * configuration changes are forwarded to the service while connected.
     */
    private void initListeners() {
        LoginStateManager.getInstance().addListener(new ActivityStateListener() {
            @Override
            public void onStateChanged(final int i) {
                // State 4 shows the view, 5 hides it after 200 ms, 6 logs out after a 200 ms
                // recheck, and 7 hides it at once. Any other state does nothing.
                if (i != 4) {
                    if (i != 5) {
                        if (i != 6) {
                            if (i == 7) {
                                UnionSdkManager.this.hideAssistViewSafe(0, Base64CipherKt.decryptBase64(new byte[0], 186));
                                if (UnionSdkManager.this.appType == 0) {
                                    UnionSdkManager.this.commandHelper.connect();
                                }
                            }
                        } else {
                            // Waits 200 ms and acts only if the state is still 6, so a quick move
                            // out of state 6 does not trigger a logout (code 20001).
                            UnionSdkManager.this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (LoginStateManager.getInstance().getState() == 6) {
                                        UnionSdkManager.this.requestLogout(20001);
                                        if ((UnionSdkManager.this.appType == 0 || UnionSdkManager.this.appType == 1) && !UnionSdkManager.this.commandHelper.isConnected()) {
                                            UnionSdkManager.this.commandHelper.disconnect();
                                        }
                                    }
                                }
                            }, 200);
                        }
                    } else {
                        UnionSdkManager.this.hideAssistViewSafe(200, StringDecoder.decode(new byte[0], 108));
                        if (UnionSdkManager.this.appType == 0) {
                            UnionSdkManager.this.commandHelper.connect();
                        }
                    }
                } else {
                    // On state 4, appType 0 and 1 stop a connected commandHelper before the view
                    // is shown, and appType 0 also pauses it.
                    if ((UnionSdkManager.this.appType == 0 || UnionSdkManager.this.appType == 1) && UnionSdkManager.this.commandHelper.isConnected()) {
                        UnionSdkManager.this.commandHelper.stop();
                    }
                    UnionSdkManager.this.showAssistViewSafe(Base64CipherKt.decryptBase64(new byte[0], 224));
                    if (UnionSdkManager.this.appType == 0) {
                        UnionSdkManager.this.commandHelper.pause();
                    }
                }
            }
        });
        // checkInvokerState(false) shows no toast but can still throw when context is null or the
        // package differs. onLowMemory is left empty.
        this.context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
                if (UnionSdkManager.this.checkInvokerState(false)) {
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), new ConfigurationChangedCommand());
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Fails every waiting pay callback with code -100, using its key as transNo, and clears the
     * map. It then may re-show the assist view when an activity is present.
     */
    public void checkPendingOrders() {
        boolean z = LoginStateManager.getInstance().getActivity() != null;
        LOG.i(Base64CipherKt.decryptBase64(new byte[0], 35), Base64CipherKt.decryptBase64(new byte[0], 229) + z);
        try {
            for (Map.Entry<String, VivoPayCallback> entry : this.pendingPayCallbacks.entrySet()) {
                String key = entry.getKey();
                dispatchPayResult(-100, new OrderResultInfo.Builder().transNo(key).build(), entry.getValue());
            }
            this.pendingPayCallbacks.clear();
            BasePluginClient task = this.sdkInvoker.getTask();
            // Re-shows only for a PluginServiceClient at version 620 or above, with a current
            // activity, and while retryCount is below 5.
            if ((task instanceof PluginServiceClient) && z && !((PluginServiceClient) task).isVersionBelow620() && this.retryCount < 5) {
                this.retryCount++;
                LOG.d(StringDecoder.decode(new byte[0], 94), Base64CipherKt.decryptBase64(new byte[0], 130));
                showAssistViewSafe(StringDecoder.decode(new byte[0], 102));
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[0], 140), Base64CipherKt.decryptBase64(new byte[0], 155) + e);
        }
    }

    public void clearContext() {
        this.context = null;
    }

    /**
     * Entry point for connect results: i == 0 is success. The log line joins decoded labels with
     * the task, the app type and the package name.
     */
    public void onConnectResult(int i) {
        LOG.i(StringDecoder.decode(new byte[0], 52), Base64CipherKt.decryptBase64(new byte[0], 109) + i + StringDecoder.decode(new byte[0], 72) + this.sdkInvoker.getTask() + StringDecoder.decode(new byte[0], 139) + getAppTypeOf(this.context, this.context.getPackageName()) + StringDecoder.decode(new byte[0], 235) + "4771" + StringDecoder.decode(new byte[0], 134) + StringDecoder.decode(new byte[0], 90) + StringDecoder.decode(new byte[0], 96) + this.context.getPackageName());
        // While the config manager is disabled, the result is only stored as a status, and no
        // commands or replays happen.
        if (!SdkConfigManager.getInstance().isEnabled()) {
            LOG.i(StringDecoder.decode(new byte[0], 46), Base64CipherKt.decryptBase64(new byte[0], 244));
            SdkConfigManager.getInstance().setStatus(i);
        } else if (i == 0 && this.context != null) {
            UserInfoManager.getInstance().init(this.context);
            CommandClient.getInstance().init(this.context);
            CommandClient.getInstance().onInvokerChanged(this.sdkInvoker.getTask());
            ClientLaunchCommand clientLaunchCommand = new ClientLaunchCommand();
            clientLaunchCommand.setParams(ChannelInfoManager.getInstance().getChannel(), Helpers.formatPackageVersion(this.context));
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), clientLaunchCommand);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), new ClientReconnectRemoteCommand());
            // If a user is stored for this package, their login is restored on the service side. A
            // user with a primary id also carries the record stored under its package name as
            // parent.
            PluginConfig userInfoByPackage = UserInfoManager.getInstance().getUserInfoByPackage(this.context.getPackageName());
            if (userInfoByPackage != null) {
                LOG.d(Base64CipherKt.decryptBase64(new byte[0], 106), Base64CipherKt.decryptBase64(new byte[0], 251) + userInfoByPackage.getAppName2());
                RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                restoreLoginStateCommand.setCommandPrams(userInfoByPackage);
                if (userInfoByPackage.hasPrimaryId()) {
                    PluginConfig userInfoByKey = UserInfoManager.getInstance().getUserInfoByKey(userInfoByPackage.getPackageName());
                    if (userInfoByKey != null) {
                        LOG.d(Base64CipherKt.decryptBase64(new byte[0], 140), StringDecoder.decode(new byte[0], 28) + userInfoByKey.getAppName2());
                        restoreLoginStateCommand.addParentParam(userInfoByKey);
                    }
                }
                CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), restoreLoginStateCommand);
            }
            // Resumes the pay helper and clears report cookies. appType 0 and 1 then start
            // commandHelper.
            this.payHelper.onActivityResumed();
            PayReporter.clearCookies(this.context);
            int i2 = this.appType;
            if (i2 == 0 || i2 == 1) {
                this.commandHelper.start();
            }
            // The hook is built only once. On a later connect, Runtime.addShutdownHook throws
            // IllegalArgumentException for an already added thread, and the catch below only logs
            // it.
            if (this.shutdownHookThread == null) {
                this.shutdownHookThread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                    @Override
                    public void run() {
                        LOG.i(Base64CipherKt.decryptBase64(new byte[0], 136), Base64CipherKt.decryptBase64(new byte[0], 229));
                        UnionSdkManager unionSdkManager = UnionSdkManager.this;
                        unionSdkManager.hideAssistViewCommand(unionSdkManager.packageName, 0, StringDecoder.decode(new byte[0], 255));
                    }
                });
            }
            try {
                Runtime.getRuntime().addShutdownHook(this.shutdownHookThread);
            } catch (Exception e) {
                LOG.e(Base64CipherKt.decryptBase64(new byte[0], 9), Base64CipherKt.decryptBase64(new byte[0], 163), e);
            }
            showAssistViewSafe(StringDecoder.decode(new byte[0], 231));
            // Replays the request saved by a call made before the connection was ready: 0 login, 1
            // pay, 2 pay with channel, 3 recharge, 4 register login, 5 sign pay, 6 missed-order
            // service. The replayed methods set pendingAction to -1 once they find the connection
            // ready.
            int i3 = this.pendingAction;
            if (i3 == 0) {
                // Closes the dialog that the deferred call opened. When activity is null, nothing
                // is dismissed and the 3-second timer in showProgressDialog closes it.
                dismissProgressDialog(this.activity);
                Activity activity2 = this.activity;
                if (activity2 != null) {
                    showLoginActivity(activity2);
                }
            } else if (i3 == 1) {
                dismissProgressDialog(this.activity);
                Activity activity3 = this.activity;
                if (activity3 != null) {
                    VivoPayInfo vivoPayInfo = this.payInfo;
                    if (vivoPayInfo != null && this.payCallback != null) {
                        pay(activity3, vivoPayInfo, this.payCallback);
                        // pay captured its arguments as finals, so nulling the saved fields right
                        // after the call does not affect the posted request.
                        this.activity = null;
                        this.payInfo = null;
                        this.payCallback = null;
                    }
                }
            } else if (i3 == 2) {
                dismissProgressDialog(this.activity);
                Activity activity4 = this.activity;
                if (activity4 != null) {
                    VivoPayInfo vivoPayInfo2 = this.payInfo;
                    if (vivoPayInfo2 != null && this.payCallback != null) {
                        // Unlike case 1, the saved activity, pay info and callback stay set after
                        // this replay.
                        pay(activity4, vivoPayInfo2, this.payCallback, this.payChannel);
                    }
                }
            } else if (i3 == 3) {
                dismissProgressDialog(this.activity);
                Activity activity5 = this.activity;
                if (activity5 != null) {
                    VivoRechargeInfo vivoRechargeInfo = this.rechargeInfo;
                    if (vivoRechargeInfo != null && this.payCallback != null) {
                        recharge(activity5, vivoRechargeInfo, this.payCallback);
                    }
                }
            } else if (i3 == 4) {
                dismissProgressDialog(this.activity);
                Activity activity6 = this.activity;
                if (activity6 != null && this.registerAppId != null) {
                    registerLogin(activity6, this.registerAppId, this.registerSecret, this.registerPackage, this.registerSign);
                }
            } else if (i3 == 5) {
                dismissProgressDialog(this.activity);
                Activity activity7 = this.activity;
                if (activity7 != null) {
                    SignPayInfo signPayInfo2 = this.signPayInfo;
                    if (signPayInfo2 != null && this.signPayCallback != null) {
                        signPay(activity7, signPayInfo2, this.signPayCallback);
                        this.activity = null;
                        this.signPayInfo = null;
                        this.signPayCallback = null;
                    }
                }
            } else if (i3 == 6) {
                // Starts the service with the handler saved by registerMissOrderHandler.
                startMissOrderService();
            }
        }
    }

    /**
     * The argument is not used. Before the service exists this only logs; with the ready flag set
     * but no manager it throws. Otherwise it queries on the handler thread and reports an event.
     */
    public void queryMissOrder(String str) {
        if (!this.missOrderServiceReady) {
            LOG.e(StringDecoder.decode(new byte[0], 29), StringDecoder.decode(new byte[0], 104));
            return;
        }
        MissOrderManager missOrderManager = this.missOrderService;
        if (missOrderManager != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.this.missOrderService.queryOrders();
                }
            });
            PayReporter.reportEvent(this.context, StringDecoder.decode(new byte[0], 28), new String[0]);
            return;
        }
        throw new RuntimeException(StringDecoder.decode(new byte[0], 216));
    }

    /**
     * appType 0 and 2 never send a logout command and only clear the pay-in-progress mark. Other
     * types send it with the given code when a context exists.
     */
    public void requestLogout(int i) {
        int i2 = this.appType;
        if (i2 == 0 || i2 == 2) {
            PayLauncher payLauncher = this.payHelper;
            if (payLauncher != null) {
                payLauncher.clearInProgress();
                return;
            }
            return;
        }
        Context context3 = this.context;
        if (context3 != null) {
            boolean z = UserInfoManager.getInstance().getUserInfoByPackage(context3.getPackageName()) != null;
            LOG.i(Base64CipherKt.decryptBase64(new byte[0], 55), Base64CipherKt.decryptBase64(new byte[0], 15) + i + Base64CipherKt.decryptBase64(new byte[0], 22) + z);
            // Sends when the service app's version code is at least 1500 or a user is stored.
            // Example: version 1400 with no stored user sends nothing.
            if (1500 <= Helpers.getAppVersionCode(this.context, Base64CipherKt.decryptBase64(new byte[0], 92)) || z) {
                ClientRequestLogoutCommand clientRequestLogoutCommand = new ClientRequestLogoutCommand();
                clientRequestLogoutCommand.setCommandParams(i);
                CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), clientRequestLogoutCommand);
            }
        }
    }

    /**
     * Null before init2 creates the connection manager.
     */
    public BasePluginClient getInvokerClient() {
        ConnectManager connectManager = this.sdkInvoker;
        if (connectManager == null) {
            return null;
        }
        return connectManager.getTask();
    }

    public Activity getCurrentActivity() {
        return LoginStateManager.getInstance().getActivity();
    }

    /**
     * Reconnects unless the state is already 0, in which case it only logs.
     */
    public void reauthorize() {
        ConnectManager connectManager = this.sdkInvoker;
        if (connectManager != null) {
            if (connectManager.getState() == 0) {
                LOG.d(Base64CipherKt.decryptBase64(new byte[0], 62), Base64CipherKt.decryptBase64(new byte[0], 62));
            } else {
                this.sdkInvoker.connect();
            }
        }
    }

    public boolean isSelfCheck() {
        return this.selfCheck;
    }

    /**
     * Runs on the handler thread and sends the command only when connected and the pay helper
     * reports jump ability. Otherwise nothing is shown and nothing is reported back.
     */
    public void showSecretary() {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.checkInvokerState(false) && UnionSdkManager.this.payHelper.hasJumpAbility()) {
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.packageName, new ShowSecretaryCommand());
                }
            }
        });
    }

    /**
     * Same logout path as the login-state listener, with code 20002.
     */
    public void reportClientExit() {
        requestLogout(20002);
    }

    /**
     * Hides with no delay, and only while the login state is not 4.
     */
    public void hideAssistView() {
        hideAssistViewSafe(0, StringDecoder.decode(new byte[0], 90));
    }

    public void showAssistView() {
        showAssistViewSafe(StringDecoder.decode(new byte[0], 114));
    }

    /**
     * Pays through the order-checked path, so an empty order number fails with -1 before anything
     * is sent.
     */
    public void payInternal(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        payWithOrder(activity, vivoPayInfo, vivoPayCallback);
    }

    /**
     * Only the first call does anything; while context is set, later calls log and return. The
     * order matters: context and handler come before the receiver, pay helper and connection
     * manager, and initListeners runs last because its callbacks use them.
     */
    public void init2(Context context2, String str, boolean z, VivoConfigInfo vivoConfigInfo) {
        if (this.context != null) {
            LOG.w(StringDecoder.decode(new byte[0], 54), StringDecoder.decode(new byte[0], 148));
            return;
        }
        // Keeps the application context, which lives as long as the process, rather than the
        // passed context.
        this.context = context2.getApplicationContext();
        this.initFlag = true;
        SdkConfig.getInstance().init(context2, str, vivoConfigInfo);
        this.selfCheck = vivoConfigInfo.isSelfCheck();
        this.appType = vivoConfigInfo.getAppType();
        this.packageName = this.context.getPackageName();
        LOG.i(StringDecoder.decode(new byte[0], 221), Base64CipherKt.decryptBase64(new byte[0], 173) + this.packageName);
        // Posted work runs on the main thread, so the shared maps and fields touched inside posted
        // runnables are changed from one thread.
        this.handler = new Handler(this.context.getMainLooper());
        this.commandHelper = new CommandHelper(this.context, this.appType);
        registerPackageReceiver();
        this.payHelper = new PayLauncher(this.context);
        this.sdkInvoker = new ConnectManager(this.context, str, this.appType);
        // With the config manager disabled there is no connect, so state stays non-zero and
        // requests are deferred.
        if (SdkConfigManager.getInstance().isEnabled()) {
            this.sdkInvoker.connect();
        }
        initListeners();
    }

    /**
     * Forwards the service's answer to a handler registered through registerSecretaryHandler. It
     * is ignored if none is registered.
     */
    public void onSecretaryEnable(boolean z, int i) {
        SecretaryHandler secretaryHandler2 = this.secretaryHandler;
        if (secretaryHandler2 != null) {
            secretaryHandler2.onSecretaryEnable(z, i);
        }
    }

    /**
     * Needs a ready connection (a toast shows otherwise) and the withhold ability, which also
     * gates the other vibration commands.
     */
    public void cancelVibrate() {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.isReady()) {
                    if (!UnionSdkManager.this.payHelper.hasWithholdAbility()) {
                        LOG.w(Base64CipherKt.decryptBase64(new byte[0], 108), Base64CipherKt.decryptBase64(new byte[0], 54));
                    } else {
                        CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), new CancelVibrateCommand());
                    }
                }
            }
        });
    }

    public void notifyLoginChanged(int i) {
        GameListener gameListener2 = this.gameListener;
        if (gameListener2 != null) {
            gameListener2.onResult(i);
        }
    }

    /**
     * Needs the pay helper's new pay API; without it, an event is reported and the missed-order
     * feature is marked off. A null context or a null handler throws RuntimeException.
     */
    public void registerMissOrderHandler(Context context2, MissOrderEventHandler missOrderEventHandler) {
        if (this.payHelper.supportsNewPayApi(context2)) {
            if (this.context == null) {
                throw new RuntimeException(Base64CipherKt.decryptBase64(new byte[0], 145));
            } else if (missOrderEventHandler != null) {
                if (isReady()) {
                    this.pendingAction = -1;
                    // When already ready, a handler kept from an earlier call is not replaced; the
                    // deferred path below does overwrite it.
                    if (this.missOrderHandler == null) {
                        this.missOrderHandler = missOrderEventHandler;
                    }
                    startMissOrderService();
                    return;
                }
                // Defers to replay case 6. The service starts from onConnectResult with this
                // handler.
                this.pendingAction = 6;
                this.missOrderHandler = missOrderEventHandler;
                LOG.i(StringDecoder.decode(new byte[0], 251), StringDecoder.decode(new byte[0], 29));
            } else {
                throw new RuntimeException(StringDecoder.decode(new byte[0], 21));
            }
        } else {
            PayReporter.reportEvent(this.context, StringDecoder.decode(new byte[0], 189), new String[0]);
            this.missOrderServiceReady = false;
            LOG.e(Base64CipherKt.decryptBase64(new byte[0], 60), StringDecoder.decode(new byte[0], 63));
        }
    }

    /**
     * Hands the completed order numbers to the manager on the handler thread, then reports them in
     * one event. A null or empty list, or a service not yet started, only logs. A ready flag
     * without a manager throws.
     */
    public void reportPayPackages(final List<String> list) {
        List<String> list2 = list;
        if (list2 == null || list.isEmpty()) {
            LOG.e(StringDecoder.decode(new byte[0], 148), StringDecoder.decode(new byte[0], 150));
        } else if (!this.missOrderServiceReady) {
            LOG.e(StringDecoder.decode(new byte[0], 247), StringDecoder.decode(new byte[0], 240));
        } else if (this.missOrderService != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.this.missOrderService.reportCompleteOrders(list);
                }
            });
            StringBuilder sb = new StringBuilder();
            // Joins the entries with a fixed separator placed between items only. Example:
            // ["a","b"] gives "a", separator, "b", and a single-item list gives just the item.
            for (int i = 0; i < list2.size(); i++) {
                sb.append(list2.get(i));
                if (i < list.size() - 1) {
                    sb.append(Base64CipherKt.decryptBase64(new byte[0], 227));
                }
            }
            // The first report value depends on whether the manager knows any of these transaction
            // numbers.
            boolean containsAnyTransNo = this.missOrderService.containsAnyTransNo(list2);
            if (!TextUtils.isEmpty(sb.toString())) {
                Context context2 = this.context;
                String decode = StringDecoder.decode(new byte[0], 63);
                String[] strArr = new String[2];
                strArr[0] = containsAnyTransNo ? Base64CipherKt.decryptBase64(new byte[0], 151) : Base64CipherKt.decryptBase64(new byte[0], 178);
                strArr[1] = sb.toString();
                PayReporter.reportEvent(context2, decode, strArr);
            }
        } else {
            throw new RuntimeException(StringDecoder.decode(new byte[0], 127));
        }
    }

    /**
     * The callback waits in exitCallback. A PluginServiceClient at version 600 or above gets a
     * jump command (type 31) and answers through onExitCommand or onExitCancelled. Older or other
     * clients get an immediate confirm.
     */
    public void exitGame(final Activity activity, final VivoExitCallback vivoExitCallback) {
        if (activity != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.this.exitCallback = vivoExitCallback;
                    BasePluginClient task = UnionSdkManager.this.sdkInvoker.getTask();
                    if (task instanceof PluginServiceClient) {
                        if (((PluginServiceClient) task).isVersionBelow600()) {
                            UnionSdkManager.this.exitCallback.onExitConfirm();
                            UnionSdkManager.this.exitCallback = null;
                            return;
                        }
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), new JumpCommand(activity, 31, null));
                        return;
                    }
                    UnionSdkManager.this.exitCallback.onExitConfirm();
                    UnionSdkManager.this.exitCallback = null;
                }
            });
        }
    }

    public void clearSdkPlugin() {
        this.gameListener = null;
    }

    public void ignoreCommand(String str) {
    }

    /**
     * Shows the assist view and sends a login command with the stored app id and flag. The String
     * argument is not used.
     */
    public void loginWithAccount(PluginConfig pluginConfig, boolean z, String str) {
        LOG.i(StringDecoder.decode(new byte[0], 77), StringDecoder.decode(new byte[0], 56) + z);
        if (this.context != null) {
            showAssistViewSafe(StringDecoder.decode(new byte[0], 20));
            ClientLoginCommand clientLoginCommand = new ClientLoginCommand();
            clientLoginCommand.setCommandParams(ConfigStore.getInstance(this.context).getAppId(), z);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), clientLoginCommand);
            // Only when the flag is false does the game hear about the login at once, as success
            // for the given account, with an event reported.
            if (!z) {
                dispatchLoginResult(0, pluginConfig, -1);
                PayReporter.reportEvent(this.context, StringDecoder.decode(new byte[0], 75), new String[0]);
            }
        }
    }

    /**
     * Status 0 or 1 is passed to the account callbacks as a logout with that code; any other
     * status only clears the pay mark. The assist view is hidden in every case.
     */
    public void onRealNameStatus(int i) {
        LOG.i(Base64CipherKt.decryptBase64(new byte[0], 8), Base64CipherKt.decryptBase64(new byte[0], 21) + i);
        if (i == 0 || i == 1) {
            dispatchLoginResult(2, null, i);
        } else {
            PayLauncher payLauncher = this.payHelper;
            if (payLauncher != null) {
                payLauncher.clearInProgress();
            }
        }
        hideAssistViewCommand(this.context.getPackageName(), 0, StringDecoder.decode(new byte[0], 231));
    }

    /**
     * One-shot: the callback is cleared after its first answer, so later answers without a new
     * query are dropped.
     */
    public void onVibrateStatus(int i) {
        VibrateStatusCallback vibrateStatusCallback = this.vibrateCallback;
        if (vibrateStatusCallback != null) {
            vibrateStatusCallback.onReceivedVibrateStatus(i);
            this.vibrateCallback = null;
        }
    }

    public void notifyGamePayInfo(VivoPayInfo vivoPayInfo) {
        GameCallbackListener gameCallbackListener2 = this.gameCallbackListener;
        if (gameCallbackListener2 != null) {
            gameCallbackListener2.onPayInfo(vivoPayInfo);
        }
    }

    /**
     * Answers locally with 1 when not connected and 2 when withhold ability is missing. Otherwise
     * the service's answer arrives later through onVibrateStatus.
     */
    public void queryVibrateStatus(final VibrateStatusCallback vibrateStatusCallback) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                UnionSdkManager.this.vibrateCallback = vibrateStatusCallback;
                if (UnionSdkManager.this.isReady()) {
                    if (!UnionSdkManager.this.payHelper.hasWithholdAbility()) {
                        UnionSdkManager.this.onVibrateStatus(2);
                    } else {
                        CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), new QueryVibrateEnableStatusCommand());
                    }
                } else {
                    UnionSdkManager.this.onVibrateStatus(1);
                }
            }
        });
    }

    /**
     * Requires a non-empty agreement number, marks the request as withhold, then takes the
     * order-checked path, so it also needs a non-empty order number.
     */
    public void payWithHold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        if (vivoPayInfo == null || TextUtils.isEmpty(vivoPayInfo.getCpAgreementNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo), vivoPayCallback);
            return;
        }
        vivoPayInfo.setWithHoldPay(true);
        payWithOrder(activity, vivoPayInfo, vivoPayCallback);
    }

    /**
     * Fails with -1 when the info or its order number is missing. Otherwise it marks the request
     * as pushed by the SDK before the normal pay path.
     */
    public void payWithOrder(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        if (vivoPayInfo == null || TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo), vivoPayCallback);
            return;
        }
        vivoPayInfo.setPushBySdk(true);
        pay(activity, vivoPayInfo, vivoPayCallback);
    }

    /**
     * Same checks as the three-argument form, then pays with the given channel.
     */
    public void payWithOrder(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int i) {
        if (vivoPayInfo == null || TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo), vivoPayCallback);
            return;
        }
        vivoPayInfo.setPushBySdk(true);
        pay(activity, vivoPayInfo, vivoPayCallback, i);
    }

    /**
     * Passes true so that a not-connected state also shows a toast.
     */
    private boolean isReady() {
        return checkInvokerState(true);
    }

    /**
     * Needs a ready connection and pay ability; the level is passed unchanged in the command.
     */
    public void showCoolLight(final int i) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.isReady()) {
                    if (!UnionSdkManager.this.payHelper.hasPayAbility()) {
                        LOG.w(Base64CipherKt.decryptBase64(new byte[0], 104), Base64CipherKt.decryptBase64(new byte[0], 203));
                        return;
                    }
                    ShowCoolLightCommand showCoolLightCommand = new ShowCoolLightCommand();
                    showCoolLightCommand.setLevel(i);
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), showCoolLightCommand);
                }
            }
        });
    }

    /**
     * Needs a ready connection and withhold ability, and passes the effect id unchanged.
     */
    public void vibrateEffect(final int i) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.isReady()) {
                    if (!UnionSdkManager.this.payHelper.hasWithholdAbility()) {
                        LOG.w(StringDecoder.decode(new byte[0], 37), StringDecoder.decode(new byte[0], 94));
                        return;
                    }
                    GameVibrateCommand gameVibrateCommand = new GameVibrateCommand();
                    gameVibrateCommand.setEffectID(i);
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), gameVibrateCommand);
                }
            }
        });
    }

    /**
     * When ready, it clears any deferral and sends a jump of type 2 only if the pay helper agrees
     * to launch. When not ready, it defers as case 0 behind a progress dialog.
     */
    public void showLoginActivity(final Activity activity) {
        if (activity != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionSdkManager.this.isReady()) {
                        ChannelInfoManager.getInstance().loadChannelInfo();
                        UnionSdkManager.this.pendingAction = -1;
                        if (UnionSdkManager.this.payHelper.launchPay(activity, UnionSdkManager.this.appType)) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put(StringDecoder.decode(new byte[0], 199), String.valueOf(false));
                            hashMap.put(Base64CipherKt.decryptBase64(new byte[0], 55), ConfigStore.getInstance(UnionSdkManager.this.context).getConfigString());
                            // A third parameter set to true is added only when a channel is stored
                            // for the caller's package.
                            if (ChannelStore.getInstance(activity).hasChannel(activity.getPackageName(), false)) {
                                LOG.i(Base64CipherKt.decryptBase64(new byte[0], 200), StringDecoder.decode(new byte[0], 110));
                                hashMap.put(StringDecoder.decode(new byte[0], 67), String.valueOf(true));
                            }
                            PayReporter.reportEvent(UnionSdkManager.this.context, Base64CipherKt.decryptBase64(new byte[0], 241), StringDecoder.decode(new byte[0], 142));
                            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), new JumpCommand(activity, 2, hashMap));
                        }
                        return;
                    }
                    UnionSdkManager.this.pendingAction = 0;
                    UnionSdkManager.this.activity = activity;
                    UnionSdkManager.this.showProgressDialog(activity);
                    LOG.i(StringDecoder.decode(new byte[0], 215), StringDecoder.decode(new byte[0], 42));
                }
            });
        }
    }

    /**
     * Counts before registerSecretary are logged and dropped.
     */
    public void notifyMessageCount(int i) {
        if (!this.secretaryRegistered) {
            LOG.e(Base64CipherKt.decryptBase64(new byte[0], 22), Base64CipherKt.decryptBase64(new byte[0], 88));
        } else {
            this.secretaryHandler.onMessageCountChanged(i);
        }
    }

    public void clearLoginPlugin() {
        this.gameCallbackListener = null;
    }

    /**
     * The entry is removed even when no callback is stored, so a duplicate answer finds nothing.
     */
    public void dispatchCallbackResult(String str, String str2, String str3) {
        VivoCallback vivoCallback = this.pendingCallbacks.get(str);
        if (vivoCallback != null) {
            vivoCallback.onCallbackResult(str, str2, str3);
        }
        this.pendingCallbacks.remove(str);
    }

    public String getSecretaryPackage() {
        return ChannelStore.getInstance(this.context).getSecretaryPackage();
    }

    /**
     * An answer with an empty agreement number (third argument) is ignored. Otherwise the waiting
     * callback is removed and called with the parsed code and the message.
     */
    public void dispatchSignPayResult(String str, String str2, String str3) {
        LOG.d(StringDecoder.decode(new byte[0], 78), StringDecoder.decode(new byte[0], 67) + str + Base64CipherKt.decryptBase64(new byte[0], 224) + str2 + Base64CipherKt.decryptBase64(new byte[0], 28) + str3);
        if (!TextUtils.isEmpty(str3)) {
            // The code defaults to -100 when the text is empty or not a number. Example: "0" gives
            // 0, and "abc" is logged and gives -100.
            int i = -100;
            try {
                if (!TextUtils.isEmpty(str)) {
                    i = Integer.valueOf(str).intValue();
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decode(new byte[0], 92), e.toString());
            }
            SignPayResultCallback signPayResultCallback = this.pendingSignCallbacks.remove(str3);
            if (signPayResultCallback != null) {
                signPayResultCallback.onSignPayResult(i, str2);
            }
        }
    }

    /**
     * Forwarded only once the missed-order manager exists.
     */
    public void notifyMissOrder(String str) {
        MissOrderManager missOrderManager = this.missOrderService;
        if (missOrderManager != null) {
            missOrderManager.processMissOrders(str);
        }
    }

    /**
     * Acts only while a real-name status callback is set. The text "true" (any case) maps to 1;
     * anything else, null included, maps to 2.
     */
    public void onSignStateChanged(String str, String str2) {
        LOG.d(Base64CipherKt.decryptBase64(new byte[0], 63), Base64CipherKt.decryptBase64(new byte[0], 1) + str + Base64CipherKt.decryptBase64(new byte[0], 215) + str2);
        if (this.realNameStatusCallback != null) {
            if (str2 != null) {
                if (Boolean.parseBoolean(str2)) {
                    showAlert(1);
                } else {
                    showAlert(2);
                }
            } else {
                showAlert(2);
            }
        }
    }

    /**
     * When ready, stores the callback and asks the service. A version code from 1 to 639 fails at
     * once instead. Example: 600 fails, while 700 or a non-positive code sends the command.
     */
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        if (activity != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionSdkManager.this.isReady()) {
                        UnionSdkManager.this.realNameInfoCallback = vivoRealNameInfoCallback;
                        int appVersionCode = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[0], 243));
                        if (appVersionCode <= 0 || appVersionCode >= 640) {
                            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), new GetRealNameInfoCommand());
                        } else if (UnionSdkManager.this.realNameInfoCallback != null) {
                            UnionSdkManager.this.realNameInfoCallback.onGetRealNameInfoFailed();
                            UnionSdkManager.this.realNameInfoCallback = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * A value of -1 means failure; any other value is passed as success with the flag. The
     * callback is one-shot.
     */
    public void dispatchRealNameInfo(boolean z, int i) {
        VivoRealNameInfoCallback realNameInfoCallback2 = this.realNameInfoCallback;
        if (realNameInfoCallback2 != null) {
            if (i == -1) {
                realNameInfoCallback2.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback2.onGetRealNameInfoSucc(z, i);
            }
            this.realNameInfoCallback = null;
        }
    }

    /**
     * The activity is ignored. Adding happens on the handler thread, so a login event dispatched
     * before the post runs does not reach this callback.
     */
    public void addAccountCallback(Activity activity, final VivoAccountCallback vivoAccountCallback) {
        if (vivoAccountCallback != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionSdkManager.this.accountCallbacks == null) {
                        UnionSdkManager.this.accountCallbacks = new HashSet<>();
                    }
                    UnionSdkManager.this.accountCallbacks.add(vivoAccountCallback);
                }
            });
        }
    }

    /**
     * A PluginServiceClient below version 620 gets an immediate false result. Otherwise the
     * service's answer comes through dispatchCommunityResult.
     */
    public void requestCommunity(final VivoCommunityCallback vivoCommunityCallback) {
        if (this.context != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionSdkManager.this.isReady()) {
                        UnionSdkManager.this.communityCallback = vivoCommunityCallback;
                        BasePluginClient task = UnionSdkManager.this.sdkInvoker.getTask();
                        if ((task instanceof PluginServiceClient) && ((PluginServiceClient) task).isVersionBelow620()) {
                            UnionSdkManager.this.communityCallback.onCommunityResult(false, null, null);
                            UnionSdkManager.this.communityCallback = null;
                            return;
                        }
                        CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), new RequestCommunityCommand());
                    }
                }
            });
        }
    }

    /**
     * One-shot like the other result fields: cleared after the first answer.
     */
    public void dispatchCommunityResult(boolean z, String str, String str2) {
        VivoCommunityCallback vivoCommunityCallback = this.communityCallback;
        if (vivoCommunityCallback != null) {
            vivoCommunityCallback.onCommunityResult(z, str, str2);
            this.communityCallback = null;
        }
    }

    /**
     * Sent only when ready; if not, the role info is dropped with only a toast, because this
     * request is never deferred.
     */
    public void reportRoleInfo(final VivoRoleInfo vivoRoleInfo) {
        if (this.context != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionSdkManager.this.isReady()) {
                        RoleInfoReportCommand roleInfoReportCommand = new RoleInfoReportCommand();
                        roleInfoReportCommand.setCommandParams(vivoRoleInfo);
                        CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), roleInfoReportCommand);
                    }
                }
            });
        }
    }

    /**
     * A null activity or pay info does nothing. When not ready, the request is deferred as case 1
     * behind a dialog. When ready, the pay helper must accept it before the callback is stored and
     * a jump command is chosen and sent.
     */
    public void pay(final Activity activity, final VivoPayInfo vivoPayInfo, final VivoPayCallback vivoPayCallback) {
        if (vivoPayInfo != null && activity != null) {
            // For appType 2 the current user is set from extUid right away, before the posted work
            // runs.
            if (this.appType == 2) {
                UserInfoManager.getInstance().setCurrentUserId(vivoPayInfo.getExtUid());
            }
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionSdkManager.this.isReady()) {
                        UnionSdkManager.this.pendingAction = -1;
                        // A request with a second number is dropped when the legacy activity check
                        // fails, and no callback is called from here.
                        if (vivoPayInfo.hasSecondNum() && !UnionSdkManager.this.payHelper.verifyPayActivityLegacy(activity)) {
                            return;
                        }
                        if (UnionSdkManager.this.payHelper.startPay(activity, vivoPayInfo, vivoPayCallback, UnionSdkManager.this.appType)) {
                            UnionSdkManager.this.notifyUnionState();
                            // Stored under the callback key so that a later result with the same
                            // key finds it.
                            UnionSdkManager.this.pendingPayCallbacks.put(vivoPayInfo.getCallbackKey(), vivoPayCallback);
                            JumpCommand jumpCommand = null;
                            int appVersionCode = Helpers.getAppVersionCode(UnionSdkManager.this.context, StringDecoder.decode(new byte[0], 42));
                            // Withhold uses type 45. With no extUid and no openid, the type is 27
                            // below service version 1500 (after unitConvert, only for a
                            // PluginServiceClient) and 39 from 1500. Any identity uses type 3.
                            if (vivoPayInfo.isWithHoldPay()) {
                                jumpCommand = new JumpCommand(activity, 45, UnionSdkManager.this.buildPayParams(vivoPayInfo));
                            } else if (TextUtils.isEmpty(vivoPayInfo.getExtUid()) && TextUtils.isEmpty(vivoPayInfo.getAccessOpenid())) {
                                if (appVersionCode < 1500) {
                                    vivoPayInfo.unitConvert();
                                    BasePluginClient task = UnionSdkManager.this.sdkInvoker.getTask();
                                    if (task instanceof PluginServiceClient) {
                                        ((PluginServiceClient) task).registerClient(0);
                                        jumpCommand = new JumpCommand(activity, 27, vivoPayInfo.toMapParams());
                                    }
                                } else {
                                    jumpCommand = new JumpCommand(activity, 39, vivoPayInfo.toMapParams());
                                }
                            } else {
                                // Below 1500, a PluginServiceClient is registered with appType, or
                                // 1 when appType is -1.
                                if (appVersionCode < 1500) {
                                    int clientType = 1;
                                    if (UnionSdkManager.this.appType != -1) {
                                        clientType = UnionSdkManager.this.appType;
                                    }
                                    BasePluginClient task2 = UnionSdkManager.this.sdkInvoker.getTask();
                                    if (task2 instanceof PluginServiceClient) {
                                        ((PluginServiceClient) task2).registerClient(clientType);
                                    }
                                }
                                jumpCommand = new JumpCommand(activity, 3, UnionSdkManager.this.buildPayParams(vivoPayInfo));
                            }
                            UnionSdkManager.this.logPayInfo(vivoPayInfo);
                            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                            PayReporter.reportPayInfo(activity, vivoPayInfo);
                        }
                    } else {
                        UnionSdkManager.this.pendingAction = 1;
                        UnionSdkManager.this.activity = activity;
                        UnionSdkManager.this.payInfo = vivoPayInfo;
                        UnionSdkManager.this.payCallback = vivoPayCallback;
                        UnionSdkManager.this.showProgressDialog(activity);
                    }
                }
            });
        }
    }

    /**
     * Like the three-argument pay, but it passes the channel to the pay helper and into the
     * params. It defers as case 2 and does not set the current user for appType 2.
     */
    public void pay(final Activity activity, final VivoPayInfo vivoPayInfo, final VivoPayCallback vivoPayCallback, final int i) {
        if (vivoPayInfo != null && activity != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionSdkManager.this.isReady()) {
                        UnionSdkManager.this.pendingAction = -1;
                        boolean z = !TextUtils.isEmpty(vivoPayInfo.getExtUid());
                        if (vivoPayInfo.hasSecondNum() && !UnionSdkManager.this.payHelper.verifyPayActivityLegacy(activity)) {
                            return;
                        }
                        if (UnionSdkManager.this.payHelper.startPayViaJump(activity, vivoPayInfo, vivoPayCallback, i, UnionSdkManager.this.appType, z)) {
                            UnionSdkManager.this.notifyUnionState();
                            UnionSdkManager.this.pendingPayCallbacks.put(vivoPayInfo.getCallbackKey(), vivoPayCallback);
                            JumpCommand jumpCommand = null;
                            // The anonymous path again picks type 27 below version 1500 or 39 from
                            // 1500, with the channel added under a fixed key.
                            if (TextUtils.isEmpty(vivoPayInfo.getExtUid()) && TextUtils.isEmpty(vivoPayInfo.getAccessOpenid())) {
                                if (Helpers.getAppVersionCode(UnionSdkManager.this.context, Base64CipherKt.decryptBase64(new byte[0], 223)) < 1500) {
                                    vivoPayInfo.unitConvert();
                                    Map<String, String> mapParams = vivoPayInfo.toMapParams();
                                    mapParams.put(StringDecoder.decode(new byte[0], 65), String.valueOf(i));
                                    BasePluginClient task = UnionSdkManager.this.sdkInvoker.getTask();
                                    if (task instanceof PluginServiceClient) {
                                        ((PluginServiceClient) task).registerClient(0);
                                        jumpCommand = new JumpCommand(activity, 27, mapParams);
                                    }
                                } else {
                                    Map<String, String> mapParams2 = vivoPayInfo.toMapParams();
                                    mapParams2.put(StringDecoder.decode(new byte[0], 80), String.valueOf(i));
                                    jumpCommand = new JumpCommand(activity, 39, mapParams2);
                                }
                            } else {
                                // With an identity, type 40 is built only for a
                                // PluginServiceClient.
                                BasePluginClient task2 = UnionSdkManager.this.sdkInvoker.getTask();
                                Map<String, String> payParams = UnionSdkManager.this.buildPayParams(vivoPayInfo);
                                payParams.put(Base64CipherKt.decryptBase64(new byte[0], 71), String.valueOf(i));
                                if (task2 instanceof PluginServiceClient) {
                                    jumpCommand = new JumpCommand(activity, 40, payParams);
                                }
                            }
                            UnionSdkManager.this.logPayInfo(vivoPayInfo);
                            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                            PayReporter.reportPayInfo(activity, vivoPayInfo);
                        }
                    } else {
                        UnionSdkManager.this.pendingAction = 2;
                        UnionSdkManager.this.activity = activity;
                        UnionSdkManager.this.payInfo = vivoPayInfo;
                        UnionSdkManager.this.payCallback = vivoPayCallback;
                        UnionSdkManager.this.payChannel = i;
                        UnionSdkManager.this.showProgressDialog(activity);
                    }
                }
            });
        }
    }

    /**
     * Without a callback nothing happens. Null info answers -3 at once, and a null activity is
     * ignored. When ready, a failed check answers -3 and a failed activity check answers -1;
     * otherwise the callback waits under the agreement number.
     */
    public void signPay(final Activity activity, final SignPayInfo signPayInfo2, final SignPayResultCallback signPayResultCallback) {
        if (signPayResultCallback != null) {
            if (signPayInfo2 == null) {
                signPayResultCallback.onSignPayResult(-3, null);
            } else if (activity != null) {
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (UnionSdkManager.this.isReady()) {
                            UnionSdkManager.this.pendingAction = -1;
                            if (!signPayInfo2.check()) {
                                LOG.d(StringDecoder.decode(new byte[0], 245), signPayInfo2.toString());
                                signPayResultCallback.onSignPayResult(-3, null);
                            } else if (!UnionSdkManager.this.payHelper.verifyPayActivity(activity)) {
                                signPayResultCallback.onSignPayResult(-1, null);
                            } else {
                                UnionSdkManager.this.pendingSignCallbacks.put(signPayInfo2.getCpAgreementNo(), signPayResultCallback);
                                // An empty uid is filled from the user stored for this package,
                                // when one exists.
                                if (TextUtils.isEmpty(signPayInfo2.getUid())) {
                                    PluginConfig userInfoByPackage = UserInfoManager.getInstance().getUserInfoByPackage(UnionSdkManager.this.packageName);
                                    if (userInfoByPackage != null) {
                                        signPayInfo2.setUid(userInfoByPackage.resolveId());
                                    }
                                }
                                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), new JumpCommand(activity, 49, signPayInfo2.toMapParams()));
                            }
                        } else {
                            UnionSdkManager.this.pendingAction = 5;
                            UnionSdkManager.this.activity = activity;
                            UnionSdkManager.this.signPayInfo = signPayInfo2;
                            UnionSdkManager.this.signPayCallback = signPayResultCallback;
                            UnionSdkManager.this.showProgressDialog(activity);
                        }
                    }
                });
            }
        }
    }

    /**
     * When ready, it numbers the recharge from the shared counter and keys the callback by that
     * number. Service versions below 622 fail with -1 at once and drop the entry. When not ready,
     * it defers as case 3.
     */
    public void recharge(final Activity activity, final VivoRechargeInfo vivoRechargeInfo, final VivoPayCallback vivoPayCallback) {
        if (activity != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionSdkManager.this.isReady()) {
                        UnionSdkManager.this.pendingAction = -1;
                        // Example: the first recharge in the process gets transNo "0" and the next
                        // gets "1".
                        vivoRechargeInfo.setTransNo(String.valueOf(UnionSdkManager.nextTransNo()));
                        Map<String, String> mapParams = vivoRechargeInfo.toMapParams();
                        UnionSdkManager.this.pendingPayCallbacks.put(vivoRechargeInfo.getTransNo(), vivoPayCallback);
                        mapParams.put(Base64CipherKt.decryptBase64(new byte[0], 160), String.valueOf(true));
                        if (Helpers.getAppVersionCode(activity, Base64CipherKt.decryptBase64(new byte[0], 157)) < 622) {
                            String transNo = vivoRechargeInfo.getTransNo();
                            OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                            UnionSdkManager.this.dispatchPayResult(-1, orderResultInfo, UnionSdkManager.this.pendingPayCallbacks.get(transNo));
                            UnionSdkManager.this.pendingPayCallbacks.remove(transNo);
                            return;
                        }
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), new JumpCommand(activity, 13, mapParams));
                        return;
                    }
                    UnionSdkManager.this.pendingAction = 3;
                    UnionSdkManager.this.activity = activity;
                    UnionSdkManager.this.rechargeInfo = vivoRechargeInfo;
                    UnionSdkManager.this.payCallback = vivoPayCallback;
                    UnionSdkManager.this.showProgressDialog(activity);
                }
            });
        }
    }

    /**
     * Sent only when connected; checkInvokerState(false) shows no toast.
     */
    private void showAssistViewCommand(String str, int i, int i2, boolean z, String str2) {
        if (checkInvokerState(false)) {
            ShowAssitViewCommand showAssitViewCommand = new ShowAssitViewCommand();
            showAssitViewCommand.setCommandParams(i, i2, z, str2);
            CommandClient.getInstance().sendCommandToServer(str, showAssitViewCommand);
        }
    }

    /**
     * Same gate as the show command. The delay and reason go to the service unchanged.
     */
    private void hideAssistViewCommand(String str, long j, String str2) {
        if (checkInvokerState(false)) {
            HideAssitViewCommand hideAssitViewCommand = new HideAssitViewCommand();
            hideAssitViewCommand.setCommandParams(j, str2);
            CommandClient.getInstance().sendCommandToServer(str, hideAssitViewCommand);
        }
    }

    /**
     * Needs a stored user, or a service version code of at least 1500 with initFlag set. The view
     * is shown only in login state 4.
     */
    private void showAssistViewSafe(String str) {
        LOG.d(Base64CipherKt.decryptBase64(new byte[0], 157), StringDecoder.decode(new byte[0], 10));
        boolean z = UserInfoManager.getInstance().getUserInfoByPackage(this.context.getPackageName()) != null;
        boolean z2 = Helpers.getAppVersionCode(this.context, Base64CipherKt.decryptBase64(new byte[0], 176)) < 1500;
        // Example: no stored user and version 1400 makes this skip. A stored user passes
        // regardless of version.
        if (!z && (z2 || !this.initFlag)) {
            LOG.i(Base64CipherKt.decryptBase64(new byte[0], 203), Base64CipherKt.decryptBase64(new byte[0], 198) + z + Base64CipherKt.decryptBase64(new byte[0], 22) + z2 + StringDecoder.decode(new byte[0], 243) + this.initFlag);
            return;
        }
        if (LoginStateManager.getInstance().getState() == 4) {
            // The size is read from storage once; setAssistViewSize can later replace it.
            if (this.assistViewSize == null) {
                this.assistViewSize = ConfigStore.getInstance(this.context).getAssistViewSize();
            }
            Activity currentActivity = getCurrentActivity();
            // Without a current activity the view is treated as full screen.
            boolean isFullScreen = currentActivity != null ? Helpers.isFullScreen(currentActivity) : true;
            showAssistViewCommand(this.context.getPackageName(), this.assistViewSize[0], this.assistViewSize[1], isFullScreen, str);
        }
    }

    /**
     * Never hides in state 4, the only state in which showAssistViewSafe shows.
     */
    private void hideAssistViewSafe(long j, String str) {
        LOG.d(StringDecoder.decode(new byte[0], 0), StringDecoder.decode(new byte[0], 204) + str);
        if (LoginStateManager.getInstance().getState() != 4) {
            hideAssistViewCommand(this.context.getPackageName(), j, str);
        }
    }

    /**
     * When ready, a service version code of 640 or lower answers at once with a fixed result and
     * an empty string. Above 640, the callback waits under the key until dispatchCallbackResult. A
     * null context is ignored.
     */
    public void callVivoUnion(final Context context2, final String str, final String str2, final VivoCallback vivoCallback) {
        LOG.d(StringDecoder.decode(new byte[0], 122), Base64CipherKt.decryptBase64(new byte[0], 152) + str);
        if (context2 != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionSdkManager.this.isReady()) {
                        if (Helpers.getAppVersionCode(context2, Base64CipherKt.decryptBase64(new byte[0], 237)) <= 640) {
                            vivoCallback.onCallbackResult(str, Base64CipherKt.decryptBase64(new byte[0], 54), "");
                            return;
                        }
                        UnionSdkManager.this.pendingCallbacks.put(str, vivoCallback);
                        VivoUnionCommand vivoUnionCommand = new VivoUnionCommand();
                        vivoUnionCommand.setCommandParams(str, str2);
                        CommandClient.getInstance().sendCommandToServer(context2.getPackageName(), vivoUnionCommand);
                    }
                }
            });
        }
    }

    /**
     * Result codes: 0 is login, 2 is logout with the extra code, and anything else (1 from
     * onLogoutCommand) is login-cancel. A flag in default shared preferences is true only for code
     * 0 with a config, and a config's id is saved.
     */
    private void dispatchLoginResult(int i, PluginConfig pluginConfig, int i2) {
        Context context2 = this.context;
        if (context2 != null) {
            // commit() writes synchronously on the calling thread.
            PreferenceManager.getDefaultSharedPreferences(context2).edit().putBoolean(StringDecoder.decode(new byte[0], 67), i == 0 && pluginConfig != null).commit();
            if (pluginConfig != null) {
                ConfigStore.getInstance(this.context).saveId(pluginConfig.resolveId());
            }
        }
        HashSet<VivoAccountCallback> callbacks = this.accountCallbacks;
        if (callbacks != null) {
            // Null entries are skipped. Each remaining callback is called in the set's iteration
            // order, which is not defined.
            for (VivoAccountCallback next : callbacks) {
                if (next == null) {
                    continue;
                }
                LOG.d(Base64CipherKt.decryptBase64(new byte[0], 46), StringDecoder.decode(new byte[0], 23) + next.toString());
                // The name falls back to the token when empty. The alias passes through
                // SensitiveDataMasker before it reaches the game.
                if (i == 0) {
                    String str = pluginConfig.getAppName();
                    if (TextUtils.isEmpty(str)) {
                        LOG.i(StringDecoder.decode(new byte[0], 218), StringDecoder.decode(new byte[0], 85));
                        str = pluginConfig.getToken();
                    }
                    next.onVivoAccountLogin(pluginConfig.getAppName2(), str, SensitiveDataMasker.maskSensitiveText(pluginConfig.resolveAlias()));
                    // Inside the loop, so the pay manager applies the config once per registered
                    // callback; with no callbacks it is not applied.
                    PayManager.getInstance().applyConfig(pluginConfig);
                    continue;
                }
                if (i == 2) {
                    next.onVivoAccountLogout(i2);
                    continue;
                }
                next.onVivoAccountLoginCancel();
            }
        }
    }

    /**
     * Does nothing if either argument is null. Otherwise it calls the callback with the code and
     * reports an event holding the code and transNo.
     */
    public void dispatchPayResult(int i, OrderResultInfo orderResultInfo, VivoPayCallback vivoPayCallback) {
        if (orderResultInfo != null && vivoPayCallback != null) {
            vivoPayCallback.onVivoPayResult(i, orderResultInfo);
            PayReporter.reportEvent(this.context, StringDecoder.decode(new byte[0], 108), null, String.valueOf(i), orderResultInfo.getTransNo());
        }
    }

    /**
     * Reports success (code 0). The key is the cp order number when the flag is true, otherwise
     * the transNo, and it must match the key used when the callback was stored.
     */
    public void dispatchPayResultLegacy(OrderResultInfo orderResultInfo, boolean z) {
        LOG.d(Base64CipherKt.decryptBase64(new byte[0], 97), Base64CipherKt.decryptBase64(new byte[0], 51) + orderResultInfo.toString());
        String cpOrderNumber = z ? orderResultInfo.getCpOrderNumber() : orderResultInfo.getTransNo();
        dispatchPayResult(0, orderResultInfo, this.pendingPayCallbacks.get(cpOrderNumber));
        removePendingPayCallback(cpOrderNumber);
    }

    /**
     * The code is parsed as in dispatchSignPayResult, defaulting to -100. The entry is removed
     * even when no callback was found.
     */
    public void notifyPayResultWithCode(OrderResultInfo orderResultInfo, String str, boolean z) {
        LOG.d(Base64CipherKt.decryptBase64(new byte[0], 151), StringDecoder.decode(new byte[0], 236) + orderResultInfo.toString() + StringDecoder.decode(new byte[0], 55) + str);
        String cpOrderNumber = z ? orderResultInfo.getCpOrderNumber() : orderResultInfo.getTransNo();
        VivoPayCallback vivoPayCallback = this.pendingPayCallbacks.get(cpOrderNumber);
        if (vivoPayCallback != null) {
            int i = -100;
            try {
                if (!TextUtils.isEmpty(str)) {
                    i = Integer.valueOf(str).intValue();
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decode(new byte[0], 55), e.toString());
            }
            dispatchPayResult(i, orderResultInfo, vivoPayCallback);
        }
        removePendingPayCallback(cpOrderNumber);
    }

    /**
     * Always reports -1. The first flag is only logged; the second picks the key like the other
     * notify methods.
     */
    public void notifyPayFailed(OrderResultInfo orderResultInfo, boolean z, boolean z2) {
        LOG.d(Base64CipherKt.decryptBase64(new byte[0], 23), StringDecoder.decode(new byte[0], 28) + orderResultInfo.toString() + Base64CipherKt.decryptBase64(new byte[0], 6) + z);
        String cpOrderNumber = z2 ? orderResultInfo.getCpOrderNumber() : orderResultInfo.getTransNo();
        dispatchPayResult(-1, orderResultInfo, this.pendingPayCallbacks.get(cpOrderNumber));
        removePendingPayCallback(cpOrderNumber);
    }

    /**
     * Updates the cache and the persisted copy, so the size survives a restart.
     */
    public void setAssistViewSize(int i, int i2) {
        if (this.assistViewSize == null) {
            this.assistViewSize = new int[2];
        }
        int[] iArr = this.assistViewSize;
        iArr[0] = i;
        iArr[1] = i2;
        ConfigStore.getInstance(this.context).setAssistViewSize(i, i2);
    }

    /**
     * Passes the values unchanged to the pay helper, which finishes its current request.
     */
    public void setAssistViewState(int i, boolean z) {
        this.payHelper.finishWithResult(i, z);
    }

    /**
     * Passes the three values unchanged to the pay helper's state handler.
     */
    public void setSecretaryState(boolean z, boolean z2, int i) {
        this.payHelper.onPayStateChanged(z, z2, i);
    }

    private void removePendingPayCallback(String str) {
        LOG.d(StringDecoder.decode(new byte[0], 240), StringDecoder.decode(new byte[0], 178) + str);
        this.pendingPayCallbacks.remove(str);
    }

    /**
     * Opens a dialog that cannot be cancelled, and only for a live activity. After 3 seconds it is
     * closed anyway, with a toast if the connection is still not in state 0.
     */
    private void showProgressDialog(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            this.progressDialog = new ProgressDialog(activity);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage(AppConfig.getString(StringDecoder.decode(new byte[0], 88)));
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            // This timer bounds how long the dialog stays when a deferred request is never
            // replayed.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.this.dismissProgressDialog(activity);
                    if (UnionSdkManager.this.sdkInvoker != null && UnionSdkManager.this.sdkInvoker.getState() != 0) {
                        Toast.makeText(UnionSdkManager.this.context, AppConfig.getString(StringDecoder.decode(new byte[0], 192)), 0).show();
                    }
                }
            }, 3000);
        }
    }

    /**
     * Closes the last dialog created. A null or finishing activity leaves it open until the timer
     * fires.
     */
    private void dismissProgressDialog(Activity activity) {
        if (activity != null && !activity.isFinishing() && this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Returns the current value and then increments it. Example: calls return 0, 1, 2.
     */
    public static int nextTransNo() {
        int i = transNoCounter;
        transNoCounter = i + 1;
        return i;
    }

    /**
     * Checks readiness synchronously, unlike most requests. When ready, it registers the user
     * locally and sends the command on the handler thread. When not ready, it defers as case 4.
     */
    public void registerLogin(final Activity activity, final String str, final String str2, final String str3, final String str4) {
        if (this.context != null) {
            if (isReady()) {
                this.pendingAction = -1;
                final PluginConfig pluginConfig = new PluginConfig();
                pluginConfig.setAppName(str);
                pluginConfig.setDisplayName(str2);
                pluginConfig.setAlias(str3);
                pluginConfig.setDeviceModel(str4);
                // Local registration comes before the command, so the stored user already exists
                // when the service replies.
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        UserInfoManager.getInstance().register(UnionSdkManager.this.context.getPackageName(), pluginConfig, null);
                        RegisterLoginCommand registerLoginCommand = new RegisterLoginCommand();
                        registerLoginCommand.setCommandParams(str, str2, str3, str4);
                        CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.context.getPackageName(), registerLoginCommand);
                    }
                });
                return;
            }
            this.pendingAction = 4;
            showProgressDialog(activity);
            this.registerAppId = str;
            this.activity = activity;
            this.registerSecret = str2;
            this.registerPackage = str3;
            this.registerSign = str4;
        }
    }

    /**
     * The listener is stored before dispatch so that notifyLoginChanged during handling reaches
     * it. clearSdkPlugin drops it.
     */
    public void handleCommandWithListener(BaseCommand baseCommand, GameListener gameListener2, String str) {
        this.gameListener = gameListener2;
        AuthenticManager.getInstance().dispatchCommand(str, baseCommand);
    }

    /**
     * The stored listener receives notifyGamePayInfo calls; clearLoginPlugin drops it.
     */
    public void handleCommandWithGameListener(BaseCommand baseCommand, GameCallbackListener gameCallbackListener2, String str) {
        this.gameCallbackListener = gameCallbackListener2;
        AuthenticManager.getInstance().dispatchCommand(str, baseCommand);
    }

    /**
     * Reports a successful login at once, using the flag-false path of loginWithAccount.
     */
    public void onLoginSuccess(PluginConfig pluginConfig) {
        loginWithAccount(pluginConfig, false, Base64CipherKt.decryptBase64(new byte[0], 155));
    }

    /**
     * Code 1 reaches the login-cancel branch of dispatchLoginResult, and the preference flag is
     * written false.
     */
    public void onLogoutCommand(String str) {
        LOG.i(StringDecoder.decode(new byte[0], 129), StringDecoder.decode(new byte[0], 126));
        dispatchLoginResult(1, null, -1);
        PayReporter.reportEvent(this.context, Base64CipherKt.decryptBase64(new byte[0], 129), StringDecoder.decode(new byte[0], 178), str);
    }

    /**
     * Logs out with code 20000 and confirms only when an exit was requested. The pay mark is
     * cleared in every case.
     */
    public void onExitCommand(String str) {
        LOG.d(StringDecoder.decode(new byte[0], 180), Base64CipherKt.decryptBase64(new byte[0], 131) + str);
        if (this.exitCallback != null) {
            requestLogout(20000);
            this.exitCallback.onExitConfirm();
            this.exitCallback = null;
        }
        PayLauncher payLauncher = this.payHelper;
        if (payLauncher != null) {
            payLauncher.clearInProgress();
        }
    }

    /**
     * Does nothing when no exit request is waiting.
     */
    public void onExitCancelled(String str) {
        LOG.d(Base64CipherKt.decryptBase64(new byte[0], 117), Base64CipherKt.decryptBase64(new byte[0], 1) + str);
        VivoExitCallback vivoExitCallback = this.exitCallback;
        if (vivoExitCallback != null) {
            vivoExitCallback.onExitCancel();
            this.exitCallback = null;
        }
    }

    /**
     * appType 1 fills uid, extUid and token from the stored user and sends that user's name under
     * a fixed key. appType 2 copies extUid into uid. Other types log an error. Without a value,
     * the key is put with null.
     */
    private Map<String, String> buildPayParams(VivoPayInfo vivoPayInfo) {
        String str;
        if (this.appType == 1) {
            PluginConfig userInfoByPackage = UserInfoManager.getInstance().getUserInfoByPackage(this.packageName);
            if (userInfoByPackage != null) {
                str = userInfoByPackage.getAppName2();
                vivoPayInfo.setUid(userInfoByPackage.resolveId());
                vivoPayInfo.setExtUid(userInfoByPackage.getAppName2());
                vivoPayInfo.setToken(userInfoByPackage.resolveDisplayName());
            } else {
                str = null;
            }
        } else {
            if (this.appType == 2) {
                vivoPayInfo.setUid(vivoPayInfo.getExtUid());
            } else {
                LOG.e(Base64CipherKt.decryptBase64(new byte[0], 182), StringDecoder.decode(new byte[0], 42));
            }
            str = null;
        }
        Map<String, String> mapParams = vivoPayInfo.toMapParams();
        mapParams.put(StringDecoder.decode(new byte[0], 155), str);
        return mapParams;
    }

    private String getPayPackageName() {
        return this.packageName;
    }

    private void logPayInfo(VivoPayInfo vivoPayInfo) {
        LOG.d(StringDecoder.decode(new byte[0], 88), Base64CipherKt.decryptBase64(new byte[0], 198) + vivoPayInfo);
    }

    private int getAppType() {
        return this.appType;
    }

    /**
     * For this package it answers from the instance's own appType. For other packages it asks the
     * command server.
     */
    public static int getAppTypeOf(Context context2, String str) {
        if (isSelfPackage(context2)) {
            return getInstance().getAppType();
        }
        return CommandServer.getInstance(context2).getAppType(str);
    }

    /**
     * False before init2, when packageName is empty. After init2 the application context's own
     * package matches it.
     */
    private static boolean isSelfPackage(Context context2) {
        String payPackageName = getInstance().getPayPackageName();
        return !TextUtils.isEmpty(payPackageName) && payPackageName.equals(context2.getPackageName());
    }

    /**
     * Routes by login state and the service version code.
     */
    private void jumpToForum() {
        int appVersionCode = Helpers.getAppVersionCode(this.context, Base64CipherKt.decryptBase64(new byte[0], 46));
        int loggedIn = UserInfoManager.getInstance().getUserInfoByPackage(this.packageName) != null ? 1 : 0;
        // Example: logged in at 1600 sends an indirect command; logged in at 1200 opens a URL
        // built from the package name; logged in at 500 or not logged in at 1200 opens the client
        // activity with parameter 26; not logged in at 1600 jumps with type 2.
        if (loggedIn != 0 && appVersionCode >= 600) {
            if (appVersionCode >= 1540) {
                JumpIndirectCommand jumpIndirectCommand = new JumpIndirectCommand();
                jumpIndirectCommand.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(this.packageName, jumpIndirectCommand);
                return;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decode(new byte[0], 55), Base64CipherKt.decryptBase64(new byte[0], 214));
            hashMap.put(Base64CipherKt.decryptBase64(new byte[0], 56), StringDecoder.decode(new byte[0], 47));
            JumpUtils.jumpTo(getCurrentActivity(), StringDecoder.decode(new byte[0], 185).replace(StringDecoder.decode(new byte[0], 125), this.packageName), this.packageName, hashMap);
        } else if (loggedIn != 0 || appVersionCode < 1500) {
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put(StringDecoder.decode(new byte[0], 100), String.valueOf(26));
            hashMap2.put(Base64CipherKt.decryptBase64(new byte[0], 201), String.valueOf(true));
            JumpUtils.jumpToClientActivity(getCurrentActivity(), Base64CipherKt.decryptBase64(new byte[0], 246), this.context.getPackageName(), hashMap2);
        } else {
            HashMap<String, String> hashMap3 = new HashMap<>();
            hashMap3.put(StringDecoder.decode(new byte[0], 108), String.valueOf(true));
            JumpUtils.jumpTo(getCurrentActivity(), 2, this.packageName, hashMap3);
        }
    }

    /**
     * Before init2 the handler is null and the runnable is dropped without notice, so requests
     * made then are lost.
     */
    private void postToHandler(Runnable runnable) {
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.post(runnable);
        }
    }

    /**
     * Returns true only in state 0. States other than 0 and 2 log a warning with a stack trace,
     * plus a toast when asked. States other than 0, 1 and 2 also trigger a reconnect on the
     * handler. A null context or a different package throws IllegalArgumentException.
     */
    private boolean checkInvokerState(boolean z) {
        if (this.context == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[0], 102));
        }
        final int state = this.sdkInvoker.getState();
        if (state != 2 && state != 0) {
            if (z) {
                Toast.makeText(this.context, AppConfig.getString(StringDecoder.decode(new byte[0], 139)), 0).show();
            }
            LOG.w(Base64CipherKt.decryptBase64(new byte[0], 252), Base64CipherKt.decryptBase64(new byte[0], 194) + state, new Throwable());
        }
        // The package check runs after the warning, so a failed check still logs first.
        if (!isSelfPackage(this.context)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[0], 121));
        }
        // Example: state 1 warns but does not reconnect, state 2 neither warns nor reconnects, and
        // state 3 warns and reconnects.
        if (state != 0 && state != 2 && state != 1) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    LOG.i(StringDecoder.decode(new byte[0], 246), Base64CipherKt.decryptBase64(new byte[0], 58) + state);
                    UnionSdkManager.this.sdkInvoker.connect();
                }
            });
        }
        return state == 0;
    }

    /**
     * Stores the handler, then answers false with 1 when not connected or false with 2 when jump
     * ability is missing; otherwise it registers with the service. A null handler throws
     * RuntimeException.
     */
    public void registerSecretaryHandler(Context context2, SecretaryHandler secretaryHandler2) {
        if (secretaryHandler2 != null) {
            this.secretaryHandler = secretaryHandler2;
            if (checkInvokerState(false)) {
                if (!this.payHelper.hasJumpAbility()) {
                    this.secretaryHandler.onSecretaryEnable(false, 2);
                    return;
                }
                registerSecretary();
                return;
            }
            this.secretaryHandler.onSecretaryEnable(false, 1);
            return;
        }
        throw new RuntimeException(Base64CipherKt.decryptBase64(new byte[0], 149));
    }

    /**
     * Only the forum and secretary types act; any other type is ignored. A null type or a missing
     * context only logs.
     */
    public void jumpTo(VivoConstants.JumpType jumpType) {
        if (jumpType == null) {
            LOG.e(Base64CipherKt.decryptBase64(new byte[0], 234), Base64CipherKt.decryptBase64(new byte[0], 143));
        } else if (this.context == null) {
            LOG.e(StringDecoder.decode(new byte[0], 175), StringDecoder.decode(new byte[0], 101));
        } else {
            switch (jumpType) {
                case FORUM:
                    jumpToForum();
                    break;
                case SECRETARY:
                    showSecretary();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reports the status, then calls and clears the one-shot callback. It needs
     * realNameStatusCallback to be set, which onSignStateChanged checks.
     */
    private void showAlert(int i) {
        PayReporter.reportEvent(this.context, Base64CipherKt.decryptBase64(new byte[0], 96), String.valueOf(i));
        this.realNameStatusCallback.onRealNameStatus(i);
        this.realNameStatusCallback = null;
    }
}
