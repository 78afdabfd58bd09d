/*
 * A client that serves account, payment and order calls inside this process rather than through a
 * shared manager. initSdk sets up the account and user-info managers, stores the context and app
 * id, records the start time and reports an init event. exit shows a dialog that cannot be
 * dismissed, and its confirm branch releases the pay manager and reports how long the session
 * lasted since initSdk. Order queries and completion reports need the MissOrderManager created by
 * registerOrderResultEventHandler, which itself needs initSdk to have run first. Several features
 * answer at once with fixed results: vibrate status, recharge, secretary and community.
 */
package com.vivo.unionsdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.sdkplugin.account.UserInfoManager;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.AppConfig;
import com.vivo.unionsdk.cookie.AccountLoginManager;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.ResponseData;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.net.CookieReporter;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONObject;

public class LocalSdkImpl extends SdkClientBase {
    /**
     * Set by initSdk from its string argument, and sent with every order request and report.
     */
    private String appId;
    /**
     * Null until initSdk runs in the main process, and registerOrderResultEventHandler throws
     * while it is null.
     */
    private Context context;
    /**
     * Created only in registerOrderResultEventHandler. While it is null, queryOrderResult throws
     * and reportOrderComplete returns without doing anything.
     */
    private MissOrderManager eventHandler;
    /**
     * Wall-clock milliseconds taken in initSdk. exit subtracts it to get the session length, so it
     * keeps its default 0 if initSdk never reached that point.
     */
    private long initTime;

    /**
     * Parsed real-name response. The parser in getRealNameInfo fills it from two integer JSON
     * fields.
     */
    public static class RealNameResult extends ResponseData {
        public int authStatus;
        public int code;

        /**
         * A private constructor means only code in LocalSdkImpl, the parser below, can build one.
         */
        private RealNameResult() {
        }

        public void setCode(int i) {
            this.code = i;
        }

        public void setAuthStatus(int i) {
            this.authStatus = i;
        }

        public int getAuthStatus() {
            return this.authStatus;
        }

        // Valid only for an HTTP-like 200 code with a known auth status.
        public boolean isSuccess() {
            // For example, code 200 with status -1 fails, and any code other than 200 fails
            // whatever the status.
            return this.code == 200 && this.authStatus != -1;
        }
    }

