/*
 * Wraps the payment SDK (PaySdk) and PayManager behind one singleton that starts orders, tracks
 * the order currently in progress and keeps per-trade order details across restarts. An order call
 * builds a temporary parameter map in orderTempInfo, sends an analytics event, registers a
 * trade-id listener and only then hands the order to PaySdk. When the listener later receives a
 * trade id, it copies the temporary map into payMaps under that id and writes all of payMaps to
 * SpHelper, which getPayGiftParam reads back. Order status queries and unshipped-order lists run
 * on short-lived background threads, some of them blocking the caller on a latch until they
 * finish. Activity and application lifecycle calls are forwarded unchanged to PayManager.
 */
package app.device.info;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.ad.log.Logger;
import app.ad.log.MainThread;
import app.ad.log.SpHelper;
import app.ad.log.StringCodec;
import app.ads.core.sdk.AdManager;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.device.order.OrderRecord;
import app.data.model.entity.Profile;
import app.dispatch.singleton.ClassSingleton;
import app.network.http.HttpHelper;
import app.services.registry.ServiceLocator;
import app.services.registry.api.AppLifecycleListener;
import com.midavio.EventHub;
import com.deviceinfo.DeviceInfoHelper;
import com.pay.PaySdk;
import com.talletra.pay.base.PayChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtained through getInstance, which asks ClassSingleton for the shared instance, so every caller
 * works on the same orderTempInfo and payMaps.
 */
public class OrderPayHelper extends ClassSingleton {
    /**
     * Receives the result of getUnshippedOrderListInThread; when it is null, that method still
     * builds its JSON but reports nothing.
     */
    private UnshippedCallback unshippedCallback = null;
    // Pay info persisted per trade id
    private HashMap<String, HashMap<String, String>> payMaps = new HashMap<>();
    /**
     * Parameters of the order most recently started by an orderPay overload that calls
     * buildOrderParams. It is replaced wholesale on each such call and cleared in place by
     * clearOrderTempInfo and getPayGiftParam, so a trade-id callback that arrives late sees
     * whatever map is current at that moment.
     */
    private HashMap<String, String> orderTempInfo = new HashMap<>();

    /**
     * Static accessor that the anonymous listeners below use to read the current orderTempInfo at
     * callback time rather than the map that existed when they were created.
     */
    public static HashMap getOrderTempMap(OrderPayHelper this_) {
        return this_.orderTempInfo;
    }

    /**
     * Static accessor used by the worker thread in getUnshippedOrderListInThread to fetch the
     * callback when it finishes, so a callback set after the thread starts is still the one used.
     */
    public static UnshippedCallback getUnshippedCallback(OrderPayHelper this_) {
        return this_.unshippedCallback;
    }

