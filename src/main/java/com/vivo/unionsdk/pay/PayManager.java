/*
 * Builds a payment request URL from a VivoPayInfo, opens it in the client through
 * AccountLoginManager, and later hands the outcome to the caller's VivoPayCallback. A single
 * shared instance holds the state of one payment at a time: the callback, the pay info, the built
 * URL, a recorded result and a count of reopened pages. The calls run in order: pay or payWithMode
 * starts a payment, resumePay may reopen it, recordResult stores the outcome, and finishPay
 * delivers it and resets. Config from loadConfig or applyConfig survives reset and is cleared only
 * by release.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.account.PluginConfig;
import com.vivo.unionsdk.cookie.AccountLoginManager;
import com.vivo.unionsdk.net.CookieReporter;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class PayManager {

    /**
     * Created lazily the first time getInstance runs, which holds the class lock while it checks
     * and assigns.
     */
    private static PayManager instance;
    /**
     * Set only by setSandbox; neither reset nor release clears it, so it applies to every later
     * payment.
     */
    private boolean sandbox;
    private VivoPayCallback callback;
    private VivoPayInfo payInfo;
    private boolean paying;
    /**
     * Counts resumePay calls that have not yet been matched by a finishPay call.
     */
    private int suppressCount;
    /**
     * Supplies the three extra parameters added by addConfigParams; stays null until loadConfig or
     * applyConfig runs.
     */
    private PayConfig config;
    /**
     * Filled by recordResult; finishPay builds a fallback with result code -1 when it is still
     * null.
     */
    private OrderResultInfo orderResult;
    /**
     * Kept so resumePay can reopen exactly the URL that pay or payWithMode built.
     */
    private String payUrl;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Clears per-payment state but keeps callback, config and sandbox; the callback is replaced on
     * the next payment, not here.
     */
    private void reset() {
        paying = false;
        orderResult = null;
        payUrl = null;
        payInfo = null;
        suppressCount = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    public void release() {
        reset();
        // Unlike reset, also drops config, so later payments send no config parameters until a
        // config is loaded again.
        config = null;
    }

    private void reportPayStart(Context ctx) {
        // A single fixed extra goes with the start event; the result event in reportPayResult
        // sends three.
        String[] extras = {StringDecoder.decode(new byte[] {}, 240)};

        PayReporter.reportEvent(ctx, Base64CipherKt.decryptBase64(new byte[] {}, 7), extras);
    }

    public void loadConfig(String cookieString) {
        config = CookieReporter.parsePayCookie(cookieString);
    }

    public void applyConfig(PluginConfig cfg) {
        if (cfg == null) return;
        // The first two constructor arguments both come from separate resolveId calls on the same
        // PluginConfig.
        config =
                new PayConfig(
                        cfg.resolveId(), cfg.resolveId(), cfg.getToken());
        AccountLoginManager.getInstance().setLoginResult(cfg);
    }

    public void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // Runs first so that a result, URL or suppress count left over from an earlier payment
        // cannot reach this one.
        reset();
        this.callback = callback;
        this.payInfo = payInfo;

        PayReporter.reportPayInfo(activity, payInfo);

        // Starts from the pay info's own parameters; the puts below add fixed keys or overwrite
        // matching ones.
        Map<String, String> params = payInfo.toMapParams();

        String notifyUrl =
                StringDecoder.decode(new byte[] {}, 171);
        params.put(
                notifyUrl, Base64CipherKt.decryptBase64(new byte[] {}, 20));

        String price =
                payInfo.getOrderAmount();
        params.put(
                Base64CipherKt.decryptBase64(new byte[] {}, 92), price);

        String desc =
                payInfo.getProductDesc();
        params.put(
                Base64CipherKt.decryptBase64(new byte[] {}, 95), desc);

        params.put(
                Base64CipherKt.decryptBase64(new byte[] {}, 57),
                StringDecoder.decode(new byte[] {}, 151));

        String transNo =
                payInfo.getTransNo();
        // TextUtils.isEmpty treats both null and "" as empty, and each case puts a different key
        // and value pair.
        if (TextUtils.isEmpty(transNo)) {
            params.put(
                    StringDecoder.decode(new byte[] {}, 194),
                    StringDecoder.decode(new byte[] {}, 69));
        } else {
            params.put(
                    Base64CipherKt.decryptBase64(new byte[] {}, 152),
                    StringDecoder.decode(new byte[] {}, 232));
        }

        // Adds nothing when no config has been loaded, so the URL then lacks those three entries.
        addConfigParams(params);

        String ver = Helpers.formatPackageVersion(activity);
        params.put(
                Base64CipherKt.decryptBase64(new byte[] {}, 227), ver);
        String sdkKey =
                StringDecoder.decode(new byte[] {}, 6);
        String sdkVal =
                Base64CipherKt.decryptBase64(new byte[] {}, 252);
        params.put(sdkKey, sdkVal);
        // The value of this entry depends only on the sandbox flag set through setSandbox.
        params.put(
                Base64CipherKt.decryptBase64(new byte[] {}, 235),
                sandbox
                        ? Base64CipherKt.decryptBase64(new byte[] {}, 125)
                        : StringDecoder.decode(new byte[] {}, 199));

        Map<String, String> extra = payInfo.getExtraMap();
        // Copies one entry from the extra map only when that map is non-null and holds the checked
        // key; otherwise no entry is added.
        if (extra != null && extra.containsKey(Base64CipherKt.decryptBase64(new byte[] {}, 103))) {
            String coinName =
                    Base64CipherKt.decryptBase64(new byte[] {}, 50);
            String coinVal = extra.get(coinName);
            params.put(
                    StringDecoder.decode(new byte[] {}, 226), coinVal);
        }
        String url =
                Base64CipherKt.decryptBase64(new byte[] {}, 148);
        url = UrlHelpers.appendParams(url, params);
        // Stored before the page opens so resumePay has a URL even if the client returns right
        // away.
        payUrl = url;
        paying = true;
        // The payment page opens in the client; the result comes back through recordResult and
        // finishPay, not from this call.
        AccountLoginManager.getInstance().openUrlInClient(activity, url, 1);
        reportPayStart(activity.getApplicationContext());
    }

    private void addConfigParams(Map<String, String> params) {
        // Null params or a missing config make this return without adding anything.
        if (params == null || config == null) return;
        String region =
                config.getRegion();
        params.put(
                Base64CipherKt.decryptBase64(new byte[] {}, 211), region);
        String guide =
                config.getGuide();
        params.put(StringDecoder.decode(new byte[] {}, 1), guide);
        String closable =
                config.getClosable();
        params.put(
                StringDecoder.decode(new byte[] {}, 214), closable);
    }

    /**
     * Builds the same kind of URL as pay but adds a mode entry and a fixed mode entry, and copies
     * nothing from the extra map. For example, mode 2 is sent as the string "2".
     */
    public void payWithMode(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int mode) {
        reset();
        this.callback = callback;
        this.payInfo = payInfo;

        PayReporter.reportPayInfo(activity, payInfo);

        Map<String, String> params = payInfo.toMapParams();

        String modeKey = Base64CipherKt.decryptBase64(new byte[] {}, 123);
        String modeDesc =
                Base64CipherKt.decryptBase64(new byte[] {}, 41);
        params.put(modeKey, modeDesc);

        String modeVal =
                String.valueOf(mode);
        params.put(
                StringDecoder.decode(new byte[] {}, 244), modeVal);

        String price =
                payInfo.getOrderAmount();
        params.put(
                StringDecoder.decode(new byte[] {}, 183), price);

        String desc =
                payInfo.getProductDesc();
        params.put(
                StringDecoder.decode(new byte[] {}, 34), desc);

        params.put(
                Base64CipherKt.decryptBase64(new byte[] {}, 107),
                StringDecoder.decode(new byte[] {}, 135));

        String transNo =
                payInfo.getTransNo();
        if (TextUtils.isEmpty(transNo)) {
            params.put(
                    StringDecoder.decode(new byte[] {}, 94),
                    Base64CipherKt.decryptBase64(new byte[] {}, 71));
        } else {
            params.put(
                    Base64CipherKt.decryptBase64(new byte[] {}, 84),
                    StringDecoder.decode(new byte[] {}, 43));
        }

        addConfigParams(params);

        String versionInfo = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder.decode(new byte[] {}, 19), versionInfo);
        params.put(
                StringDecoder.decode(new byte[] {}, 145),
                StringDecoder.decode(new byte[] {}, 102));
        params.put(
                StringDecoder.decode(new byte[] {}, 197),
                sandbox
                        ? Base64CipherKt.decryptBase64(new byte[] {}, 83)
                        : Base64CipherKt.decryptBase64(new byte[] {}, 236));
        String targetUrl =
                StringDecoder.decode(new byte[] {}, 53);
        targetUrl = UrlHelpers.appendParams(targetUrl, params);
        payUrl = targetUrl;
        paying = true;
        AccountLoginManager.getInstance().openUrlInClient(activity, targetUrl, 1);
        reportPayStart(activity.getApplicationContext());
    }

    public void resumePay(Activity activity) {
        // Does nothing before any payment has started or after finishPay has reset the state,
        // because both fields are null then.
        if (TextUtils.isEmpty(payUrl) || payInfo == null) return;
        // For example, two resumePay calls raise the count to 2, so the next two finishPay calls
        // return early and the third delivers the result.
        suppressCount++;
        AccountLoginManager.getInstance().openUrlInClient(activity, payUrl, 1);
    }

    public void recordResult(int resultCode, String cpOrderNumber, String transNo) {
        // Ignored when no payment is active; it only stores the outcome, and the callback fires
        // later in finishPay.
        if (payInfo == null || callback == null) return;

        String logMsg =
                StringDecoder.decode(new byte[] {}, 119)
                        + resultCode
                        + Base64CipherKt.decryptBase64(new byte[] {}, 94)
                        + cpOrderNumber
                        + StringDecoder.decode(new byte[] {}, 195)
                        + transNo;
        LOG.d(Base64CipherKt.decryptBase64(new byte[] {}, 214), logMsg);

        // The price comes from the pay info and not from the caller, so it matches what was
        // requested.
        orderResult =
                new OrderResultInfo.Builder()
                        .transNo(transNo)
                        .cpOrderNumber(cpOrderNumber)
                        .productPrice(payInfo.getOrderAmount())
                        .resultCode(resultCode)
                        .build();
    }

    public void finishPay(Context ctx) {
        // Each resumePay() call consumes one finish before the result is delivered.
        if (suppressCount > 0) {
            suppressCount--;
            return;
        }

        // With no recorded result, a result with code -1 is built from the pay info's own trans
        // number, order number and amount.
        if (orderResult == null) {
            orderResult =
                    new OrderResultInfo.Builder()
                            .transNo(payInfo.getTransNo())
                            .cpOrderNumber(payInfo.getCpOrderNo())
                            .productPrice(payInfo.getOrderAmount())
                            .resultCode(-1)
                            .build();
        }

        // The callback gets the result code both as its own argument and inside the result object.
        callback.onVivoPayResult(orderResult.getResultCode(), orderResult);

        reportPayResult(ctx, orderResult.getResultCode(), payInfo.getTransNo());

        String endLog =
                Base64CipherKt.decryptBase64(new byte[] {}, 236)
                        + orderResult.getResultCode()
                        + Base64CipherKt.decryptBase64(new byte[] {}, 45)
                        + orderResult.getTransNo();
        LOG.d(Base64CipherKt.decryptBase64(new byte[] {}, 149), endLog);
        // Reset comes last, after the callback and the report, because both read orderResult and
        // payInfo.
        reset();
    }

    private void reportPayResult(Context ctx, int resultCode, String transNo) {
        // Three extras are sent: a fixed label, the result code as text (for example -1 becomes
        // "-1"), and the trans number, which may be null.
        String[] extras = {
            StringDecoder.decode(new byte[] {}, 72), String.valueOf(resultCode), transNo
        };
        PayReporter.reportEvent(
                ctx, Base64CipherKt.decryptBase64(new byte[] {}, 199), extras);
    }

    public void setSandbox(boolean sandboxMode) {
        sandbox = sandboxMode;
    }
}
