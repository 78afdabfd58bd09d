/*
 * Shows a payment popup that offers two other registered pay channels, looked up by ids 11 and 10,
 * and reports each step as an analytics event. pay() needs a prior successful init(), then builds
 * the dialog and binds the confirm button to channel 11 and the cancel button to channel 10
 * through reportPayInfo. With both channels ready the dialog is shown; with one, the order goes
 * straight to PaySdk as JSON; with none, the payment finishes with result code 1. Each event map
 * is filled from OrderPayHelper's shared order temp info, and no event is sent when that info is
 * null or empty.
 */
package com.talletra.pay.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.midavio.EventHub;
import com.deviceinfo.DeviceInfoHelper;
import com.pay.PaySdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.device.info.OrderPayHelper;
import app.device.info.PayConfig;
import app.device.info.PayManager;
import app.device.info.PopupDialog;
import app.ad.log.Logger;
import app.promo.config.XmlValueMap;
import app.ads.core.sdk.AdManager;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay channel type 13 that sits in front of channels 10 and 11 and hands orders to them; it does
 * not charge on its own.
 */
public class PayChannel extends com.talletra.pay.base.PayChannel {

    /**
     * Returned by getPayAttribute and also stamped on the copied configs sent to channels 10 and
     * 11.
     */
    public static final int PAY_ATTRIBUTE = 2;
    public static final String NULL_STRING = null;
    public static final int PAY_TYPE = 13;