    /**
     * Builds a fresh string map of the order fields. The packName and remark strings at the start
     * and end are only logged and are not stored in the map.
     */
    private HashMap<String, String> buildOrderParams(String orderId, int amount, int payType, String subject, String body, int exchangeRate, String token, String cpsParam) {
        String packName = StringDecoder.decode(new byte[]{}, 90) + orderId;
        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 7), packName);
        HashMap<String, String> result = new HashMap<>();
        result.put(StringDecoder.decode(new byte[]{}, 247), orderId);
        result.put(StringDecoder.decode(new byte[]{}, 29), amount + "");
        result.put(StringDecoder.decode(new byte[]{}, 34), token);
        result.put(StringDecoder.decode(new byte[]{}, 103), payType + "");
        result.put(StringDecoder.decode(new byte[]{}, 171), subject);
        result.put(StringDecoder.decode(new byte[]{}, 157), body);
        String goodsCounts;
        // A nonzero exchangeRate turns amount into a goods count by integer division, under one
        // key. For example, amount 605 with rate 10 stores 60. A rate of 0 keeps the amount
        // unchanged and stores it under a different key, which also avoids division by zero.
        if (exchangeRate != 0) {
            goodsCounts = StringDecoder.decode(new byte[]{}, 156);
            amount /= exchangeRate;
        } else {
            goodsCounts = Base64CipherKt.decryptBase64(new byte[]{}, 54);
        }
        result.put(goodsCounts, amount + "");
        result.put(StringDecoder.decode(new byte[]{}, 201), exchangeRate + "");
        // cpsParam + "" turns a null cpsParam into the text "null" rather than storing null.
        result.put(Base64CipherKt.decryptBase64(new byte[]{}, 25), cpsParam + "");
        String remark = Base64CipherKt.decryptBase64(new byte[]{}, 63) + orderId;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 222), remark);
        return result;
    }

    public static OrderPayHelper getInstance() {
        return (OrderPayHelper) ClassSingleton.getInstance(OrderPayHelper.class);
    }

    /**
     * Records the outcome of an order check. An info_type of 0 maps to result code 0 and any other
     * value maps to 1. The order is then queued through PayManager.scheduleOrder.
     */
    public void updateOrderState(String orderId, int info_type) {
        String tag;
        String content;
        int tempResult;
        if (info_type == 0) {
            tempResult = 0;
            // An existing legacy task for this order is reused and the method returns at once, so
            // the log at the end runs only when a new PayConfig had to be created.
            PayConfig config = DataManager.getInstance().getLegacyTask(orderId);
            if (config != null) {
                config.setResultCode(tempResult);
                PayManager.getInstance().scheduleOrder(config);
                return;
            }
            // No stored task was found, so a new PayConfig is built with a fixed token, the order
            // number and result code 0.
            config = new PayConfig();
            config.setToken(StringDecoder.decode(new byte[]{}, 165));
            config.setOrderNo(orderId);
            config.setResultCode(0);
            PayManager.getInstance().scheduleOrder(config);
            tag = StringDecoder.decode(new byte[]{}, 202);
            content = StringDecoder.decode(new byte[]{}, 154);
        } else {
            tempResult = 1;
            PayConfig config2 = DataManager.getInstance().getLegacyTask(orderId);
            if (config2 != null) {
                config2.setResultCode(tempResult);
                PayManager.getInstance().scheduleOrder(config2);
                return;
            }
            // Same fallback as the success branch, but with its own token and result code 1.
            config2 = new PayConfig();
            config2.setToken(Base64CipherKt.decryptBase64(new byte[]{}, 169));
            config2.setOrderNo(orderId);
            config2.setResultCode(1);
            PayManager.getInstance().scheduleOrder(config2);
            tag = StringDecoder.decode(new byte[]{}, 138);
            content = Base64CipherKt.decryptBase64(new byte[]{}, 35);
        }
        Logger.logInfo(tag, content);
    }

    /**
     * This and the following lifecycle methods pass their arguments straight to PayManager. Each
     * one must be called from the matching Activity or Application callback for the payment
     * channels to see those events.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void activityOnCreate(Activity activity) {
        PayManager.getInstance().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        PayManager.getInstance().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        PayManager.getInstance().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        PayManager.getInstance().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        PayManager.getInstance().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        PayManager.getInstance().activityOnStart(activity);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        PayManager.getInstance().applicationAttachBaseContext(application, base);
    }

    public void applicationOnCreate(Application application) {
        PayManager.getInstance().applicationOnCreate(application);
    }

    /**
     * Reports a completed payment for orderNo to EventHub. A null or empty orderNo logs a message
     * and sends nothing. Otherwise the base fields (app name, app id, two fixed entries and the
     * order number) are filled on the calling thread, and the remote lookup runs on a new thread
     * so the caller never waits on it.
     */
    public void checkAndReportPayOnAccount(final String orderNo) {
        if (orderNo != null && orderNo.length() > 0) {
            final HashMap<String, String> payInfo = new HashMap<>();
            String valueAppName = DeviceInfoHelper.getAppName();
            payInfo.put(Base64CipherKt.decryptBase64(new byte[]{}, 43), valueAppName);
            String valueAppId = DeviceInfoHelper.getAppId();
            payInfo.put(Base64CipherKt.decryptBase64(new byte[]{}, 66), valueAppId);
            payInfo.put(Base64CipherKt.decryptBase64(new byte[]{}, 37), Base64CipherKt.decryptBase64(new byte[]{}, 3));
            payInfo.put(Base64CipherKt.decryptBase64(new byte[]{}, 218), Base64CipherKt.decryptBase64(new byte[]{}, 10));
            payInfo.put(Base64CipherKt.decryptBase64(new byte[]{}, 238), orderNo);
            new Thread() {
                @Override
                public void run() {
                    // fetchRemoteValue runs on this worker thread. An empty result skips parsing,
                    // and the event is then sent with only the base fields.
                    String value = DataManager.getInstance().fetchRemoteValue(orderNo);
                    try {
                        if (!TextUtils.isEmpty(value)) {
                            String LogcatTitle = StringDecoder.decode(new byte[]{}, 239);
                            Logger.logInfo(LogcatTitle, Base64CipherKt.decryptBase64(new byte[]{}, 246) + value);
                            JSONObject JSONObjectResult = new JSONObject(value);
                            // The two extra fields are added only when the response has the
                            // expected status field with the expected value and a nested JSON
                            // object holding the expected key. A failed check still sends the
                            // event with the base fields.
                            if (JSONObjectResult.has(StringDecoder.decode(new byte[]{}, 23)) && JSONObjectResult.getString(Base64CipherKt.decryptBase64(new byte[]{}, 159)).equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 238)) && JSONObjectResult.has(StringDecoder.decode(new byte[]{}, 187)) && new JSONObject(JSONObjectResult.getString(Base64CipherKt.decryptBase64(new byte[]{}, 93))).has(StringDecoder.decode(new byte[]{}, 119))) {
                                payInfo.put(StringDecoder.decode(new byte[]{}, 153), JSONObjectResult.getString(StringDecoder.decode(new byte[]{}, 102)));
                                payInfo.put(Base64CipherKt.decryptBase64(new byte[]{}, 109), JSONObjectResult.getString(StringDecoder.decode(new byte[]{}, 122)));
                            }
                        }
                        EventHub.getInstance().event(AdManager.getInstance().getContext(), Base64CipherKt.decryptBase64(new byte[]{}, 98), payInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        EventHub.getInstance().event(AdManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 186), payInfo);
                    }
                }
            }.start();
            return;
        }
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 200));
    }

    /**
     * Asks the server for the state of orderId on a background thread and passes the answer to
     * updateOrderState. A non-empty response that passes both the outer and inner checks gives
     * state 0, and any other parsed response gives state 1. An empty body or a JSON error leaves
     * the order state untouched.
     */
    public void checkOrderId(final String orderId) {
        if (orderId.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    String requestUrl = DeviceInfoHelper.callSignedApi(Base64CipherKt.decryptBase64(new byte[]{}, 194), Base64CipherKt.decryptBase64(new byte[]{}, 177));
                    JSONObject param = new JSONObject();
                    try {
                        param.put(Base64CipherKt.decryptBase64(new byte[]{}, 218), orderId);
                        // The JSON parameter object is encoded with StringCodec.encode and
                        // appended straight to the signed URL returned by
                        // DeviceInfoHelper.callSignedApi.
                        String Url = requestUrl + StringCodec.encode(param.toString());
                        String value = new HttpHelper().getSimple(Url).getBody();
                        if (!TextUtils.isEmpty(value)) {
                            JSONObject JSONObjectResult = new JSONObject(value);
                            if (JSONObjectResult.has(StringDecoder.decode(new byte[]{}, 242)) && JSONObjectResult.getString(Base64CipherKt.decryptBase64(new byte[]{}, 215)).equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 138)) && JSONObjectResult.has(StringDecoder.decode(new byte[]{}, 159))) {
                                // The data field holds a JSON string, not a nested object, so it
                                // is parsed a second time here.
                                JSONObject data = new JSONObject(JSONObjectResult.getString(Base64CipherKt.decryptBase64(new byte[]{}, 19)));
                                if (data.has(StringDecoder.decode(new byte[]{}, 44)) && data.getString(StringDecoder.decode(new byte[]{}, 165)).equalsIgnoreCase(Base64CipherKt.decryptBase64(new byte[]{}, 46))) {
                                    // The return skips the state-1 update below, so a successful
                                    // check never queues both results.
                                    updateOrderState(orderId, 0);
                                    return;
                                }
                            } else {
                                // A response that fails the outer check is logged and then falls
                                // through to the state-1 update.
                                Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 23), value);
                            }
                            updateOrderState(orderId, 1);
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Clears the map in place instead of replacing it, so anyone holding the reference returned by
     * getOrderTempInfo sees it empty too.
     */
    public void clearOrderTempInfo() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 7), Base64CipherKt.decryptBase64(new byte[]{}, 243));
        this.orderTempInfo.clear();
    }

    /**
     * Returns one stored order record as a JSON string, blocking the calling thread until the
     * worker thread has finished. The result is "" when no record exists for orderId. It stays
     * null if building the JSON throws, or if the wait is interrupted before the worker sets it.
     */
    public String consumeOrderLocked(final String orderId) {
        final CountDownLatch latch = new CountDownLatch(1);
        // One-element array so the anonymous Runnable can hand its result back to this method.
        final String[] res = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OrderRecord configItem = DataManager.getInstance().fetchTask(orderId);
                    if (configItem == null) {
                        // The return still runs the finally block, so the latch is released and
                        // the caller does not hang.
                        res[0] = "";
                        return;
                    }
                    JSONObject json = new JSONObject();
                    // decode and decryptBase64 are called through a null-typed expression. Java
                    // resolves these calls statically, so no instance is needed.
                    json.put(((StringDecoder) null).decode(new byte[]{}, 31), configItem.getName());
                    json.put(((Base64CipherKt) null).decryptBase64(new byte[]{}, 204), configItem.getMode());
                    json.put(((StringDecoder) null).decode(new byte[]{}, 173), configItem.getLevel());
                    json.put(((StringDecoder) null).decode(new byte[]{}, 97), configItem.isEnabled());
                    json.put(((Base64CipherKt) null).decryptBase64(new byte[]{}, 75), configItem.getLabel());
                    res[0] = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The countdown sits in finally so that a failure on any path still wakes the
                    // waiting caller.
                    latch.countDown();
                }
            }
        }).start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.logDebug(((StringDecoder) null).decode(new byte[]{}, 205), ((StringDecoder) null).decode(new byte[]{}, 254) + res[0]);
        return res[0];
    }

    /**
     * Fee information for the pay type that PaySdk reports as the default. The result is null when
     * no channel is registered for that type.
     */
    public DescribeConfig getDefaultFeeInfo() {
        return getFeeInfo(getDefaultPayType());
    }

    public int getDefaultPayType() {
        return PaySdk.getDefaultPayType2();
    }

    /**
     * Looks up the channel for type in PayManager and returns its fee info, or null when no such
     * channel exists.
     */
    public DescribeConfig getFeeInfo(int type) {
        PayChannel channel = PayManager.getInstance().findChannel(type);
        if (channel != null) {
            return channel.getFeeInfo();
        }
        return null;
    }

    public int getMarketType() {
        return PaySdk.getMarketType2();
    }

    /**
     * Returns the live map, not a copy, so changes the caller makes show up in later order
     * callbacks.
     */
    public HashMap<String, String> getOrderTempInfo() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 170), Base64CipherKt.decryptBase64(new byte[]{}, 228));
        return this.orderTempInfo;
    }

    /**
     * Returns the stored order details for the trade id orderNo, and can remove them from storage.
     * The in-progress temp map is always cleared first. If the in-memory cache is empty it is
     * reloaded from SpHelper, and the method returns null when storage has nothing.
     */
    public HashMap<String, String> getPayGiftParam(String orderNo, boolean isRemoved) {
        String remark = StringDecoder.decode(new byte[]{}, 213) + orderNo;
        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 13), remark);
        this.orderTempInfo.clear();
        // An empty map counts as not loaded, so after every entry has been removed the next call
        // reads SpHelper again.
        if (this.payMaps == null || (this.payMaps != null && this.payMaps.isEmpty())) {
            this.payMaps = SpHelper.getNestedMap(StringDecoder.decode(new byte[]{}, 109));
            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 244), Base64CipherKt.decryptBase64(new byte[]{}, 79));
            if (this.payMaps == null) {
                return null;
            }
        }
        // The entry is read before any removal, so a call with isRemoved true still returns the
        // details it deletes.
        HashMap<String, String> tradeInfo = this.payMaps.get(orderNo);
        if (isRemoved) {
            remark = Base64CipherKt.decryptBase64(new byte[]{}, 245) + orderNo;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 95), remark);
            this.payMaps.remove(orderNo);
            // When an entry is removed, each remaining entry is turned into a JSONObject and the
            // whole set is written back with SpHelper.putMap, replacing what was stored.
            HashMap jsonMaps = new HashMap();
            for (String key : this.payMaps.keySet()) {
                HashMap<String, String> value = this.payMaps.get(key);
                jsonMaps.put(key, new JSONObject(value));
            }
            SpHelper.putMap(StringDecoder.decode(new byte[]{}, 138), jsonMaps);
        }
        remark = StringDecoder.decode(new byte[]{}, 98) + this.payMaps.size();
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 170), remark);
        return tradeInfo;
    }

    public int getPayOperator() {
        return PaySdk.getVersionCode();
    }

    /**
     * Synchronous form of getUnshippedOrderListInThread: the caller blocks on the latch until the
     * list has been built. An empty or null task list gives status -1 with an empty array, and a
     * non-empty list gives status 200 with one object per Profile. On a JSON error res[0] stays
     * null.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] res = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonLatched = new JSONObject();
                List<Profile> profiles = DataManager.getInstance().fetchTaskList();
                try {
                    JSONArray array;
                    if (profiles == null || profiles.size() == 0) {
                        jsonLatched.put(StringDecoder.decode(new byte[]{}, 9), -1);
                        jsonLatched.put(StringDecoder.decode(new byte[]{}, 204), new JSONArray());
                    } else {
                        array = new JSONArray();
                        int i = 0;
                        // Each Profile becomes one JSONObject with seven fields, placed at the
                        // same index in the array.
                        while (i < profiles.size()) {
                            JSONObject item = new JSONObject();
                            item.put(Base64CipherKt.decryptBase64(new byte[]{}, 126), profiles.get(i).getNote());
                            item.put(Base64CipherKt.decryptBase64(new byte[]{}, 24), profiles.get(i).getPhone());
                            item.put(StringDecoder.decode(new byte[]{}, 30), profiles.get(i).getLink());
                            item.put(StringDecoder.decode(new byte[]{}, 66), profiles.get(i).getOwner());
                            item.put(StringDecoder.decode(new byte[]{}, 101), profiles.get(i).getRegion());
                            item.put(StringDecoder.decode(new byte[]{}, 112), profiles.get(i).getSummary());
                            item.put(StringDecoder.decode(new byte[]{}, 218), profiles.get(i).getEmail());
                            array.put(i, item);
                            i++;
                        }
                        jsonLatched.put(Base64CipherKt.decryptBase64(new byte[]{}, 232), 200);
                        jsonLatched.put(StringDecoder.decode(new byte[]{}, 229), array);
                    }
                    res[0] = jsonLatched.toString();
                } catch (JSONException ex) {
                    String tag = Base64CipherKt.decryptBase64(new byte[]{}, 109);
                    Logger.logDebug(tag, Base64CipherKt.decryptBase64(new byte[]{}, 167) + ex.toString());
                } finally {
                    latch.countDown();
                }
            }
        }).start();
        try {
            latch.await();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 27) + res[0]);
        return res[0];
    }

    /**
     * Builds the same JSON as getUnshippedOrderList but does not block. The result goes to
     * unshippedCallback on the worker thread, not the main thread. The first argument is 1 when
     * tasks were found, 0 when none were found, and -1 when building the JSON failed.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isOk = true;
                JSONObject jsonLatched = new JSONObject();
                List<Profile> profiles = DataManager.getInstance().fetchTaskList();
                try {
                    int i;
                    JSONArray array;
                    if (profiles == null || profiles.size() == 0) {
                        // isOk false turns the callback code to 0 while the JSON still carries
                        // status -1.
                        isOk = false;
                        jsonLatched.put(StringDecoder.decode(new byte[]{}, 235), -1);
                        jsonLatched.put(StringDecoder.decode(new byte[]{}, 211), new JSONArray());
                    } else {
                        array = new JSONArray();
                        for (i = 0; i < profiles.size(); i++) {
                            JSONObject item = new JSONObject();
                            item.put(Base64CipherKt.decryptBase64(new byte[]{}, 97), profiles.get(i).getNote());
                            item.put(Base64CipherKt.decryptBase64(new byte[]{}, 242), profiles.get(i).getPhone());
                            item.put(StringDecoder.decode(new byte[]{}, 49), profiles.get(i).getLink());
                            item.put(StringDecoder.decode(new byte[]{}, 88), profiles.get(i).getOwner());
                            item.put(Base64CipherKt.decryptBase64(new byte[]{}, 53), profiles.get(i).getRegion());
                            item.put(Base64CipherKt.decryptBase64(new byte[]{}, 50), profiles.get(i).getSummary());
                            item.put(StringDecoder.decode(new byte[]{}, 223), profiles.get(i).getEmail());
                            array.put(i, item);
                        }
                        jsonLatched.put(Base64CipherKt.decryptBase64(new byte[]{}, 15), 200);
                        jsonLatched.put(StringDecoder.decode(new byte[]{}, 57), array);
                    }
                    Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 72) + jsonLatched.toString());
                    if (OrderPayHelper.getUnshippedCallback(OrderPayHelper.this) != null) {
                        OrderPayHelper.getUnshippedCallback(OrderPayHelper.this).onResult(isOk ? 1 : 0, jsonLatched.toString());
                    }
                } catch (JSONException e) {
                    // On a JSON error a minimal status -1 object with an empty array is rebuilt
                    // for the callback. A second failure while building it is ignored, and then no
                    // callback is made.
                    jsonLatched = new JSONObject();
                    try {
                        jsonLatched.put(Base64CipherKt.decryptBase64(new byte[]{}, 236), -1);
                        Object LogcatArray = new JSONArray();
                        jsonLatched.put(Base64CipherKt.decryptBase64(new byte[]{}, 54), LogcatArray);
                        if (OrderPayHelper.getUnshippedCallback(OrderPayHelper.this) != null) {
                            OrderPayHelper.getUnshippedCallback(OrderPayHelper.this).onResult(-1, jsonLatched.toString());
                        }
                    } catch (JSONException e2) {
                    }
                }
            }
        }).start();
    }

    /**
     * Initialises PayManager with the given context.
     */
    public void init(Context context) {
        PayManager.getInstance().init(context);
    }

    public boolean isCertificationed() {
        return PayManager.getInstance().isCertificationed();
    }

    public boolean isExitGame() {
        return PayManager.getInstance().isExitGame();
    }

    public boolean isMoreGame() {
        return PayManager.getInstance().isMoreGame();
    }

    public boolean openAppraise() {
        return PayManager.getInstance().openAppraise();
    }

    /**
     * Certification requests, exit-game and more-game screens, store ratings and market links are
     * all handled by PayManager. The methods from here to openMoreGame only forward to it.
     */
    public void openCertification(PayManager.CertificationListener listener) {
        PayManager.getInstance().openCertification(listener);
    }

    public void openExitGame() {
        PayManager.getInstance().openExitGame();
    }

    public boolean openMarket(String packageName) {
        return PayManager.getInstance().openMarket(packageName);
    }

    public void openMoreGame() {
        PayManager.getInstance().openMoreGame();
    }

    /**
     * Starts a payment described by a string map. Each field is read with a default for missing
     * keys. Integer.parseInt throws NumberFormatException on a value that is present but not
     * numeric, and the order is then never sent.
     */
    public void orderPay(int payType, HashMap<String, String> param) {
        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 142));
        // Each lookup checks one decoded key for null and, when it is present, reads the value
        // under a second decoded key.
        String orderNo = param.get(StringDecoder.decode(new byte[]{}, 249)) == null ? Base64CipherKt.decryptBase64(new byte[]{}, 144) : param.get(Base64CipherKt.decryptBase64(new byte[]{}, 128));
        String logContent = StringDecoder.decode(new byte[]{}, 40) + orderNo;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 203), logContent);
        int amount = Integer.parseInt(param.get(Base64CipherKt.decryptBase64(new byte[]{}, 249)) == null ? Base64CipherKt.decryptBase64(new byte[]{}, 16) : param.get(StringDecoder.decode(new byte[]{}, 166)));
        logContent = StringDecoder.decode(new byte[]{}, 92) + amount;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 142), logContent);
        int payType2 = Integer.parseInt(param.get(StringDecoder.decode(new byte[]{}, 223)) == null ? "0" : param.get(Base64CipherKt.decryptBase64(new byte[]{}, 183)));
        logContent = StringDecoder.decode(new byte[]{}, 177) + payType2;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 91), logContent);
        String subject = param.get(Base64CipherKt.decryptBase64(new byte[]{}, 3)) == null ? "" : param.get(StringDecoder.decode(new byte[]{}, 61));
        logContent = StringDecoder.decode(new byte[]{}, 32) + subject;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 222), logContent);
        String body = param.get(Base64CipherKt.decryptBase64(new byte[]{}, 28)) == null ? "" : param.get(StringDecoder.decode(new byte[]{}, 113));
        int exchangeRate = Integer.parseInt(param.get(Base64CipherKt.decryptBase64(new byte[]{}, 238)) == null ? Base64CipherKt.decryptBase64(new byte[]{}, 241) : param.get(StringDecoder.decode(new byte[]{}, 216)));
        logContent = StringDecoder.decode(new byte[]{}, 82) + exchangeRate;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 153), logContent);
        String token = param.get(StringDecoder.decode(new byte[]{}, 17)) == null ? "" : param.get(Base64CipherKt.decryptBase64(new byte[]{}, 227));
        logContent = StringDecoder.decode(new byte[]{}, 61) + token;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 222), logContent);
        String cpsParam = param.get(StringDecoder.decode(new byte[]{}, 88)) == null ? "" : param.get(Base64CipherKt.decryptBase64(new byte[]{}, 183));
        logContent = Base64CipherKt.decryptBase64(new byte[]{}, 15) + cpsParam;
        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 147), logContent);
        String cpuParam = param.get(Base64CipherKt.decryptBase64(new byte[]{}, 47)) == null ? "" : param.get(Base64CipherKt.decryptBase64(new byte[]{}, 224));
        logContent = Base64CipherKt.decryptBase64(new byte[]{}, 171) + cpuParam;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 28), logContent);
        String gooidParam = param.get(StringDecoder.decode(new byte[]{}, 147)) == null ? "" : param.get(Base64CipherKt.decryptBase64(new byte[]{}, 120));
        logContent = Base64CipherKt.decryptBase64(new byte[]{}, 184) + gooidParam;
        Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 154), logContent);
        String couidParam = param.get(StringDecoder.decode(new byte[]{}, 253)) == null ? "" : param.get(Base64CipherKt.decryptBase64(new byte[]{}, 7));
        logContent = StringDecoder.decode(new byte[]{}, 34) + couidParam;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 79), logContent);
        String advidParam = param.get(Base64CipherKt.decryptBase64(new byte[]{}, 52)) == null ? "" : param.get(StringDecoder.decode(new byte[]{}, 215));
        logContent = Base64CipherKt.decryptBase64(new byte[]{}, 229) + advidParam;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 125), logContent);
        String userId = param.get(Base64CipherKt.decryptBase64(new byte[]{}, 233)) == null ? StringDecoder.decode(new byte[]{}, 124) : param.get(Base64CipherKt.decryptBase64(new byte[]{}, 53));
        logContent = Base64CipherKt.decryptBase64(new byte[]{}, 132) + userId;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 175), logContent);
        String extendInfo = param.get(Base64CipherKt.decryptBase64(new byte[]{}, 194)) == null ? "" : param.get(Base64CipherKt.decryptBase64(new byte[]{}, 169));
        logContent = Base64CipherKt.decryptBase64(new byte[]{}, 106) + extendInfo;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 203), logContent);
        // A payType of 0 uses the values from param unchanged. Any other payType looks up the
        // default fee config by orderNo and takes the amount from it.
        if (payType == 0) {
            logContent = StringDecoder.decode(new byte[]{}, 182) + payType;
            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 185), logContent);
        } else {
            logContent = StringDecoder.decode(new byte[]{}, 96) + payType;
            Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 89), logContent);
            DescribeConfig config = getDefaultFeeInfo();
            if (config != null) {
                DescribeConfig.ConfigItem item = config.getFirstItemByKey(orderNo);
                // When the fee config has no item for this orderNo, the method returns before
                // building the temp map or paying, so nothing is sent.
                if (item == null) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 177));
                    return;
                }
                // The config item's version number becomes the amount and is written back into
                // param, along with the item's value. The description is added only when no gooid
                // value was supplied.
                amount = item.getVersion();
                String original_price = item.getValue();
                logContent = Integer.toString(amount);
                param.put(Base64CipherKt.decryptBase64(new byte[]{}, 146), logContent);
                param.put(StringDecoder.decode(new byte[]{}, 225), original_price);
                if (gooidParam == null || gooidParam.length() <= 0) {
                    String desc = item.getDescription();
                    param.put(StringDecoder.decode(new byte[]{}, 198), desc);
                }
            }
        }
        // The temp map is built after any fee-config override, so it holds the amount actually
        // charged.
        this.orderTempInfo = buildOrderParams(orderNo, amount, payType2, subject, body, exchangeRate, token, cpsParam);
        HashMap<String, String> eventInfo = new HashMap<>();
        String value = DeviceInfoHelper.getAppName();
        eventInfo.put(StringDecoder.decode(new byte[]{}, 14), value);
        String appId = DeviceInfoHelper.getAppId();
        eventInfo.put(StringDecoder.decode(new byte[]{}, 53), appId);
        eventInfo.put(StringDecoder.decode(new byte[]{}, 74), subject);
        eventInfo.put(StringDecoder.decode(new byte[]{}, 61), body);
        eventInfo.put(Base64CipherKt.decryptBase64(new byte[]{}, 178), amount + "");
        eventInfo.put(Base64CipherKt.decryptBase64(new byte[]{}, 119), exchangeRate + "");
        eventInfo.put(StringDecoder.decode(new byte[]{}, 104), cpsParam);
        eventInfo.put(StringDecoder.decode(new byte[]{}, 223), payType2 + "");
        eventInfo.put(Base64CipherKt.decryptBase64(new byte[]{}, 142), token);
        eventInfo.put(Base64CipherKt.decryptBase64(new byte[]{}, 213), userId);
        // extendInfo is parsed into extra event fields. On a parse error the raw string is not
        // stored in orderTempInfo, because that put comes after the parse, and the event is still
        // sent without the extra fields.
        if (extendInfo != null && extendInfo.length() > 0) {
            try {
                eventInfo.putAll(SpHelper.parseStringMap(extendInfo));
                this.orderTempInfo.put(Base64CipherKt.decryptBase64(new byte[]{111, 57, 117, 118, 47, 53, 55, 115, 106, 101, 67, 84, 10}, 198), extendInfo);
            } catch (Exception e) {
                logContent = StringDecoder.decode(new byte[]{}, 90) + e.toString();
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 148), logContent);
            }
        }
        logContent = String.valueOf(System.currentTimeMillis());
        // A current-time value is stored in the temp map with the order fields.
        this.orderTempInfo.put(StringDecoder.decode(new byte[]{}, 22), logContent);
        EventHub.getInstance().event(AdManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 245), eventInfo);
        // The listener is registered before the payment starts so the trade id can be captured.
        // When it arrives, the current temp map is tagged with that id and saved through
        // putPayMap. A remark shorter than two characters, or a temp map that is empty at that
        // point, is ignored.
        setTradeIdListener(new PayManager.OnPrivilegeListener() {
            @Override
            public void onPrivilege() {
            }

            @Override
            public void onTradeId(PayConfig info) {
                String remark = info.getRemark();
                if (remark != null && remark.length() > 1 && OrderPayHelper.getOrderTempMap(OrderPayHelper.this) != null && !OrderPayHelper.getOrderTempMap(OrderPayHelper.this).isEmpty()) {
                    OrderPayHelper.getOrderTempMap(OrderPayHelper.this).put(Base64CipherKt.decryptBase64(new byte[]{}, 80), remark);
                    OrderPayHelper.this.putPayMap(remark, OrderPayHelper.getOrderTempMap(OrderPayHelper.this));
                }
            }
        });
        // A copy of param is passed because orderPay(Map) may add a default pay-type entry, which
        // would otherwise change the caller's map.
        orderPay(new HashMap(param));
    }

    /**
     * Shortcut for orderPay(orderNo, "") below, which takes the amount from the default fee
     * config.
     */
    public void orderPay(String orderNo) {
        orderPay(orderNo, "");
    }

    public void orderPay(String orderNo, int amount) {
        orderPay(orderNo, amount, getDefaultPayType(), "");
    }

    /**
     * These overloads call PaySdk.pay directly. They do not fill orderTempInfo or register a
     * trade-id listener, so their orders are not written to payMaps.
     */
    public void orderPay(String orderNo, int amount, int payType, String subject) {
        PaySdk.pay(orderNo, amount, payType, subject, "");
    }

    public void orderPay(String orderNo, int amount, int payType, String subject, String body) {
        PaySdk.pay(orderNo, amount, payType, subject, body);
    }

    /**
     * Full-parameter order entry point. extendInfo is stored where buildOrderParams expects
     * cpsParam, and roleInfo is not used. serverId goes into the analytics event.
     */
    public void orderPay(String orderNo, int amount, int payType, String subject, String body, int exchangeRate, String token, String extendInfo, String roleInfo, String serverId) {
        Log.d(Base64CipherKt.decryptBase64(new byte[]{}, 203), Base64CipherKt.decryptBase64(new byte[]{}, 149));
        this.orderTempInfo = buildOrderParams(orderNo, amount, payType, subject, body, exchangeRate, token, extendInfo);
        HashMap<String, String> eventInfo = new HashMap<>();
        String value = DeviceInfoHelper.getAppName();
        eventInfo.put(Base64CipherKt.decryptBase64(new byte[]{}, 167), value);
        String appId = DeviceInfoHelper.getAppId();
        eventInfo.put(Base64CipherKt.decryptBase64(new byte[]{}, 202), appId);
        eventInfo.put(Base64CipherKt.decryptBase64(new byte[]{}, 46), subject);
        eventInfo.put(StringDecoder.decode(new byte[]{}, 123), body);
        eventInfo.put(StringDecoder.decode(new byte[]{}, 193), amount + "");
        eventInfo.put(StringDecoder.decode(new byte[]{}, 10), exchangeRate + "");
        eventInfo.put(StringDecoder.decode(new byte[]{}, 104), extendInfo);
        eventInfo.put(Base64CipherKt.decryptBase64(new byte[]{}, 244), payType + "");
        eventInfo.put(StringDecoder.decode(new byte[]{}, 0), token);
        eventInfo.put(StringDecoder.decode(new byte[]{}, 144), serverId);
        String content = String.valueOf(System.currentTimeMillis());
        this.orderTempInfo.put(StringDecoder.decode(new byte[]{}, 71), content);
        EventHub.getInstance().event(AdManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 137), eventInfo);
        // Same trade-id capture as the map-based orderPay, with extra logging. The remark is
        // stored only if it has at least two characters and the temp map is non-empty when the
        // callback runs.
        setTradeIdListener(new PayManager.OnPrivilegeListener() {
            @Override
            public void onPrivilege() {
            }

            @Override
            public void onTradeId(PayConfig info) {
                String remark = info.getRemark();
                String logContent = Base64CipherKt.decryptBase64(new byte[]{}, 60) + remark;
                Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 163), logContent);
                if (remark != null && remark.length() > 1) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 178), Base64CipherKt.decryptBase64(new byte[]{}, 1));
                    if (OrderPayHelper.getOrderTempMap(OrderPayHelper.this) != null && !OrderPayHelper.getOrderTempMap(OrderPayHelper.this).isEmpty()) {
                        OrderPayHelper.getOrderTempMap(OrderPayHelper.this).put(Base64CipherKt.decryptBase64(new byte[]{}, 230), remark);
                        logContent = Base64CipherKt.decryptBase64(new byte[]{}, 171) + remark;
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 13), logContent);
                        OrderPayHelper.this.putPayMap(remark, OrderPayHelper.getOrderTempMap(OrderPayHelper.this));
                    }
                }
            }
        });
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 11));
        // Registration happens first so the listener is in place before PaySdk can report a trade
        // id for this order.
        orderPay(orderNo, amount, payType, subject, body);
    }

    public void orderPay(String orderNo, int amount, String subject) {
        orderPay(orderNo, amount, getDefaultPayType(), subject);
    }

    /**
     * Uses orderNo as the key into the default fee config and charges that item's version number
     * as the amount. With no config, or no matching item, nothing happens and nothing is logged.
     */
    public void orderPay(String orderNo, String subject) {
        DescribeConfig config = getDefaultFeeInfo();
        if (config != null) {
            DescribeConfig.ConfigItem item = config.getFirstItemByKey(orderNo);
            if (item != null) {
                orderPay(orderNo, item.getVersion(), getDefaultPayType(), subject);
            }
        }
    }

    /**
     * Sends the order to PaySdk.payByJson as JSON. A null map is ignored. When the pay-type key is
     * missing, the default pay type is added to the caller's map, which is changed in place.
     */
    public void orderPay(Map<String, Object> payInfo) {
        if (payInfo != null) {
            if (!payInfo.containsKey(StringDecoder.decode(new byte[]{}, 44))) {
                Integer payType = Integer.valueOf(getDefaultPayType());
                payInfo.put(Base64CipherKt.decryptBase64(new byte[]{}, 208), payType);
            }
            JSONObject json = new JSONObject(payInfo);
            String logContent = StringDecoder.decode(new byte[]{}, 220) + json.toString();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 114), logContent);
            PaySdk.payByJson(json.toString());
        }
    }

    /**
     * Saves a snapshot of tempMap under tradeId. The cache is loaded from SpHelper when it is
     * empty, or started as a new map when storage has nothing, so entries saved earlier survive a
     * restart.
     */
    public void putPayMap(String tradeId, HashMap<String, String> tempMap) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 72));
        if (this.payMaps == null || (this.payMaps != null && this.payMaps.isEmpty())) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 122), Base64CipherKt.decryptBase64(new byte[]{}, 249));
            this.payMaps = SpHelper.getNestedMap(StringDecoder.decode(new byte[]{}, 10));
            if (this.payMaps == null) {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 113), Base64CipherKt.decryptBase64(new byte[]{}, 10));
                this.payMaps = new HashMap<>();
            } else {
                Logger.logDebug(Base64CipherKt.decryptBase64(new byte[]{}, 234), Base64CipherKt.decryptBase64(new byte[]{}, 87));
            }
        }
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 8), Base64CipherKt.decryptBase64(new byte[]{}, 41));
        // Stores a clone because the live temp map is cleared or replaced by later orders. The
        // clone is shallow, which is enough here because the values are immutable strings.
        HashMap<String, String> tempMapClone = (HashMap) tempMap.clone();
        this.payMaps.put(tradeId, tempMapClone);
        // Every entry is turned into a JSONObject and the whole map is written each time. The cost
        // of a save therefore grows with the number of stored trades.
        HashMap jsonMaps = new HashMap();
        for (String key : this.payMaps.keySet()) {
            HashMap<String, String> value = this.payMaps.get(key);
            jsonMaps.put(key, new JSONObject(value));
        }
        if (!jsonMaps.isEmpty()) {
            SpHelper.putMap(StringDecoder.decode(new byte[]{}, 148), jsonMaps);
        }
    }

    public void setCCertificationListener(PayManager.CertificationListener listener) {
        PayManager.getInstance().setCCertificationListener(listener);
    }

    public void setGameExitCallback(Runnable callback) {
        PayManager.getInstance().setSecondaryCallback(callback);
    }

    public void setOpenExitGameCallback(Runnable callback) {
        PayManager.getInstance().setOpenExitGameCallback(callback);
    }

    public void setPayResultCallback(PayManager.OnPayAgentListener listener) {
        PaySdk.setPayCallback(listener);
    }

    /**
     * The trade-id listener is handed to PaySdk.setExitCallback.
     */
    public void setTradeIdListener(PayManager.OnPrivilegeListener listener) {
        PaySdk.setExitCallback(listener);
    }

    /**
     * Replaces any earlier callback. The result of getUnshippedOrderListInThread goes to whichever
     * callback is set when that thread finishes.
     */
    public void setUnshippedCallback(UnshippedCallback callback) {
        this.unshippedCallback = callback;
    }

    /**
     * Posts the PayManager call to the main thread, so this method may be called from any thread.
     */
    public void setvivoPrivilegeGame(final Runnable runnable) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayManager.getInstance().setvivoPrivilegeGame(runnable);
            }
        });
    }

    /**
     * Shows the approval dialog only when ServiceLocator has an app lifecycle listener registered.
     * Otherwise nothing happens.
     */
    public void showApproveCommonDialog() {
        AppLifecycleListener listener = ServiceLocator.appLifecycleListener;
        if (listener != null) {
            listener.showApproveDialog();
        }
    }

    /**
     * Offers other channels after a failed payment. Channel 11 backs the left button and channel
     * 10 the right button, each only if it is found and initialised. With both, the dialog is
     * shown. With exactly one, the order is retried on that channel without showing the dialog.
     * With neither, result code 2 is dispatched at once.
     */
    public void showPayFailDialog(Context context, final PayConfig info) {
        final MessageDialog dialog = new MessageDialog(context);
        // fallbackType and payType start as the two channel numbers. When only channel 11 is
        // ready, payType becomes 11 through fallbackType; when only channel 10 is ready,
        // fallbackType drops to 0 and payType stays 10.
        int fallbackType = 11;
        PayChannel tradeMsgChannel = PayManager.getInstance().findChannel(11);
        int payType = 10;
        PayChannel unionPayChannel = PayManager.getInstance().findChannel(10);
        final String token = info.getToken();
        // Both retry configs are built from the same snapshot of info, so each button starts from
        // the failed order's fields.
        HashMap<String, String> params = PayConfig.toMap(info);
        // Closing the dialog reports an event built from the current temp map (skipped if that map
        // is empty), then marks the order with result code 2 and dispatches it.
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> tempInfo = OrderPayHelper.this.getOrderTempInfo();
                if (!(tempInfo == null || tempInfo.isEmpty())) {
                    HashMap<String, String> eventInfo = new HashMap<>();
                    String value = DeviceInfoHelper.getAppName();
                    eventInfo.put(((Base64CipherKt) null).decryptBase64(new byte[]{}, 183), value);
                    String appId = DeviceInfoHelper.getAppId();
                    eventInfo.put(((Base64CipherKt) null).decryptBase64(new byte[]{}, 93), appId);
                    eventInfo.put(((Base64CipherKt) null).decryptBase64(new byte[]{}, 189), tempInfo.get(((StringDecoder) null).decode(new byte[]{}, 155)));
                    eventInfo.put(((Base64CipherKt) null).decryptBase64(new byte[]{}, 86), tempInfo.get(((Base64CipherKt) null).decryptBase64(new byte[]{}, 252)));
                    eventInfo.put(((Base64CipherKt) null).decryptBase64(new byte[]{}, 19), tempInfo.get(((StringDecoder) null).decode(new byte[]{}, 210)));
                    eventInfo.put(((Base64CipherKt) null).decryptBase64(new byte[]{}, 45), tempInfo.get(((StringDecoder) null).decode(new byte[]{}, 31)));
                    eventInfo.put(((StringDecoder) null).decode(new byte[]{}, 194), tempInfo.get(((Base64CipherKt) null).decryptBase64(new byte[]{}, 175)));
                    eventInfo.put(((Base64CipherKt) null).decryptBase64(new byte[]{}, 213), tempInfo.get(((Base64CipherKt) null).decryptBase64(new byte[]{}, 5)));
                    String extendInfo = tempInfo.get(((StringDecoder) null).decode(new byte[]{}, 228));
                    if (!(extendInfo == null || extendInfo.length() <= 0)) {
                        try {
                            eventInfo.putAll(SpHelper.parseStringMap(extendInfo));
                        } catch (Exception e) {
                            String logContent = ((Base64CipherKt) null).decryptBase64(new byte[]{}, 22) + e.toString();
                            Logger.logDebug(((StringDecoder) null).decode(new byte[]{}, 196), logContent);
                        }
                    }
                    EventHub.getInstance().event(((AdManager) null).getInstance().getContext(), ((StringDecoder) null).decode(new byte[]{}, 21), eventInfo);
                }
                info.setResultCode(2);
                PayManager.getInstance().dispatchPayResult(info);
                dialog.dismiss();
            }
        });
        int size = 0;
        if (tradeMsgChannel != null && tradeMsgChannel.isInited()) {
            // The copy is marked with pay attribute 2 and pay type 11 before the button captures
            // it, so a retry from this button goes through channel 11.
            final PayConfig tradeInfo = new PayConfig(params);
            tradeInfo.setPayAttribute(2);
            tradeInfo.setPayType(11);
            dialog.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The retry payload has five fields, including the original token, and goes to
                    // orderPay(Map). That method adds a default pay type only if its key is
                    // missing.
                    Map<String, Object> payInfo = new HashMap<>();
                    String returnUrl = tradeInfo.getReturnUrl();
                    payInfo.put(((Base64CipherKt) null).decryptBase64(new byte[]{}, 236), returnUrl);
                    Integer retryCount = tradeInfo.getRetryCount();
                    payInfo.put(((StringDecoder) null).decode(new byte[]{}, 60), retryCount);
                    payInfo.put(((Base64CipherKt) null).decryptBase64(new byte[]{}, 99), token);
                    Integer payType = tradeInfo.getPayType();
                    payInfo.put(((Base64CipherKt) null).decryptBase64(new byte[]{}, 117), payType);
                    String subject = tradeInfo.getSubject();
                    payInfo.put(((StringDecoder) null).decode(new byte[]{}, 11), subject);
                    OrderPayHelper.this.orderPay(payInfo);
                }
            });
            size = 1;
        } else {
            fallbackType = 0;
        }
        if (unionPayChannel != null && unionPayChannel.isInited()) {
            // Same setup as the left button, for channel 10.
            final PayConfig unionInfo = new PayConfig(params);
            unionInfo.setPayAttribute(2);
            unionInfo.setPayType(10);
            dialog.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Map<String, Object> payInfo = new HashMap<>();
                    String returnUrl = unionInfo.getReturnUrl();
                    payInfo.put(((Base64CipherKt) null).decryptBase64(new byte[]{}, 80), returnUrl);
                    Integer retryCount = unionInfo.getRetryCount();
                    payInfo.put(((StringDecoder) null).decode(new byte[]{}, 255), retryCount);
                    payInfo.put(((StringDecoder) null).decode(new byte[]{}, 188), token);
                    Integer payType = unionInfo.getPayType();
                    payInfo.put(((Base64CipherKt) null).decryptBase64(new byte[]{}, 100), payType);
                    String subject = unionInfo.getSubject();
                    payInfo.put(((Base64CipherKt) null).decryptBase64(new byte[]{}, 219), subject);
                    OrderPayHelper.this.orderPay(payInfo);
                }
            });
            size++;
        } else {
            payType = fallbackType;
        }
        // Worked cases: both channels ready gives size 2 and the dialog is shown. Channel 10 alone
        // gives size 1 and payType 10. Channel 11 alone gives size 1 and payType 11, taken from
        // fallbackType.
        if (size > 1) {
            dialog.show();
        } else if (size == 1) {
            // Only one channel is available, so pay through it directly
            PaySdk.pay(info.getReturnUrl(), info.getRetryCount(), payType, info.getSubject(), info.getNotifyUrl());
        } else {
            // No channel is available, so the order is finished with result code 2 without showing
            // the dialog.
            info.setResultCode(2);
            PayManager.getInstance().dispatchPayResult(info);
        }
    }

    /**
     * Receives the outcome code and JSON text from getUnshippedOrderListInThread, on that method's
     * worker thread.
     */
    public interface UnshippedCallback {
        void onResult(int i, String str);
    }
}