    @Override
    public void exit(Activity activity, final VivoExitCallback vivoExitCallback) {
        // Both arguments are required. If either is null the method returns with no dialog, and no
        // callback fires.
        if (activity == null || vivoExitCallback == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(Base64CipherKt.decryptBase64(new byte[]{}, 220));
        // The negative button closes the dialog and reports a cancel, with no other side effect.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                vivoExitCallback.onExitCancel();
            }
        };
        // setCancelable(false) together with setCanceledOnTouchOutside(false) leaves the back key
        // and outside taps with no effect, so the dialog closes only through one of its two
        // buttons.
        AlertDialog dialog = builder.setNegativeButton(Base64CipherKt.decryptBase64(new byte[]{}, 110), listener).setPositiveButton(StringDecoder.decode(new byte[]{}, 1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                // The game is told first, then payment state is released, then the session report
                // is sent.
                vivoExitCallback.onExitConfirm();
                PayManager.getInstance().release();
                // Session length in ms. For example, an initTime of 1000 and a current time of
                // 61000 give 60000.
                long elapsed = System.currentTimeMillis() - LocalSdkImpl.this.initTime;
                HashMap map = new HashMap();
                String timestamp = String.valueOf(System.currentTimeMillis());
                map.put(Base64CipherKt.decryptBase64(new byte[]{}, 174), timestamp);
                map.put(Base64CipherKt.decryptBase64(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 186));
                String duration = String.valueOf(elapsed);
                map.put(Base64CipherKt.decryptBase64(new byte[]{}, 181), duration);
                // Uses the same reporter arguments as the init report in initSdk.
                PayReporter.reportWithDefaults(map, LocalSdkImpl.this.context, 1, LocalSdkImpl.this.context.getPackageName(), null);
            }
        }).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        // The request parameters are the account id and display name read from the plugin cookie,
        // plus the general account parameters added below.
        HashMap map = new HashMap();
        PluginConfig userInfo = CookieReporter.parseUpdateCookie(AppConfig.PLUGIN_COOKIE_KEY);
        String id = userInfo.resolveId();
        map.put(Base64CipherKt.decryptBase64(new byte[]{}, 183), id);
        String name = userInfo.resolveDisplayName();
        map.put(Base64CipherKt.decryptBase64(new byte[]{}, 18), name);
        UrlHelpers.appendAccountGeneralParams(activity, map);
        // The load is asynchronous. The parser below turns the JSON into a RealNameResult, and the
        // listener maps that result to one of the two callbacks.
        DataLoader.load(StringDecoder.decode(new byte[]{}, 159), map, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError loadError) {
                vivoRealNameInfoCallback.onGetRealNameInfoFailed();
            }

            @Override
            public void onDataLoadSucceeded(ResponseData responseData) {
                // The cast relies on the DataParser passed with this request, which builds only
                // RealNameResult objects.
                RealNameResult realNameResult = (RealNameResult) responseData;
                int authStatus = realNameResult.getAuthStatus();
                boolean success = realNameResult.isSuccess();
                if (success) {
                    // The first argument is always true, and the auth status carries the actual
                    // state. A failure gives no status at all.
                    vivoRealNameInfoCallback.onGetRealNameInfoSucc(true, authStatus);
                } else {
                    vivoRealNameInfoCallback.onGetRealNameInfoFailed();
                }
            }
        }, new DataParser() {
            @Override
            public ResponseData parseData(JSONObject jSONObject) {
                RealNameResult realNameResult = new RealNameResult();
                realNameResult.setCode(JsonParser.getInt(jSONObject, StringDecoder.decode(new byte[]{}, 58)));
                realNameResult.setAuthStatus(JsonParser.getInt(jSONObject, Base64CipherKt.decryptBase64(new byte[]{}, 169)));
                return realNameResult;
            }

            @Override
            public boolean ignorResultCodeCheck() {
                // Returns true. The response code is read into the result and checked by isSuccess
                // instead.
                return true;
            }
        });
    }

    @Override
    public PluginConfig getUserInfo(String str) {
        // The package argument is ignored, and the current login result is returned whatever is
        // passed.
        return AccountLoginManager.getInstance().getLoginResult();
    }

    @Override
    public void initSdk(Context context, String str, Map<String, String> map, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        super.initSdk(context, str, map, sdkInitCallback, initCallback);
        // In a secondary process only a debug line is logged. context, appId and initTime stay
        // unset, so a later registerOrderResultEventHandler throws.
        if (this.isOtherProcess) {
            LOG.d(StringDecoder.decode(new byte[]{}, 22), Base64CipherKt.decryptBase64(new byte[]{}, 23));
            return;
        }
        AccountLoginManager.getInstance().init(context, this.configInfo);
        this.context = context;
        this.appId = str;
        UserInfoManager.getInstance().init(this.context);
        // Also serves as the timestamp in the init report below, and as the base for exit's
        // duration.
        this.initTime = System.currentTimeMillis();
        HashMap reportParams = new HashMap();
        String initTimeText = String.valueOf(this.initTime);
        reportParams.put(StringDecoder.decode(new byte[]{}, 118), initTimeText);
        reportParams.put(Base64CipherKt.decryptBase64(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 222));
        reportParams.put(StringDecoder.decode(new byte[]{}, 204), Base64CipherKt.decryptBase64(new byte[]{}, 108));
        PayReporter.reportWithDefaults(reportParams, this.context, 1, this.context.getPackageName(), null);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // Whatever the jump type, only a short toast is shown (duration 0).
        Toast.makeText(this.context, StringDecoder.decode(new byte[]{}, 193), 0).show();
    }

    @Override
    public void login(Activity activity) {
        // Login runs off the UI thread in a LoginWorker, which gets this instance and the
        // activity.
        ThreadUtils.runOnWorkerThread(new LoginWorker(this, activity));
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int i) {
        PayManager.getInstance().payWithMode(activity, vivoPayInfo, vivoPayCallback, i);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        PayManager.getInstance().pay(activity, vivoPayInfo, vivoPayCallback);
    }

    @Override
    public void queryOrderResult(final String str) {
        // registerOrderResultEventHandler must have run first. Otherwise this throws a
        // RuntimeException.
        MissOrderManager missOrderManager = this.eventHandler;
        if (missOrderManager == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 62));
        }
        // The request is posted to the UI thread, and the event report below does not wait for it.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                LocalSdkImpl.this.eventHandler.requestMissOrders(str, LocalSdkImpl.this.appId);
            }
        });
        Context context = this.context;
        String[] strArr = new String[1];
        strArr[0] = StringDecoder.decode(new byte[]{}, 103);
        PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 206), strArr);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback vibrateStatusCallback) {
        // Always answers synchronously with status 3.
        vibrateStatusCallback.onReceivedVibrateStatus(3);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback vivoPayCallback) {
        // Recharge is not served here: the callback gets -11 and null data at once.
        vivoPayCallback.onVivoPayResult(-11, null);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        AccountLoginManager.getInstance().registerCallback(activity, vivoAccountCallback);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // The context comes from initSdk, so calling this before initSdk throws.
        if (this.context == null) {
            throw new RuntimeException(Base64CipherKt.decryptBase64(new byte[]{}, 59));
        }
        // A secondary process keeps no handler, so queryOrderResult there throws.
        if (this.isOtherProcess) {
            return;
        }
        // Replaces any handler registered earlier, and it is built with the context stored by
        // initSdk, not the one passed in.
        this.eventHandler = new MissOrderManager(this.context, missOrderEventHandler);
        // Each registration also switches the pay manager to sandbox mode.
        PayManager.getInstance().setSandbox(true);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        if (secretaryHandler == null) {
            // A null handler throws. Otherwise it is told at once that the secretary is off, with
            // code 4.
            throw new RuntimeException(Base64CipherKt.decryptBase64(new byte[]{}, 246));
        }
        secretaryHandler.onSecretaryEnable(false, 4);
    }

    @Override
    public void reportOrderComplete(final List<String> list, boolean z) {
        // With no handler registered, nothing is forwarded and no event is sent.
        if (this.eventHandler == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                LocalSdkImpl.this.eventHandler.reportMissOrders(list, LocalSdkImpl.this.appId);
            }
        });
        // Joined order numbers for the report event.
        StringBuilder sb = new StringBuilder();
        // The separator goes only between items. For example, three order numbers a, b, c give a,
        // separator, b, separator, c.
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i < list.size() - 1) {
                sb.append(StringDecoder.decode(new byte[]{}, 94));
            }
        }
        // Whether any of the numbers is a known trans number picks which result value the event
        // carries.
        boolean containsTransNo = this.eventHandler.containsAnyTransNo(list);
        // An empty list gives an empty string, so no event is sent.
        if (!TextUtils.isEmpty(sb.toString())) {
            Context context = this.context;
            String eventKey = Base64CipherKt.decryptBase64(new byte[]{}, 127);
            String result = containsTransNo ? StringDecoder.decode(new byte[]{}, 32) : StringDecoder.decode(new byte[]{}, 37);
            PayReporter.reportEvent(context, eventKey, result, sb.toString());
        }
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback vivoCommunityCallback) {
        // Answers at once with false and two empty strings.
        vivoCommunityCallback.onCommunityResult(false, "", "");
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback fillRealNameCallback) {
    }
}
