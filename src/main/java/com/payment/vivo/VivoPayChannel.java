/*
 * Adapts VivoUnionSDK to the PayChannel base. For an IInApp context, init wires up several pieces:
 * login, channel info, exit, missed-order and restart hooks, and a 200 ms polling task. When that
 * task is cancelled from an ad result, it runs the login check. pay() stores the PayConfig in
 * payOrder and sets payPending, then a PayOrder either starts a login when no saved value exists
 * or signs and submits a payV2 request. Results come back through payCallback or onActivityResult,
 * which write result codes into payOrder and end in onPayFinish. Successful transactions are kept
 * as order/transaction pairs in DataManager until resultCallback reports them complete.
 */
package com.payment.vivo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoHelper;
import com.talletra.pay.base.PayChannel;
import com.midavio.EventHub;
import com.qq.e.base.IInApp;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.deeplink.LoginTipDialog;
import app.deeplink.PollTask;
import app.sdk.pay.channel.SdkInitializer;
import app.sdk.pay.channel.SignHelper;
import instrumentation.api.InstrumentationService;
import account.login.LoginManager;
import app.device.info.DataManager;
import app.device.info.PayConfig;
import app.device.info.PayManager;
import app.device.info.ResultDispatcher;
import app.device.info.DescribeConfig;
import app.callback.ResultCallback;
import app.data.model.entity.Entry;
import app.data.model.entity.Pair2;
import app.data.model.entity.Profile;
import app.data.model.entity.Settings2;
import app.sdk.base.common.account.login.callback.AccountCallback;
import app.dispatch.MessageDispatcher;
import app.ad.log.Logger;
import app.ad.log.MmkvStore;
import app.ad.log.ProcessUtils;
import app.ad.log.SpHelper;
import app.ads.core.sdk.AdManager;
import app.promo.config.PromoConfig;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import ooo0o.o0O0OO0.o0O0OO0.util.PlatformUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment Channel Implementation
 */
public class VivoPayChannel extends PayChannel {
    public static final String PAY_NAME = null;
    public static final int PAY_ATTRIBUTE = 3;

    public static final String PAY_LABEL = null;

    public static final int PAY_TYPE = 107;

    /**
     * Created lazily on the first login cancel and reused afterwards; its listener is
     * loginTipListener.
     */
    public LoginTipDialog loginTipDialog;
    public ResultCallback resultCallback;
    public PollTask pollTask;
    /**
     * Set true at the start of pay() and cleared only in onPayFinish; onResume reads it to time
     * out a pay that got no result. It starts as false, so unboxing it never meets null.
     */
    public Boolean payPending = false;


    /**
     * Order being paid, stored by pay() only when the channel is inited; payCallback,
     * onActivityResult, buildOrderNo and PayOrder all dereference it, so pay() must have stored it
     * first.
     */
    public PayConfig payOrder = null;
    /**
     * Counts onResume calls; only the first one schedules the delayed missed-order query.
     */
    public int resumeCount = 0;
    /**
     * Single worker thread that runs pollTask repeatedly from startPolling.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Set true by both login success and login cancel; the 15 s relogin retry in checkLoginStatus
     * runs only while it is false.
     */
    public boolean accountLoggedIn;
    /**
     * Set by startPay when no saved value exists; the login success callback clears it and starts
     * a new PayOrder, so the pay resumes after login.
     */
    public boolean payAfterLogin;//检测是否登录了 如果登录了立即进行支付
    /**
     * Installed on AdManager by startPolling; any result cancels pollTask, and its cancel callback
     * then runs checkLoginStatus.
     */
    public AdManager.ResultListener adResultListener;
    /**
     * Listener for the login tip dialog: attach logs an event and launches login again, detach
     * kills the app's processes.
     */
    public InstrumentationService loginTipListener;

    /**
     * vivo 支付结果回调
     */
    public VivoPayCallback payCallback;

