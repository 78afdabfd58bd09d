/*
 * Routes login and payment requests either to a client activity through a jump or back into
 * UnionSdkManager, based on installed app version codes, whether the device passes
 * Helpers.isVivoMobile, and values from ConfigCache. The entry points launchPay, startPay and
 * startPayViaJump each call resetState first. They then store the mode, activity and payment data
 * in shared fields, and either jump away or call finishWithResult. Results come back through
 * onPayStateChanged and onActivityResumed, which replay the stored request with
 * dispatchPendingResult or report failure with notifyPayFailed; both of these end by resetting the
 * stored request. The commandInProgress and payInProgress flags make a second launchPay or
 * startPay return early while one is pending.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.connect.PluginServiceClient;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class PayLauncher {
    /**
     * Selects which request dispatchPendingResult replays and which failure notifyPayFailed
     * reports; -1 means no stored request, and then neither method matches a case.
     */
    private static final int PAY_MODE_LOGIN = 0;
    private static final int PAY_MODE_PAY_RAW = 1;
    private static final int PAY_MODE_PAY_WITH_CHANNEL = 2;

    private final Context appContext;
    private int payMode = -1;
    private boolean payInProgress = false;
    private VivoPayInfo payInfo;
    /**
     * payMode, payInfo, payCallback, requestCode and activity together describe one pending
     * request, and resetState clears them as a group.
     */
    private VivoPayCallback payCallback;
    /**
     * Read only in PAY_MODE_PAY_WITH_CHANNEL, where it is passed on to the four-argument pay call.
     */
    private int requestCode = -1;
    private Activity activity;
    /**
     * Guards launchPay, while payInProgress guards startPay; both are cleared by clearInProgress,
     * by resetState when its version lookup returns zero or less, and by notifyPayFailed for the
     * matching mode.
     */
    private boolean commandInProgress = false;
    // 为 true 时在 onActivityResumed 中继续执行挂起的操作
    private boolean pendingFinish = false;

    /**
     * Keeps the application context rather than the caller's Context, so a finished Activity is
     * not held here for the launcher's lifetime.
     */
    public PayLauncher(Context c) {
        appContext = c.getApplicationContext();
    }

    public void clearInProgress() {
        commandInProgress = false;
        payInProgress = false;
    }

    /**
     * Clears the stored request, but drops the in-progress flags only when the version lookup
     * returns zero or less; otherwise a pending launch or pay keeps blocking new calls until
     * clearInProgress or notifyPayFailed runs.
     */
    private void resetState() {
        payMode = -1;
        payInfo = null;
        payCallback = null;
        requestCode = -1;
        activity = null;
        if (Helpers.getAppVersionCode(
                appContext,
                StringDecoder.decode(new byte[]{}, 43)
        ) <= 0) {
            clearInProgress();
        }
    }

    /**
     * Returns false whenever the version lookup is negative; otherwise it needs both a version
     * below 600 and a device that passes Helpers.isVivoMobile.
     */
    private boolean isLegacyVivoPhone() {
        // 老版本应用
        int version = Helpers.getAppVersionCode(appContext,
                StringDecoder.decode(new byte[]{}, 232));
        if (version < 0) { // 未安装
            return false;
        }
        return (version < 600) && Helpers.isVivoMobile();
    }

    /**
     * Returns true when it takes no further action (already in progress, legacy device, or version
     * below 600 on the accepted path), and false after it has called finishWithResult or sent the
     * jump command.
     */
    public boolean launchPay(Activity activity, int channelType) {
        LOG.i(Base64CipherKt.decode(new byte[]{}, 13),
                StringDecoder.decode(new byte[]{}, 66) + channelType
                        + Base64CipherKt.decode(new byte[]{}, 185) + activity);
        // resetState runs before the in-progress check, so with a version lookup of zero or less a
        // stale commandInProgress is cleared and the launch proceeds.
        resetState();
        pendingFinish = false;
        if (commandInProgress) {
            return true;
        }
        if (isLegacyVivoPhone()) {
            return true;
        }
        commandInProgress = true;
        payMode = PAY_MODE_LOGIN;
        this.activity = activity;

        int curVersionCode = Helpers.getAppVersionCode(
                appContext,
                Base64CipherKt.decode(new byte[]{}, 2)
        );
        String blackListVersionCode =
                ConfigCache.getInstance().getConfig(
                        Base64CipherKt.decode(new byte[]{}, 11),
                        ""
                );
        // Stays -1 when the config value is empty or fails to parse, which makes the last
        // exclusion clause false for any non-negative version.
        int blackListCode = -1;
        // Boolean.parseBoolean of the empty default yields false, so the exclusion clause is off
        // unless the config holds "true".
        boolean enableExclusionCheck =
                Boolean.parseBoolean(
                        ConfigCache.getInstance().getConfig(
                                StringDecoder.decode(new byte[]{}, 237),
                                ""
                        )
                );
        if (!TextUtils.isEmpty(blackListVersionCode)) {
            try {
                blackListCode = Integer.parseInt(blackListVersionCode);
            } catch (Exception e) {
                LOG.e(
                        Base64CipherKt.decode(new byte[]{}, 0),
                        Base64CipherKt.decode(new byte[]{}, 88),
                        e
                );
            }
        }

        // Any clause sends the request to finishWithResult. For example, on a device failing
        // isVivoMobile with blackListCode 700, the check enabled and version 650, the last clause
        // (650 < 700) fires; with the check disabled, the same version reaches the jump branch.
        if ((curVersionCode < 0) ||
                ((channelType == 0) && curVersionCode < 9) ||
                ((channelType == 2) && curVersionCode < 600) ||
                (!Helpers.isVivoMobile() && curVersionCode < 600) ||
                (!Helpers.isVivoMobile() && curVersionCode < blackListCode && enableExclusionCheck)) {
            finishWithResult(0, true);
            LOG.i(
                    Base64CipherKt.decode(new byte[]{}, 77),
                    Base64CipherKt.decode(new byte[]{}, 35)
            );
        } else {
            // 版本小于600时直接返回，不跳转
            if (curVersionCode < 600) {
                LOG.i(
                        Base64CipherKt.decode(new byte[]{}, 82),
                        StringDecoder.decode(new byte[]{}, 19)
                );
                return true;
            } else if (curVersionCode >= 600) {
                LOG.i(
                        StringDecoder.decode(new byte[]{}, 253),
                        StringDecoder.decode(new byte[]{}, 19)
                );
                jumpToAssistantUI(activity);
            }
        }
        return false;
    }

    /**
     * Version 3370 is the floor; anything lower, including a negative "not installed" result,
     * starts finishWithResult and returns false.
     */
    public boolean verifyPayActivity(Activity activity) {
        this.activity = activity;
        int version = Helpers.getAppVersionCode(
                activity,
                Base64CipherKt.decode(new byte[]{}, 195)
        );
        if (version < 3370) {
            finishWithResult(0, true);
            return false;
        }
        return true;
    }

    /**
     * Each of these three ability checks forwards a different key to CommandClient.checkApkAbility
     * and returns its answer unchanged.
     */
    public boolean hasPayAbility() {
        return (CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 173)) ? true : false);
    }

    public boolean hasWithholdAbility() {
        return (CommandClient.getInstance().checkApkAbility(Base64CipherKt.decode(new byte[]{}, 153)) ? true : false);
    }

    public boolean hasJumpAbility() {
        return (CommandClient.getInstance().checkApkAbility(Base64CipherKt.decode(new byte[]{}, 10)) ? true : false);
    }

    public void onActivityResumed() {
        LOG.i(Base64CipherKt.decode(new byte[]{}, 119),
                Base64CipherKt.decode(new byte[]{}, 205) + payMode
                        + Base64CipherKt.decode(new byte[]{}, 105) + pendingFinish);
        // pendingFinish is set only by onPayStateChanged while a request is in progress, and it is
        // cleared after every resume so the replay runs at most once per flag.
        if (pendingFinish) {
            dispatchPendingResult();
        }
        pendingFinish = false;
    }

    private void jumpToAssistantUI(Activity activity) {
        // Sends a JumpCommand with code 25 through CommandClient, registered under the host
        // activity's package name.
        JumpCommand command = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
    }

    /**
     * Replays the stored request through UnionSdkManager using the saved activity, payment data
     * and callback, then clears them, so a second call before a new request stops at the
     * null-activity check.
     */
    private void dispatchPendingResult() {
        LOG.i(StringDecoder.decode(new byte[]{}, 100),
                StringDecoder.decode(new byte[]{}, 104) + payMode);
        if (activity == null) {
            LOG.e(Base64CipherKt.decode(new byte[]{}, 118), Base64CipherKt.decode(new byte[]{}, 87));
            return;
        }
        switch (payMode) {
            case PAY_MODE_LOGIN:
                UnionSdkManager.getInstance().showLoginActivity(activity);
                break;
            case PAY_MODE_PAY_RAW:
                UnionSdkManager.getInstance().pay(activity, payInfo, payCallback);
                break;
            case PAY_MODE_PAY_WITH_CHANNEL:
                UnionSdkManager.getInstance().pay(activity, payInfo, payCallback, requestCode);
                break;
        }
        resetState();
    }

    /**
     * Same contract as launchPay, but it stores payInfo and callback under PAY_MODE_PAY_RAW and
     * also rejects orders that need a newer version.
     */
    public boolean startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int channelType) {
        resetState();
        pendingFinish = false;
        if (payInProgress) {
            return true;
        }
        // When shouldUseLegacyPay is true the method returns before any state is stored, so
        // finishWithResult and the callbacks never see this request.
        if (shouldUseLegacyPay(channelType)) {
            return true;
        }
        payInProgress = true;
        payMode = PAY_MODE_PAY_RAW;
        this.activity = activity;
        this.payInfo = payInfo;
        payCallback = callback;

        int curVersionCode = Helpers.getAppVersionCode(
                appContext,
                StringDecoder.decode(new byte[]{}, 193)
        );
        String blackListVersionCode =
                ConfigCache.getInstance().getConfig(
                        StringDecoder.decode(new byte[]{}, 233),
                        ""
                );
        int blackListCode = -1;
        boolean enableExclusionCheck =
                Boolean.parseBoolean(
                        ConfigCache.getInstance().getConfig(
                                StringDecoder.decode(new byte[]{}, 55),
                                ""
                        )
                );
        if (!TextUtils.isEmpty(blackListVersionCode)) {
            try {
                blackListCode = Integer.parseInt(blackListVersionCode);
            } catch (Exception e) {
                LOG.e(
                        StringDecoder.decode(new byte[]{}, 22),
                        StringDecoder.decode(new byte[]{}, 44),
                        e
                );
            }
        }

        // 带订单号或代扣支付时，版本过低则走兼容流程
        if ((payInfo != null) && ((TextUtils.isEmpty(payInfo.getCpOrderNo()) == false && (curVersionCode < 1800))
                || (payInfo.isWithHoldPay() && curVersionCode < 2110))) {
            finishWithResult(0, true);
        } else if ((curVersionCode < 0) ||
                ((channelType == 0) && (curVersionCode < 9)) ||
                ((channelType == 2) && (curVersionCode < 600)) ||
                (!Helpers.isVivoMobile() && (curVersionCode < 600)) ||
                (!Helpers.isVivoMobile() && (curVersionCode < blackListCode) && enableExclusionCheck)) {
            finishWithResult(0, true);
            LOG.i(
                    StringDecoder.decode(new byte[]{}, 89),
                    Base64CipherKt.decode(new byte[]{}, 150)
            );
        } else {
            // 版本小于600时直接返回，不跳转
            if (curVersionCode < 600) {
                LOG.i(
                        Base64CipherKt.decode(new byte[]{}, 19),
                        Base64CipherKt.decode(new byte[]{}, 227)
                );
                return true;
            } else if (curVersionCode >= 600) {
                LOG.i(
                        Base64CipherKt.decode(new byte[]{}, 126),
                        Base64CipherKt.decode(new byte[]{}, 124)
                );
                jumpToAssistantUI(activity);
            }
        }
        return false;
    }

    public boolean verifyPayActivityLegacy(Activity activity) {
        this.activity = activity;
        int version = Helpers.getAppVersionCode(
                activity,
                StringDecoder.decode(new byte[]{}, 249)
        );
        // Same pattern as verifyPayActivity with a higher floor of 4200.
        if (version < 4200) {
            finishWithResult(0, true);
            return false;
        }
        return true;
    }

    public boolean supportsNewPayApi(Context context) {
        int version = Helpers.getAppVersionCode(
                context,
                Base64CipherKt.decode(new byte[]{}, 129)
        );
        // Only version codes of 5320 or more count; a negative result from the lookup returns
        // false.
        if (version >= 5320) {
            return true;
        }
        return false;
    }

    /**
     * Unlike startPay, this does not use the in-progress flags. It returns false only after it has
     * jumped, and true whenever it declines.
     */
    public boolean startPayViaJump(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback,
                                   int requestCode, int channelType, boolean gameCenter) {
        resetState();
        pendingFinish = false;
        boolean shouldJump = false;
        int curVersionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 122));
        LOG.i(Base64CipherKt.decode(new byte[]{}, 189),
                StringDecoder.decode(new byte[]{}, 250) + curVersionCode);

        // For example, an order with a CP order number at version 1200 jumps here; so does a
        // gameCenter request at version 1400, or any version below 21.
        if ((payInfo != null) && !TextUtils.isEmpty(payInfo.getCpOrderNo())
                && curVersionCode < 1800) {
            shouldJump = true;
        }
        if ((curVersionCode < 21)
                || ((curVersionCode < 600) && !Helpers.isVivoMobile())
                || (gameCenter && curVersionCode < 1500)) {
            shouldJump = true;
        }
        Activity currentActivity = UnionSdkManager.getInstance().getCurrentActivity();
        // The jump is launched from UnionSdkManager's current activity, while the caller's
        // activity is stored for later replay; without a current activity nothing is stored and
        // true is returned.
        if (shouldJump && (null != currentActivity)) {
            payMode = PAY_MODE_PAY_WITH_CHANNEL;
            this.activity = activity;
            this.payInfo = payInfo;
            payCallback = callback;
            this.requestCode = requestCode;

            final HashMap<String, String> params = new HashMap<String, String>();
            // The request is described entirely by the link parameters: a fixed value of 26 and a
            // boolean flag set to true.
            params.put(StringDecoder.decode(new byte[]{}, 232),
                    String.valueOf(26));
            String jumpKey = StringDecoder.decode(new byte[]{}, 198);
            String jumpVal = String.valueOf(true);
            params.put(jumpKey, jumpVal);
            final String link = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 84),
                    params);
            JumpUtils.jumpToClientActivity(currentActivity, link, appContext.getPackageName(),
                    null);
            return false;
        } else {
            LOG.w(
                    StringDecoder.decode(new byte[]{}, 112),
                    Base64CipherKt.decode(new byte[]{}, 211) + shouldJump +
                            Base64CipherKt.decode(new byte[]{}, 215) + currentActivity
            );
            return true;
        }
    }

    /**
     * With no stored activity it only logs, so it must follow code that set activity. Within this
     * class every caller passes (0, true), which leads to the jump unless the activity is
     * finishing.
     */
    public void finishWithResult(int retCode, boolean restoreOrder) {
        if (activity == null) {
            LOG.e(
                    Base64CipherKt.decode(new byte[]{}, 249),
                    Base64CipherKt.decode(new byte[]{}, 249)
            );
            return;
        }
        boolean isFinishing = activity.isFinishing();
        LOG.i(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 114) + retCode
                + StringDecoder.decode(new byte[]{}, 9) + restoreOrder + StringDecoder.decode(new byte[]{}, 169)
                + payMode + StringDecoder.decode(new byte[]{}, 126) + isFinishing);
        // Return codes 0 and 101 jump to the client activity with restoreOrder in the link. A
        // finishing activity, or any other code, is instead resolved here as a failure or a
        // replay.
        if (!isFinishing && (retCode == 0 || retCode == 101)) {
            final HashMap<String, String> params = new HashMap<String, String>();
            String key = Base64CipherKt.decode(new byte[]{}, 141);
            String value = String.valueOf(26);
            params.put(key, value);
            key = Base64CipherKt.decode(new byte[]{}, 125);
            value = String.valueOf(restoreOrder);
            params.put(key, value);
            final String link = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 163), params);
            JumpUtils.jumpToClientActivity(activity, link, appContext.getPackageName(), null);
        } else {
            if (restoreOrder) {
                notifyPayFailed();
            } else {
                dispatchPendingResult();
            }
        }
    }

    /**
     * When the flow has ended, a restored state is reported as a failure; otherwise the stored
     * request is replayed and the last check time is recorded. While the flow is still in
     * progress, the replay waits for the next onActivityResumed.
     */
    public void onPayStateChanged(boolean inProgress, boolean stateRestored, int retCode) {
        LOG.i(Base64CipherKt.decode(new byte[]{}, 11), Base64CipherKt.decode(new byte[]{}, 172) + inProgress
                + Base64CipherKt.decode(new byte[]{}, 98) + stateRestored
                + StringDecoder.decode(new byte[]{}, 80) + retCode);

        if (!inProgress) {
            if (stateRestored) {
                notifyPayFailed();
            } else {
                dispatchPendingResult();
            }
            if (!stateRestored) {
                ConfigStore.getInstance(appContext).setLastCheckTime(System.currentTimeMillis());
            }
        } else {
            // For a PluginServiceClient invoker the replay runs at once. Because it clears
            // activity, the later resumed replay then stops at its null check.
            if (UnionSdkManager.getInstance().getInvokerClient() instanceof PluginServiceClient) {
                dispatchPendingResult();
            }
            pendingFinish = true;
        }
    }

    /**
     * Each mode sends a failure outcome to its own source. Login issues a logout command, and the
     * pay modes dispatch result -1 built from the stored payInfo. Only the login and raw pay modes
     * clear their in-progress flag, since startPayViaJump never sets one.
     */
    private void notifyPayFailed() {
        switch (payMode) {
            case PAY_MODE_LOGIN:
                UnionSdkManager.getInstance().onLogoutCommand(Base64CipherKt.decode(new byte[]{}, 134));
                commandInProgress = false;
                Toast.makeText(appContext, StringDecoder.decode(new byte[]{}, 102), Toast.LENGTH_SHORT).show();
                break;

            case PAY_MODE_PAY_RAW:
                UnionSdkManager.getInstance().dispatchPayResult(-1,
                        OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                payInProgress = false;
                Toast.makeText(appContext, Base64CipherKt.decode(new byte[]{}, 205), Toast.LENGTH_SHORT).show();
                break;

            case PAY_MODE_PAY_WITH_CHANNEL:
                UnionSdkManager.getInstance().dispatchPayResult(
                        -1, OrderResultInfo
                                .fromOrderResultInfo(payInfo), payCallback);
                Toast.makeText(appContext, StringDecoder.decode(new byte[]{}, 152), Toast.LENGTH_SHORT).show();
                break;

        }
        resetState();
    }

    /**
     * This is true only for channel type 0, a device passing isVivoMobile, and a version from 9 to
     * 599. For example, version 300 gives true, while version 5 or 600 gives false.
     */
    private boolean shouldUseLegacyPay(int channelType) {
        int version = Helpers.getAppVersionCode(
                appContext,
                Base64CipherKt.decode(new byte[]{}, 159)
        );
        if (version < 0) {

            return false;
        }
        return (channelType == 0) && (version < 600) && (version >= 9)
                && Helpers.isVivoMobile();
    }
}