    /**
     * Sends the order to OrderPayHelper, then reports an event built from the temp info read back
     * afterwards. payType only reaches the event map; the order map takes its pay type from
     * config. From bindPrimaryPayButton both are 11, because the copied config's type is set to 11
     * before this call.
     */
    public static void reportOrder(PayConfig config, int payType) {
        Map params = new HashMap<>();
        params.put(Base64CipherKt.decryptBase64(new byte[]{}, 214), config.getReturnUrl());
        params.put(Base64CipherKt.decryptBase64(new byte[]{}, 196), config.getRetryCount());
        params.put(Base64CipherKt.decryptBase64(new byte[]{}, 80), config.getToken());
        params.put(Base64CipherKt.decryptBase64(new byte[]{}, 215), config.getPayType());
        params.put(StringDecoder.decode(new byte[]{}, 136), config.getSubject());
        params.put(Base64CipherKt.decryptBase64(new byte[]{}, 119), config.getNotifyUrl());
        // merge the caller's extra parameters into the order
        HashMap paramKeyMap = config.getExtraParams();
        // Extra keys are written after the fixed ones, so an extra key equal to a fixed key
        // replaces that value; a null or empty map adds nothing.
        if (paramKeyMap != null && !paramKeyMap.isEmpty()) {
            for (String key : (Set<String>) paramKeyMap.keySet()) {
                params.put(key, paramKeyMap.get(key));
            }
        }
        OrderPayHelper.getInstance().orderPay(params);
        // Read only after orderPay has run; when it is null or empty the order is still placed but
        // no event is sent.
        HashMap<String,String> tempMap = OrderPayHelper.getInstance().getOrderTempInfo();
        if(tempMap != null && !tempMap.isEmpty()){
            HashMap paramMap = new HashMap<>();
            // Missing temp-info keys put null values into the event map instead of being skipped.
            paramMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 64), DeviceInfoHelper.getAppName());
            paramMap.put(StringDecoder.decode(new byte[]{}, 211), DeviceInfoHelper.getAppId());
            paramMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 120), tempMap.get(StringDecoder.decode(new byte[]{}, 173)));
            paramMap.put(StringDecoder.decode(new byte[]{}, 7), tempMap.get(StringDecoder.decode(new byte[]{}, 48)));
            paramMap.put(StringDecoder.decode(new byte[]{}, 73), tempMap.get(Base64CipherKt.decryptBase64(new byte[]{}, 234)));
            paramMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 165), tempMap.get(StringDecoder.decode(new byte[]{}, 191)));
            paramMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 67), tempMap.get(StringDecoder.decode(new byte[]{}, 81)));
            paramMap.put(StringDecoder.decode(new byte[]{}, 101), String.valueOf(payType));

            // The order info string is parsed as XML, and its values are merged last, so they
            // replace any earlier event key of the same name.
            String orderInfo = tempMap.get(Base64CipherKt.decryptBase64(new byte[]{}, 113));
            if (orderInfo != null && orderInfo.length() > 0) {
                try {
                    paramMap.putAll(XmlValueMap.fromXml(orderInfo).values);
                } catch (Exception e) {
                    String msg = StringDecoder.decode(new byte[]{}, 199) + e.toString();
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 225), msg);
                }
            }
            EventHub.getInstance().event(AdManager.getInstance().getContext(), Base64CipherKt.decryptBase64(new byte[]{}, 195), paramMap);
        }
    }

    /**
     * Entry point used by the confirm and cancel listeners; it adds nothing to reportOrder.
     */
    public static void reportPayInfo(PayConfig config, int payType) {
        reportOrder(config, payType);
    }

    // Lets the dialog's button listeners finish the payment on the given channel.
    public static void dispatchCompletePayment(PayChannel channel, PayConfig config, PopupDialog ownerDialog) {
        channel.completePayment(config, ownerDialog);
    }

    /**
     * Builds the order JSON handed to PaySdk when only one channel is ready. It carries
     * payChannelType in place of config's own pay type and adds the signature, which reportOrder
     * does not send. On a JSONException the fields put so far are still returned.
     */
    public final String buildPayJson(PayConfig config, int payChannelType) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(new byte[]{}, 137), config.getReturnUrl());
            object.put(StringDecoder.decode(new byte[]{}, 1), config.getRetryCount());
            object.put(StringDecoder.decode(new byte[]{}, 234), config.getToken());
            object.put(StringDecoder.decode(new byte[]{}, 72), payChannelType);
            object.put(StringDecoder.decode(new byte[]{}, 67), config.getSignature());
            object.put(StringDecoder.decode(new byte[]{}, 76), config.getSubject());
            object.put(StringDecoder.decode(new byte[]{}, 99), config.getNotifyUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Reports a close event, finishes the payment with result code 2 and closes the dialog. The
     * event map copies the same temp-info entry into two keys.
     */
    public final void completePayment(PayConfig config, PopupDialog ownerDialog) {
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 91));
        HashMap<String,String> tempMap = OrderPayHelper.getInstance().getOrderTempInfo();
        if(tempMap != null && !tempMap.isEmpty()){
            HashMap paramMap = new HashMap<>();
            paramMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 94), DeviceInfoHelper.getAppName());
            paramMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 99), DeviceInfoHelper.getAppId());
            paramMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 198), tempMap.get(Base64CipherKt.decryptBase64(new byte[]{}, 228)));
            paramMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 209), tempMap.get(StringDecoder.decode(new byte[]{}, 132)));
            paramMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 81), tempMap.get(Base64CipherKt.decryptBase64(new byte[]{}, 236)));
            paramMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 130), tempMap.get(Base64CipherKt.decryptBase64(new byte[]{}, 228)));
            paramMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 102), tempMap.get(StringDecoder.decode(new byte[]{}, 183)));
            paramMap.put(StringDecoder.decode(new byte[]{}, 53), tempMap.get(Base64CipherKt.decryptBase64(new byte[]{}, 220)));
            String orderInfo = tempMap.get(Base64CipherKt.decryptBase64(new byte[]{}, 240));
            if (orderInfo != null && orderInfo.length() > 0) {
                try {
                    paramMap.putAll(XmlValueMap.fromXml(orderInfo).values);
                } catch (Exception e) {
                    String msg = Base64CipherKt.decryptBase64(new byte[]{}, 57) + e.toString();
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 67), msg);
                }
            }
            EventHub.getInstance().event(AdManager.getInstance().getContext(), Base64CipherKt.decryptBase64(new byte[]{}, 209), paramMap);
        }
        // The result code is set before onPayFinish so the finish handler sees it; the dialog is
        // dismissed only after that.
        config.setResultCode(2);
        onPayFinish(config);
        ownerDialog.dismiss();
    }

    @Override
    public String getFeeInfoFileName() {
        // Fixed name of the fee info file this channel reports to the base class.
        return StringDecoder.decode(new byte[]{}, 51);
    }

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    @Override
    public int getPayType() {
        // This channel's own type, distinct from the ids 10 and 11 it delegates to.
        return PAY_TYPE;
    }

    /**
     * Repeated calls return true at once. The channel is registered with PayManager and
     * onInitFinish runs only after initFeeInfo succeeds; on failure nothing is registered and
     * pay() later finishes with result code -2.
     */
    @Override
    public boolean init(Context context) {
        if (isInited()) {
            return true; //如果有了，就不需要做什么了。
        }
        if (initFeeInfo(context)) {
            PayManager.getInstance().registerChannel(this);
            onInitFinish();
            return true;
        }
        return false;
    }

    /**
     * Returns null when the dialog has no window. Otherwise it wires one of two layouts: if the
     * first image view exists, its click finishes the payment inline; if not, two other views are
     * looked up and each calls completePayment.
     */
    public final PopupDialog buildPayDialog(PayConfig config) {
        // Built on the AdManager context, not on the Activity passed to pay(), and cannot be
        // dismissed by back or outside touches.
        final PopupDialog dialog = new PopupDialog(AdManager.getInstance().getContext(), config.getRetryCount(), config.getToken());
        dialog.setCancelable(false);
        dialog.setTitle(Base64CipherKt.decryptBase64(new byte[]{}, 41));
        if (dialog.getWindow() == null) {
            return null;
        }

        // The view id is resolved at runtime by resource name and type in the host package, so a
        // layout without this view takes the else branch.
        ImageView payBackImg = (ImageView) dialog.getWindow().findViewById(AdManager.getInstance().getContext().getResources().getIdentifier(Base64CipherKt.decryptBase64(new byte[]{}, 154), Base64CipherKt.decryptBase64(new byte[]{}, 206), DeviceInfoHelper.getPackageName()));
        if (payBackImg != null) {
            payBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same event shape and finish sequence as completePayment, repeated inline for
                    // this layout.
                    HashMap<String,String> tempMap = OrderPayHelper.getInstance().getOrderTempInfo();
                    if(tempMap != null && !tempMap.isEmpty()){
                        HashMap paramMap = new HashMap<>();
                        paramMap.put(StringDecoder.decode(new byte[]{}, 200), DeviceInfoHelper.getAppName());
                        paramMap.put(StringDecoder.decode(new byte[]{}, 100), DeviceInfoHelper.getAppId());
                        paramMap.put(StringDecoder.decode(new byte[]{}, 235), tempMap.get(Base64CipherKt.decryptBase64(new byte[]{}, 56)));
                        paramMap.put(StringDecoder.decode(new byte[]{}, 83), tempMap.get(Base64CipherKt.decryptBase64(new byte[]{}, 175)));
                        paramMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 190), tempMap.get(Base64CipherKt.decryptBase64(new byte[]{}, 134)));
                        paramMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 98), tempMap.get(Base64CipherKt.decryptBase64(new byte[]{}, 97)));
                        paramMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 223), tempMap.get(Base64CipherKt.decryptBase64(new byte[]{}, 35)));
                        paramMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 86), tempMap.get(Base64CipherKt.decryptBase64(new byte[]{}, 69)));
                        String orderInfo = tempMap.get(Base64CipherKt.decryptBase64(new byte[]{}, 16));
                        if (orderInfo != null && orderInfo.length() > 0) {
                            try {
                                paramMap.putAll(XmlValueMap.fromXml(orderInfo).values);
                            } catch (Exception e) {
                                String msg = Base64CipherKt.decryptBase64(new byte[]{}, 200) + e.toString();
                                Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 57), msg);
                            }
                        }
                        EventHub.getInstance().event(AdManager.getInstance().getContext(), Base64CipherKt.decryptBase64(new byte[]{}, 183), paramMap);
                    }
                    // Result code is set first, then the finish callback runs, then the dialog is
                    // closed.
                    config.setResultCode(2);
                    onPayFinish(config);
                    dialog.dismiss();
                }
            });
        } else {
            payBackImg = (ImageView) dialog.getWindow().findViewById(AdManager.getInstance().getContext().getResources().getIdentifier(Base64CipherKt.decryptBase64(new byte[]{}, 159), Base64CipherKt.decryptBase64(new byte[]{}, 246), DeviceInfoHelper.getPackageName()));
            ImageView payOKImg = (ImageView) dialog.getWindow().findViewById(AdManager.getInstance().getContext().getResources().getIdentifier(Base64CipherKt.decryptBase64(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 227), DeviceInfoHelper.getPackageName()));
            // Logged once when the alternative layout is being wired.
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 249), Base64CipherKt.decryptBase64(new byte[]{}, 209));
            if (payBackImg != null) {
                payBackImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Back and OK both end the payment the same way, with result code 2.
                        dispatchCompletePayment(PayChannel.this, config, dialog);
                    }
                });
            }
            if (payOKImg != null) {
                payOKImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dispatchCompletePayment(PayChannel.this, config, dialog);
                    }
                });
            }
        }
        // Applied in both layout branches, after the click listeners are set.
        dialog.setProgress(config.getPrice());
        return dialog;
    }

    /**
     * Returns false, binding nothing, unless channel 10 exists and has finished init. When it is
     * bound, a finish reported by channel 10 closes this dialog.
     */
    public final boolean bindSecondaryPayButton(final PopupDialog dialog, PayConfig config) {
        com.talletra.pay.base.PayChannel secondaryPayChannel = PayManager.getInstance().findChannel(10);

        if (secondaryPayChannel != null && secondaryPayChannel.isInited()) {
            secondaryPayChannel.setOnBasePayFinish(new com.talletra.pay.base.PayChannel.OnBasePayFinish() {
                @Override
                public void onPayFinish(PayConfig finishedConfig) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

            });

            // Pay type and attribute are set on a new PayConfig built from
            // PayConfig.toMap(config), not on config itself.
            HashMap<String, String> paramKeyMap = PayConfig.toMap(config);
            final PayConfig newConfig = new PayConfig(paramKeyMap);

            newConfig.setPayAttribute(PAY_ATTRIBUTE);
            newConfig.setPayType(10);
            // This listener only reports the order; the dismiss in the callback above runs when
            // channel 10 reports its finish.
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportPayInfo(newConfig, 10);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Mirror of bindSecondaryPayButton for channel 11, bound to the confirm button instead of
     * cancel.
     */
    public final boolean bindPrimaryPayButton(final PopupDialog dialog, PayConfig config) {
        com.talletra.pay.base.PayChannel primaryPayChannel = PayManager.getInstance().findChannel(11);
        if (primaryPayChannel != null && primaryPayChannel.isInited()) {
            primaryPayChannel.setOnBasePayFinish(new com.talletra.pay.base.PayChannel.OnBasePayFinish() {

                @Override
                public void onPayFinish(PayConfig finishedConfig) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

            });
            HashMap<String, String> paramKeyMap = PayConfig.toMap(config);
            final PayConfig newConfig = new PayConfig(paramKeyMap);
            newConfig.setPayAttribute(PAY_ATTRIBUTE);
            newConfig.setPayType(11);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports with pay type 11, matching the type set on newConfig.
                    reportPayInfo(newConfig, 11);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void pay(Activity activity, PayConfig config) {
        // Without init there is no fee info or registration, so the payment ends at once with
        // result code -2.
        if (!isInited()) {
            config.setResultCode(-2);
            onPayFinish(config);
            return;
        }
        final PopupDialog dialog = buildPayDialog(config);
        // Both binds run before any branch, so every ready channel gets its listener and finish
        // callback even when the dialog is never shown.
        boolean showPrimaryPayWindow = bindPrimaryPayButton(dialog, config);
        boolean showSecondaryPayWindow = bindSecondaryPayButton(dialog, config);
        String msg = StringDecoder.decode(new byte[]{}, 155) + showPrimaryPayWindow + StringDecoder.decode(new byte[]{}, 129) + showSecondaryPayWindow;
        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 8), msg);
        // Used when only channel 10 is ready.
        int defaultPayType = 10;
        // The event is sent only after show(), and only when order temp info is present.
        if (showPrimaryPayWindow && showSecondaryPayWindow) {
            dialog.show();
            HashMap<String,String> tempMap = OrderPayHelper.getInstance().getOrderTempInfo();
            if(tempMap != null && !tempMap.isEmpty()){
                HashMap paramMap = new HashMap<>();
                paramMap.put(StringDecoder.decode(new byte[]{}, 251), DeviceInfoHelper.getAppName());
                paramMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 235), DeviceInfoHelper.getAppId());
                paramMap.put(StringDecoder.decode(new byte[]{}, 8), tempMap.get(Base64CipherKt.decryptBase64(new byte[]{}, 7)));
                paramMap.put(StringDecoder.decode(new byte[]{}, 252), tempMap.get(StringDecoder.decode(new byte[]{}, 127)));
                paramMap.put(StringDecoder.decode(new byte[]{}, 174), tempMap.get(Base64CipherKt.decryptBase64(new byte[]{}, 239)));
                paramMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 205), tempMap.get(Base64CipherKt.decryptBase64(new byte[]{}, 154)));
                paramMap.put(StringDecoder.decode(new byte[]{}, 209), tempMap.get(StringDecoder.decode(new byte[]{}, 122)));
                String orderInfo = tempMap.get(StringDecoder.decode(new byte[]{}, 55));
                if (orderInfo != null && orderInfo.length() > 0) {
                    try {
                        paramMap.putAll(XmlValueMap.fromXml(orderInfo).values);
                    } catch (Exception e) {
                        String msg1 = StringDecoder.decode(new byte[]{}, 69) + e.toString();
                        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 145), msg1);
                    }
                }
                EventHub.getInstance().event(AdManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 31), paramMap);
            }
        } else if (showPrimaryPayWindow || showSecondaryPayWindow) {
            // only one channel is available: hand the order straight to it
            PaySdk.payByJson(buildPayJson(config, showPrimaryPayWindow ? 11 : defaultPayType));
        } else {
            // Neither channel is ready, so the payment finishes at once with result code 1 and no
            // dialog is shown.
            config.setResultCode(1);
            onPayFinish(config);
        }
    }

}