    /**
     * Builds the poll task, scheduler and every callback object, but registers none of them; init,
     * startPolling and the register methods do that.
     */
    public VivoPayChannel() {
        pollTask = new PollTask();

        scheduler = Executors.newScheduledThreadPool(1);
        adResultListener = new AdManager.ResultListener() {
            @Override
            public void onResult(int result) {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 76),
                        Base64CipherKt.decryptBase64(new byte[]{}, 72));
                // The result value is ignored; every ad result cancels polling the same way.
                getPollTask(VivoPayChannel.this).setCancelled(true);
            }
        };


        loginTipListener = new InstrumentationService() {
            @Override
            public void attach() {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 250),
                        Base64CipherKt.decryptBase64(new byte[]{}, 189));
                Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 126));
                EventHub.getInstance().event(AdManager.getInstance().getContext(),
                        Base64CipherKt.decryptBase64(new byte[]{}, 91));
                // Login results from this retry arrive in the AccountCallback registered by
                // registerAccountLogin.
                VivoUnionSDK.login(AdManager.getInstance().getActivity());
            }

            @Override
            public void detach() {
                PlatformUtils.killAppProcesses(AdManager.getInstance().getActivity());
            }
        };

        payCallback = new VivoPayCallback() {

            @Override
            public void onVivoPayResult(int responseCode, OrderResultInfo orderResult) {

                // A null orderResult puts the text "null" into the log line instead of a cp order
                // number.
                String O = Base64CipherKt.decryptBase64(new byte[]{}, 122) + (orderResult != null ? orderResult.getCpOrderNumber() : null)
                        + StringDecoder.decode(new byte[]{}, 239) + responseCode;
                Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 83), O);

                // SDK response codes map onto payOrder result codes: 0 becomes 0, -1 becomes 2,
                // -100 triggers a missed-order query with no result, and any other code becomes 1.
                if (responseCode == 0) {

                    payOrder.setResultCode(0);
                    payOrder.setResultMessage(Base64CipherKt.decryptBase64(new byte[]{}, 201));
                    // Stays empty when orderResult is null, so an empty transaction number is
                    // saved and paired.
                    String transNo = "";

                    String value = Base64CipherKt.decryptBase64(new byte[]{}, 202) + payOrder.getOrderNo();
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 210), value);


                    if (orderResult != null) {
                        transNo = orderResult.getTransNo();
                    }
                    DataManager.getInstance().saveUniqueValue(StringDecoder.decode(new byte[]{}, 161), transNo);
                    DataManager dataManager = DataManager.getInstance();
                    // Pairs the platform order number with the SDK transaction number in
                    // DataManager; resultCallback later looks a pair up by order id to report that
                    // transaction complete.
                    Pair2.Builder builder = new Pair2.Builder();
                    builder.withFirst(payOrder.getOrderNo());
                    builder.withSecond(transNo);
                    Pair2 pair = builder.build();
                    dataManager.registerListener(StringDecoder.decode(new byte[]{}, 123), pair);


                } else if (responseCode == -1) {//explain 订单取消
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 235),
                            StringDecoder.decode(new byte[]{}, 229) + (orderResult != null ? orderResult.getProductPrice() : Base64CipherKt.decryptBase64(new byte[]{}, 27)));
                    payOrder.setResultCode(2);
                    payOrder.setResultMessage(StringDecoder.decode(new byte[]{}, 88));
                } else if (responseCode == -100) {
                    // For -100 the outcome is unknown, so onPayFinish is skipped and payPending
                    // stays true; onResume may then finish the order with -2.
                    queryMissOrder();
                    return;
                } else {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 145), Base64CipherKt.decryptBase64(new byte[]{}, 161) + (orderResult != null ? orderResult.getProductPrice() : Base64CipherKt.decryptBase64(new byte[]{}, 244)));
                    payOrder.setResultCode(1);
                    payOrder.setResultMessage(StringDecoder.decode(new byte[]{}, 154));
                }

                // Reached by the 0, -1 and other branches; onPayFinish clears payPending before
                // the base class gets the order.
                onPayFinish(payOrder);
            }

        };

        // Registered with DataManager in init; it confirms a transaction with the SDK once an
        // enabled setting arrives for an order that has a stored pair.
        resultCallback = new ResultCallback() {

            @Override
            public void onResult(Settings2 setting, Profile profile) {
                String O0 = Base64CipherKt.decryptBase64(new byte[]{}, 160) + setting.isEnabled();
                Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 120), O0);

                // Disabled settings return early and leave any stored pair untouched.
                if (!setting.isEnabled()) {
                    return;
                }
                String orderId = "";
                if (profile != null) {
                    // With a null profile the lookup below runs with an empty order id.
                    orderId = profile.getNote();
                }

                Pair2 pairValue = DataManager.getInstance().findListener(Base64CipherKt.decryptBase64(new byte[]{}, 25), orderId);
                if (pairValue != null) {
                    String transNo = pairValue.getSecond();

                    Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 168), Base64CipherKt.decryptBase64(new byte[]{}, 38));


                    // Reports just this one transaction as complete, then removes its transaction
                    // number from two DataManager stores.
                    VivoUnionSDK.reportOrderComplete(Arrays.asList(transNo), true);

                    DataManager.getInstance().removeFromList(StringDecoder.decode(new byte[]{}, 47), transNo);
                    DataManager.getInstance().removeListener(StringDecoder.decode(new byte[]{}, 69), transNo);
                } else {
                    Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 184), Base64CipherKt.decryptBase64(new byte[]{}, 5));
                }
            }
        };
    }

    /**
     * Static bridges like this let the anonymous callbacks and the inner PayOrder reach instance
     * members through an explicit VivoPayChannel argument.
     */
    public static void queryRealName(VivoPayChannel channel) {
        channel.queryRealNameInfo();
    }

    public static boolean isAccountLoggedIn(VivoPayChannel channel) {
        return channel.accountLoggedIn;
    }

    /**
     * Returns the value it stored so callers can use it inline; setAccountLoggedIn and setAccount
     * work the same way.
     */
    public static boolean setLoginHandled(VivoPayChannel channel, boolean handled) {
        channel.payAfterLogin = handled;
        return handled;
    }

    public static LoginTipDialog getAccount(VivoPayChannel channel) {
        return channel.loginTipDialog;
    }

    /**
     * Yields the saved value from readSavedOrderNo, which is "" when nothing has been stored.
     */
    public static String getBuiltOrderNo(VivoPayChannel channel) {
        return channel.readSavedOrderNo();
    }

    public static Boolean isPayPending(VivoPayChannel channel) {
        return channel.payPending;
    }

    public static LoginTipDialog setAccount(VivoPayChannel channel, LoginTipDialog dialog) {
        channel.loginTipDialog = dialog;
        return dialog;
    }

    public static void launchAppDetail(VivoPayChannel channel) {
        channel.openAppDetail();
    }

    public static InstrumentationService getAccountListener(VivoPayChannel channel) {
        return channel.loginTipListener;
    }

    public static PollTask getPollTask(VivoPayChannel channel) {
        return channel.pollTask;
    }

    public static VivoPayCallback getPayCallback(VivoPayChannel channel) {
        return channel.payCallback;
    }

    /**
     * mFeeInfo is the base class fee table; the missed-order handler matches prices against its
     * items.
     */
    public static DescribeConfig getFeeInfo(VivoPayChannel channel) {
        return channel.mFeeInfo;
    }

    public static void ensureLoggedIn(VivoPayChannel channel) {
        channel.checkLoginStatus();
    }

    public static void storeOrderNo(VivoPayChannel channel, String orderNo) {
        channel.saveOrderNo(orderNo);
    }

    public static boolean isLoginHandled(VivoPayChannel channel) {
        return channel.payAfterLogin;
    }

    public static void requestMissOrder(VivoPayChannel channel) {
        channel.queryMissOrder();
    }

    public static void reportLogin(VivoPayChannel channel, boolean success, int flag) {
        channel.reportLoginResult(success, flag);
    }

    /**
     * Builds a fresh order number on each call, so payOrder must already be set.
     */
    public static String ensureGetOrderNo(VivoPayChannel channel) {
        return channel.buildOrderNo();
    }

    public static boolean setAccountLoggedIn(VivoPayChannel channel, boolean loggedIn) {
        channel.accountLoggedIn = loggedIn;
        return loggedIn;
    }

    public static PayConfig getPayOrder(VivoPayChannel channel) {
        return channel.payOrder;
    }


    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    @Override
    public String getFeeInfoFileName() {
        return StringDecoder.decode(new byte[]{}, 3);
    }

    /**
     * vivo 初始化
     */
    @Override
    public boolean init(Context context) {
        // A context that is not IInApp only loads fee info; SDK hooks, login and polling are wired
        // only for an IInApp context.
        if (!(context instanceof IInApp)) {
            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            } else {
                return false;
            }
        } else {
            if (isInited()) {
                return true;
            }
            // mIsInited is set before any wiring and stays set even if initFeeInfo below returns
            // false.
            mIsInited = true;
            payAfterLogin = false;
            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 75), Base64CipherKt.decryptBase64(new byte[]{}, 19));
            // Order of wiring: DataManager listener, SDK init, privacy consent, channel info, SDK
            // callbacks, login callback, polling, restart hook; fee info is loaded last and
            // decides the return value.
            DataManager.getInstance().addListener(resultCallback);
            SdkInitializer.init(AdManager.getInstance().getActivity());

            LoginManager.getInstance().agreePrivacy(context);

            loadChannelInfo();
            registerSdkCallbacks(AdManager.getInstance().getApplication());

            // The login callback is registered before polling starts, because polling's cancel
            // path calls VivoUnionSDK.login and its result would otherwise have no receiver.
            registerAccountLogin();

            startPolling();

            restartProcess();


            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 注册SDK回调
     * 注册退出游戏回调
     * 注册miss单处理回调
     */
    public final void registerSdkCallbacks(Context context) {
        // The context argument is used only for the missed-order handler; SpHelper and the
        // runnables below use AdManager's activity.
        SpHelper.init(AdManager.getInstance().getActivity());


        // PayManager runs this runnable among its init runnables, opening the app detail page
        // through openAppDetail.
        PayManager.getInstance().addInitRunnable(new Runnable() {
            @Override
            public void run() {
                launchAppDetail(VivoPayChannel.this);
            }
        });



        // Exit hook: the SDK exit dialog is shown on the UI thread; confirming destroys PayManager
        // and kills the app's processes, while cancelling only logs.
        PayManager.getInstance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 215), Base64CipherKt.decryptBase64(new byte[]{}, 63));
                AdManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(AdManager.getInstance().getActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitConfirm() {
                                Logger.logDebug(StringDecoder.decode(new byte[]{}, 15), Base64CipherKt.decryptBase64(new byte[]{}, 98));
                                PayManager.getInstance().destroy();
                                PlatformUtils.killAppProcesses(AdManager.getInstance().getActivity());
                            }

                            @Override
                            public void onExitCancel() {
                                Logger.logDebug(StringDecoder.decode(new byte[]{}, 5), Base64CipherKt.decryptBase64(new byte[]{}, 53));
                            }
                        });
                    }
                });

            }
        });



        // Only the handler registration sits inside this try; a Throwable from it is logged and
        // init carries on.
        try {

            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 246));
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(List<OrderResultInfo> missList) {
                    String listString = StringDecoder.decode(new byte[]{}, 102) + missList;
                    Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 96), listString);
                    // A null or empty list reports nothing, not even an empty completion call.
                    if (missList == null || missList.size() == 0) {
                        return;
                    }
                    List<String> cpOrderNumberList = new ArrayList<>();
                    for (int i = 0; i < missList.size(); i++) {

                        if (missList.get(i) == null) {
                            continue;
                        }
                        String value = Base64CipherKt.decryptBase64(new byte[]{}, 24) + missList.get(i).getCpOrderNumber();
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 251), value);
                        // Entries with an empty price are skipped entirely, including from the
                        // completion report.
                        if (!TextUtils.isEmpty(missList.get(i).getProductPrice())) {
                            // The price must parse as an int. Every fee item whose version equals
                            // it is rebuilt as a PayConfig with result 0 and scheduled again; for
                            // example, price "600" reschedules each item with version 600.
                            for (DescribeConfig.ConfigItem item : getFeeInfo(VivoPayChannel.this).getItems()) {
                                if (item.getVersion() == Integer.parseInt(missList.get(i).getProductPrice())) {
                                    PayConfig missedOrder = new PayConfig();
                                    missedOrder.setPayId(item.getID());
                                    missedOrder.setSignature(item.getValue());
                                    missedOrder.setRetryCount(item.getVersion());
                                    missedOrder.setToken(item.getDescription());
                                    missedOrder.setResultCode(0);
                                    PayManager.getInstance().scheduleOrder(missedOrder);
                                }
                            }
                            // Added once per priced entry, whether or not any fee item matched.
                            cpOrderNumberList.add(missList.get(i).getTransNo());
                        }


                    }
                    String transNoSizeStr = StringDecoder.decode(new byte[]{}, 173) + cpOrderNumberList.size();
                    Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 91), transNoSizeStr);
                    // All collected transaction numbers are confirmed in one call; the list may be
                    // empty when no entry had a price.
                    VivoUnionSDK.reportOrderComplete(cpOrderNumberList, true);
                }
            });

        } catch (Throwable e) {
            String stringE = StringDecoder.decode(new byte[]{}, 96) + e;
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 225), stringE);
        }


    }

    /**
     * 进行登录验证
     */
    public final void checkLoginStatus() {
        String stringInValide = "";
        String stringSENVVTI = "";
        // Login is attempted only from the main process and while the current context counts as
        // the main activity; otherwise this just logs and returns.
        if (!ProcessUtils.isMainProcess(AdManager.getInstance().getContext())) {
            stringInValide = StringDecoder.decode(new byte[]{}, 208);
            stringSENVVTI = Base64CipherKt.decryptBase64(new byte[]{}, 240);
            Logger.logDebug(stringInValide, stringSENVVTI);

            return;
        }
        if (isNotMainActivity(AdManager.getInstance().getContext())) {
            stringInValide = StringDecoder.decode(new byte[]{}, 205);
            stringSENVVTI = StringDecoder.decode(new byte[]{}, 101);
            Logger.logDebug(stringInValide, stringSENVVTI);


            return;
        }
        // PlatformUtils.isFeatureEnabled gates login; when it is false, a result with code 2 is
        // posted instead.
        boolean NetValid = PlatformUtils.isFeatureEnabled();

        String NetWorkCtl = StringDecoder.decode(new byte[]{}, 27) + NetValid;
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 3), NetWorkCtl);


        if (NetValid) {
            String time = StringDecoder.decode(new byte[]{}, 206);
            String detial = StringDecoder.decode(new byte[]{}, 92);
            Logger.logDebug(time, detial);
            EventHub.getInstance().event(AdManager.getInstance().getContext(),
                    StringDecoder.decode(new byte[]{}, 175));
            // The delayed retry fires once after 15000 ms and logs in again only if
            // accountLoggedIn is still false; since a cancel also sets that flag, a cancelled
            // login is not retried there.
            VivoUnionSDK.login(AdManager.getInstance().getActivity());


            //explain 15 秒后仍未登录则重新发起登录
            MessageDispatcher.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAccountLoggedIn(VivoPayChannel.this)) {
                        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 145),
                                Base64CipherKt.decryptBase64(new byte[]{}, 249));
                        VivoUnionSDK.login(AdManager.getInstance().getActivity());
                    }
                }
            }, 15000);
        } else {
            // postResult codes in this class: 0 for login success, 1 for logout or cancel, 2 for
            // this skipped login.
            postResult(StringDecoder.decode(new byte[]{}, 54), 2);
        }


    }

    //判断获取的activity 不是主页
    public final boolean isNotMainActivity(Context activity) {
        // The context counts as main when its class name equals either the promo channel string or
        // the launcher activity name from findMainActivityName.
        String channelInfo = PromoConfig.getInstance().getChannel();

        String mainActivity = findMainActivityName(activity);
        String nowActivity = "";
        if (activity != null) {
            nowActivity = activity.getClass().getName();
        }
        String log = StringDecoder.decode(new byte[]{}, 164) + channelInfo
                + Base64CipherKt.decryptBase64(new byte[]{}, 143) + nowActivity
                + Base64CipherKt.decryptBase64(new byte[]{}, 4) + mainActivity;
        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 47), log);
        // nowActivity is never null, so a null channel string or null main activity name simply
        // fails to match.
        boolean isMain = nowActivity.equals(channelInfo) || nowActivity.equals(mainActivity);
        String log2 = Base64CipherKt.decryptBase64(new byte[]{}, 93) + isMain;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 173), log2);

        return !isMain;

    }

    public void postResult(String stateMsg, int code) {
        // The same Entry goes to ResultDispatcher twice, first to onEvent and then to dispatch.
        Entry entry = new Entry(stateMsg, code);
        ResultDispatcher.getInstance().onEvent(entry);
        ResultDispatcher.getInstance().dispatch(entry);
    }

    /**
     * 注册账号登录
     */
    public final void registerAccountLogin() {
        final Activity activity = AdManager.getInstance().getActivity();
        LoginManager.getInstance().register(activity, new AccountCallback() {
            @Override
            public void onVivoAccountLogin(String username, String token, String extra) {
                // Marked logged in first, so the pending 15 s retry skips its relogin.
                setAccountLoggedIn(VivoPayChannel.this, true);
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(extra)) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 117));
                    EventHub.getInstance().event(AdManager.getInstance().getContext(),
                            Base64CipherKt.decryptBase64(new byte[]{}, 228));
                }
                // Success posts code 0 and starts the real-name query, whose callback reports the
                // login result with the age.
                postResult(Base64CipherKt.decryptBase64(new byte[]{}, 70), 0);
                queryRealName(VivoPayChannel.this);
                // The login token is written through saveOrderNo; startPay reads readSavedOrderNo
                // and treats an empty value as not logged in.
                storeOrderNo(VivoPayChannel.this, token);
                if (isLoginHandled(VivoPayChannel.this)) {
                    // The flag is cleared before the pay starts, so a later login callback does
                    // not start a second pay.
                    setLoginHandled(VivoPayChannel.this, false);
                    new PayOrder().startPay();
                }
            }

            @Override
            public void onVivoAccountLogout(int logoutType) {
                postResult(StringDecoder.decode(new byte[]{}, 15), 1);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                // A cancel posts code 1 and still sets accountLoggedIn; it then shows the tip
                // dialog, whose listener is set again on every cancel.
                postResult(StringDecoder.decode(new byte[]{}, 37), 1);
                setAccountLoggedIn(VivoPayChannel.this, true);
                if (getAccount(VivoPayChannel.this) == null) {
                    setAccount(VivoPayChannel.this, new LoginTipDialog(AdManager.getInstance().getContext()));
                }
                getAccount(VivoPayChannel.this).setListener(getAccountListener(VivoPayChannel.this));
                getAccount(VivoPayChannel.this).show();
            }
        });
    }


    /**
     * 加载渠道信息
     */
    public final void loadChannelInfo() {
        // The SDK channel query is skipped while a stored boolean flag is true.
        boolean saveToken = MmkvStore.getBoolean(Base64CipherKt.decryptBase64(new byte[]{}, 144), false);
        String getToken = Base64CipherKt.decryptBase64(new byte[]{}, 237) + saveToken;
        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 123), getToken);

        if (saveToken) {
            return;
        }
        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 67), Base64CipherKt.decryptBase64(new byte[]{}, 37));
        EventHub.getInstance().event(AdManager.getInstance().getContext(),
                StringDecoder.decode(new byte[]{}, 109));
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String token) {
                // The flag and the token are written before the empty check, so even an empty
                // token is stored.
                MmkvStore.putBoolean(Base64CipherKt.decryptBase64(new byte[]{}, 88), true);
                //存储渠道信息
                MmkvStore.putString(StringDecoder.decode(new byte[]{}, 29), token);

                Logger.logDebug(StringDecoder.decode(new byte[]{}, 155), Base64CipherKt.decryptBase64(new byte[]{}, 46) + token);
                if (TextUtils.isEmpty(token)) {
                    return;
                }
                // Only a non-empty token reaches LoginManager and triggers the follow-up event.
                LoginManager.getInstance().setToken(token);
                Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 127));
                EventHub.getInstance().event(AdManager.getInstance().getContext(),
                        StringDecoder.decode(new byte[]{}, 221));
            }
        });

    }


    public final void saveOrderNo(String token) {
        // Stores the given token in the default MMKV instance; registerAccountLogin calls this
        // with the login token.
        MmkvStore.getMMKV().putString(Base64CipherKt.decryptBase64(new byte[]{}, 87), token);
    }


    /**
     * 获取主Activity
     */
    public final String findMainActivityName(Context activity) {
        // Returns null for a null context, an unknown package or no matching activity; otherwise
        // it returns the class name of the first activity that resolves the decoded action and
        // category within this package.
        if (activity == null)
            return null;
        PackageInfo packageInfo;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return null;
        }
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 249), null);
        intent.addCategory(StringDecoder.decode(new byte[]{}, 225));
        intent.setPackage(packageInfo.packageName);
        List<ResolveInfo> resolveInfoList = activity.getPackageManager()
                .queryIntentActivities(intent, 0);
        for (ResolveInfo ri : resolveInfoList) {
            String log = StringDecoder.decode(new byte[]{}, 156) + ri;
            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 177), log);
        }
        // When several activities match, the first one returned by the package manager wins.
        ResolveInfo resolveInfo = resolveInfoList.isEmpty() ? null : resolveInfoList.get(0);
        if (resolveInfo != null) {
            return resolveInfo.activityInfo.name;
        }
        return null;
    }

    /**
     * 打开应用详情
     */
    public final void openAppDetail() {
        // Needs a non-null activity from AdManager; the URI embeds the package name twice, and the
        // intent is started directly from that activity.
        Activity activity = AdManager.getInstance().getActivity();
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 167));
        intent.setData(Uri.parse(Base64CipherKt.decryptBase64(new byte[]{}, 191) + activity.getPackageName()
                + Base64CipherKt.decryptBase64(new byte[]{}, 29) + activity.getPackageName()));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 187), Base64CipherKt.decryptBase64(new byte[]{}, 28));
        activity.startActivity(intent);
    }


    /**
     * 开启轮询任务
     */
    public final void startPolling() {
        // The listener is installed before scheduling, so an ad result can cancel the task from
        // its first run.
        AdManager.getInstance().setResultListener(adResultListener);

        // Fixed delay of 200 ms with the first run immediate; the future and cancel callback are
        // handed to pollTask only after scheduling.
        ScheduledFuture<?> mScheduledFuture = scheduler.scheduleWithFixedDelay(pollTask,
                0, 200, TimeUnit.MILLISECONDS);

        pollTask.setFuture(mScheduledFuture);
        pollTask.setCallback(new PollTask.Callback2() {
            @Override
            public void onCancel() {
                ensureLoggedIn(VivoPayChannel.this);
            }
        });
    }

    public final void queryMissOrder() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 18));
        // An empty saved value is only logged; the SDK query still runs, with an empty string.
        String getOrderNo = readSavedOrderNo();
        if (TextUtils.isEmpty(getOrderNo)) {
            String cpOrderNumber = Base64CipherKt.decryptBase64(new byte[]{}, 157);
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 160), cpOrderNumber);
        }
        VivoUnionSDK.queryMissOrderResult(getOrderNo);
    }

    /**
     * Concatenates: formatted date, last three millisecond digits, four random characters,
     * separator, app id, separator, device id, and optionally a separator plus subject.
     */
    public final String buildOrderNo() {
        String date = StringDecoder.decode(new byte[]{}, 234);
        SimpleDateFormat sdf = new SimpleDateFormat(date);
        long times = System.currentTimeMillis();
        String randoTime = String.valueOf(times);

        String orderTime = "" + sdf.format(new Date(times));
        // Takes the last three digits of the millisecond clock; for example, 123456789 gives
        // "789".
        String timeString = randoTime.substring(randoTime.length() - 3, randoTime.length());
        orderTime += timeString;//add 000 -999

        // The mask turns nextInt into a long in 0..4294967295, so -1 becomes 4294967295. Only the
        // first four characters of the formatted value are kept, so the format must produce at
        // least four.
        String randomStr = String.format(StringDecoder.decode(new byte[]{}, 0), new Random().nextInt() & 4294967295L);
        String randomString = randomStr.substring(0, 4);
        orderTime += randomString;//add  4 code

        orderTime = orderTime + StringDecoder.decode(new byte[]{}, 47);

        String randomAppId = DeviceInfoHelper.getAppId();
        orderTime += randomAppId;//add AppID

        orderTime += Base64CipherKt.decryptBase64(new byte[]{}, 83);


        String imei = DeviceInfoHelper.getImei();
        // The device id is appended as returned, so the total length varies; PayOrder trims
        // numbers of 64 characters or more.
        orderTime += imei;//add ime


        // The subject and its separator are added only when the subject is non-empty; payOrder
        // must be non-null here.
        if (payOrder.getSubject() != null && !payOrder.getSubject().isEmpty()) {
            orderTime += Base64CipherKt.decryptBase64(new byte[]{}, 11);
            orderTime += payOrder.getSubject();
        }
        return orderTime;
    }

    public final String readSavedOrderNo() {
        // Returns "" when the key is absent, which startPay and queryMissOrder check with
        // TextUtils.isEmpty.
        return MmkvStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 48), "");
    }

    public final void queryRealNameInfo() {

        // On success, realName and age go to reportLoginResult; on failure nothing is reported.
        VivoUnionSDK.getRealNameInfo(AdManager.getInstance().getActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean realName, int age) {
                String stateMessage = StringDecoder.decode(new byte[]{}, 95) + realName
                        + StringDecoder.decode(new byte[]{}, 221) + age;

                Logger.logDebug(StringDecoder.decode(new byte[]{}, 128), stateMessage);
                reportLogin(VivoPayChannel.this, realName, age);
            }

            @Override
            public void onGetRealNameInfoFailed() {

            }

        });


    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 50));

        // Only request code 10086 is handled; data and its bundle extra must be non-null.
        if (requestCode == 10086) {
            Bundle param = data.getBundleExtra(Base64CipherKt.decryptBase64(new byte[]{}, 9));
            String cpOrder = param.getString(Base64CipherKt.decryptBase64(new byte[]{}, 222));
            boolean payStatus = param.getBoolean(Base64CipherKt.decryptBase64(new byte[]{}, 65));
            String payMessage = param.getString(StringDecoder.decode(new byte[]{}, 92));
            param.getString(Base64CipherKt.decryptBase64(new byte[]{}, 69));

            // A true status gives result 0. A false status gives 2 when the message equals the
            // decoded text, otherwise 1. Every case ends in onPayFinish.
            if (payStatus) {
                payOrder.setResultCode(0);
                payOrder.setResultMessage(StringDecoder.decode(new byte[]{}, 208));
                onPayFinish(payOrder);
                String value = Base64CipherKt.decryptBase64(new byte[]{}, 149) + cpOrder;
                Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 231), value);
            } else {
                if (StringDecoder.decode(new byte[]{}, 108).equals(payMessage)) {
                    Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 106) + cpOrder);
                    payOrder.setResultCode(2);
                    payOrder.setResultMessage(StringDecoder.decode(new byte[]{}, 225));
                } else {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 57),
                            StringDecoder.decode(new byte[]{}, 15) + cpOrder);
                    payOrder.setResultCode(1);
                    payOrder.setResultMessage(StringDecoder.decode(new byte[]{}, 219));
                }
                onPayFinish(payOrder);
            }
        }


    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent is ignored; PayManager checks pending results only when the state extra
        // equals the decoded value.
        if (intent != null) {
            String state = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 22));
            if (Base64CipherKt.decryptBase64(new byte[]{}, 89).equals(state)) {
                PayManager.getInstance().checkPendingResult();
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onPayFinish(PayConfig payOrder) {
        // Cleared before super, so the onResume timeout no longer finds this pay pending.
        payPending = false;
        super.onPayFinish(payOrder);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        resumeCount++;
        //首次 resume 后 5 s 查询 miss 单
        if (resumeCount == 1) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 107), Base64CipherKt.decryptBase64(new byte[]{}, 28));
                    queryMissOrder();
                }
            }, 5000);
        }

        // If a pay is still pending one second after resume and payOrder exists, it finishes with
        // -2. The sleep runs on a new thread; the check and finish run on the UI thread, where
        // callbacks also update payPending.
        if (payPending) {
            Thread mThrd = new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(1000);//1s
                        AdManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                if (isPayPending(VivoPayChannel.this) && getPayOrder(VivoPayChannel.this) != null) {
                                    getPayOrder(VivoPayChannel.this).setResultCode(-2);
                                    onPayFinish(getPayOrder(VivoPayChannel.this));
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            mThrd.start();
        }
    }

    /**
     * 报告登录结果
     */
    public final void reportLoginResult(boolean success, int flag) {
        // state and ageState each start from a default string and are replaced by the branches
        // below.
        String state = StringDecoder.decode(new byte[]{}, 45);
        boolean isNetEnabled = PlatformUtils.isFeatureEnabled();
        if (success) {
            state = Base64CipherKt.decryptBase64(new byte[]{}, 67);
        } else {
            if (isNetEnabled) {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 50),
                        StringDecoder.decode(new byte[]{}, 34));
                EventHub.getInstance().event(AdManager.getInstance().getContext(),
                        StringDecoder.decode(new byte[]{}, 112));
                state = StringDecoder.decode(new byte[]{}, 255);
            }
        }

        String ageState = Base64CipherKt.decryptBase64(new byte[]{}, 107);
        // Ages 18 and up get one value. Ages 1..17 with the feature enabled log an event and get a
        // minor value; for example, 16 takes that path. Zero, negatives, or minors with the
        // feature off keep the default.
        if (flag >= 18) {
            ageState = StringDecoder.decode(new byte[]{}, 29);
        } else if (flag < 18 && flag > 0) {
            if (isNetEnabled) {
                HashMap<String, String> params = new HashMap<>();
                params.put(Base64CipherKt.decryptBase64(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 22));
                Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 115));
                EventHub.getInstance().event(AdManager.getInstance().getContext(),
                        Base64CipherKt.decryptBase64(new byte[]{}, 238), params);
                ageState = StringDecoder.decode(new byte[]{}, 163);
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 109), state);
        params.put(Base64CipherKt.decryptBase64(new byte[]{}, 13), ageState);
        params.put(StringDecoder.decode(new byte[]{}, 64), Base64CipherKt.decryptBase64(new byte[]{}, 217));
        // The age entry is added only for a positive flag; for example, 20 adds "20".
        if (flag > 0) {
            String age = String.valueOf(flag);
            params.put(StringDecoder.decode(new byte[]{}, 243), age);
        }
        String tag = StringDecoder.decode(new byte[]{}, 185);
        String start = StringDecoder.decode(new byte[]{}, 237);
        Logger.logDebug(tag, start);
        EventHub.getInstance().event(AdManager.getInstance().getContext(),
                Base64CipherKt.decryptBase64(new byte[]{}, 32), params);

    }

    /**
     * 注册结束进程回调
     */
    public final void restartProcess() {
        PayManager.getInstance().setRestartCallback(new Runnable() {
            @Override
            public void run() {
                // PayManager's restart hook kills the current pid; System.exit(0) follows in case
                // the process is still running.
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
                System.exit(0);
            }
        });
    }

    @Override
    public void pay(Activity activity, PayConfig payOrder) {
        // payPending is set before the init check. An uninited channel finishes at once with -2,
        // which clears payPending again through onPayFinish.
        payPending = true;
        if (!isInited()) {
            payOrder.setResultCode(-2);
            onPayFinish(payOrder);
        } else {
            // Must be assigned before new PayOrder(), whose constructor builds the order number
            // from this payOrder.
            this.payOrder = payOrder;
            new PayOrder().startPay();
        }
    }


    @Override
    public void reportUserGameInfo(String nickName, String userId, int blanceCount, String serverName, String groupCode,
                                   String vipLevel, int recordGameMoneyCount, int flag, String detailId) {


        // Only the nickname, balance as text and user id are sent; the other parameters are
        // ignored, for example a balance of 250 becomes "250".
        VivoRoleInfo roleInfo = new VivoRoleInfo(nickName, "" + blanceCount, userId, "", "");
        VivoUnionSDK.reportRoleInfo(roleInfo);
    }


    /**
     * One PayOrder per pay attempt: the constructor fixes the meta values and order number, and
     * startPay signs and submits.
     */
    public class PayOrder {
        public String appId;
        public String cpOrderNo;
        public String signKey;
        public String signature;
        public ProgressDialog progressDialog;

        public PayOrder() {
            // Meta values come from PayManager; signKey is later used to sign the request map.
            appId = PayManager.getInstance().getMetaValue(Base64CipherKt.decryptBase64(new byte[]{}, 30));
            PayManager.getInstance().getMetaValue(Base64CipherKt.decryptBase64(new byte[]{}, 193));
            signKey = PayManager.getInstance().getMetaValue(StringDecoder.decode(new byte[]{}, 79));
            cpOrderNo = ensureGetOrderNo(VivoPayChannel.this);
            // Order numbers of 64 characters or more are cut to their first 60: a 70-character
            // number keeps 60, while 63 characters are kept whole.
            if (cpOrderNo.length() >= 64) {
                cpOrderNo = cpOrderNo.substring(0, 60);//explain 订单号达到 64 位时保留前 60 位
            }
            String orderPrice = "" + getPayOrder(VivoPayChannel.this).getRetryCount();

            getPayOrder(VivoPayChannel.this).getToken();
            getPayOrder(VivoPayChannel.this).getToken();

            signature = null;
        }

        public static ProgressDialog getProgressDialog(PayOrder payOrder) {
            return payOrder.progressDialog;
        }

        /**
         * retryCount 1..9 and 10..99 each get their own prefix. From 100 up, the hundreds part, a
         * separator and two digits are joined; 1234 gives 12, separator, 3, 4 and 105 gives 1,
         * separator, 0, 5. Zero or below returns a fallback.
         */
        public final String formatPrice(int retryCount) {
            if (retryCount > 0 && retryCount < 10) {
                return StringDecoder.decode(new byte[]{}, 143) + retryCount;
            } else if (retryCount >= 10 && retryCount < 100) {
                String priceStr = Base64CipherKt.decryptBase64(new byte[]{}, 225) + retryCount;
                return priceStr;
            } else if (retryCount >= 100) {
                int t2 = retryCount % 100 / 10;
                int t3 = retryCount % 10;
                return retryCount / 100 + StringDecoder.decode(new byte[]{}, 171) + t2 + t3;
            }
            return Base64CipherKt.decryptBase64(new byte[]{}, 215);
        }

        public void startPay() {
            // An empty saved value means no login has stored one yet, so login comes first.
            String orderNo = getBuiltOrderNo(VivoPayChannel.this);

            String log = Base64CipherKt.decryptBase64(new byte[]{}, 49);
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 186), log);
            if (TextUtils.isEmpty(orderNo)) {
                Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 141));
                // Sets payAfterLogin so the login success callback starts a new PayOrder, which
                // builds a fresh order number.
                setLoginHandled(VivoPayChannel.this, true);
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 199), Base64CipherKt.decryptBase64(new byte[]{}, 15));
                EventHub.getInstance().event(AdManager.getInstance().getContext(),
                        StringDecoder.decode(new byte[]{}, 209));
                VivoUnionSDK.login(AdManager.getInstance().getActivity());
            } else {
                // The progress dialog and notify URL are produced right away; the actual submit is
                // posted 500 ms later on a Handler.
                progressDialog = ProgressDialog.show(AdManager.getInstance().getContext(),
                        Base64CipherKt.decryptBase64(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 39));
                final String notifyUrl = DeviceInfoHelper.callSignedApi(Base64CipherKt.decryptBase64(new byte[]{}, 152), Base64CipherKt.decryptBase64(new byte[]{}, 128));
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (getProgressDialog(PayOrder.this) != null) {
                            getProgressDialog(PayOrder.this).dismiss();
                        }
                        String payDesc = "";
                        payDesc = getBuiltOrderNo(VivoPayChannel.this);
                        HashMap<String, String> map = new HashMap<>();

                        // The signed map holds appId, cpOrderNo, amount from getRetryCount, the
                        // token twice, notifyUrl and the ext JSON.
                        map.put(Base64CipherKt.decryptBase64(new byte[]{}, 83), appId);
                        map.put(StringDecoder.decode(new byte[]{}, 252), cpOrderNo);
                        map.put(StringDecoder.decode(new byte[]{}, 242), "" + getPayOrder(VivoPayChannel.this).getRetryCount());

                        map.put(Base64CipherKt.decryptBase64(new byte[]{}, 165), getPayOrder(VivoPayChannel.this).getToken());
                        map.put(Base64CipherKt.decryptBase64(new byte[]{}, 119), getPayOrder(VivoPayChannel.this).getToken());
                        map.put(Base64CipherKt.decryptBase64(new byte[]{}, 192), notifyUrl);


                        JSONObject jsonObject = new JSONObject();
                        // A JSONException leaves the object partly filled, and it is still sent.
                        try {
                            jsonObject.put(StringDecoder.decode(new byte[]{}, 129), DeviceInfoHelper.getPackageName());
                            jsonObject.put(Base64CipherKt.decryptBase64(new byte[]{}, 3), DeviceInfoHelper.getAppLabel());
                            jsonObject.put(Base64CipherKt.decryptBase64(new byte[]{}, 95), getPayOrder(VivoPayChannel.this).getOrderNo());
                            jsonObject.put(Base64CipherKt.decryptBase64(new byte[]{}, 32), getPayOrder(VivoPayChannel.this).getSubject());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String vivoExtinfo = jsonObject.toString();
                        map.put(StringDecoder.decode(new byte[]{}, 62), vivoExtinfo);
                        String extShow = StringDecoder.decode(new byte[]{}, 55) + jsonObject.toString();
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 87), extShow);


                        // The signature covers exactly the map entries above, keyed with signKey.
                        signature = SignHelper.sign(map, signKey);


                        VivoPayInfo.Builder payInfoBuilder = new VivoPayInfo.Builder();
                        // These builder values mirror the signed map, using the same cpOrderNo,
                        // notifyUrl, amount, appId, token and ext JSON; extUid is the saved value,
                        // which is not part of the signed map.
                        payInfoBuilder.setProductName(getPayOrder(VivoPayChannel.this).getToken())
                                .setProductDesc(getPayOrder(VivoPayChannel.this).getToken())
                                .setCpOrderNo(cpOrderNo)
                                .setNotifyUrl(notifyUrl)
                                .setOrderAmount("" + getPayOrder(VivoPayChannel.this).getRetryCount())
                                .setVivoSignature(signature)
                                .setAppId(appId)
                                .setExtInfo(jsonObject.toString())
                                .setExtUid(payDesc);
                        VivoPayInfo payInfo = payInfoBuilder.build();
                        Logger.logMessage(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 200));
                        // The outcome arrives in payCallback, which fills payOrder and calls
                        // onPayFinish.
                        VivoUnionSDK.payV2(AdManager.getInstance().getActivity(), payInfo, getPayCallback(VivoPayChannel.this));
                    }

                }, 500);
            }
        }

    }

}
