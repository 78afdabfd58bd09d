package app.device.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ad.log.MainHandler;
import app.ad.log.MainThread;
import app.callback.ResultCallback;
import app.data.model.entity.Pair2;
import app.data.model.entity.Profile;
import app.data.model.entity.Settings2;
import app.device.order.OrderRecord;
import app.network.http.HttpHelper;
import app.network.http.HttpResult;
import app.task.executor.TaskExecutor;

/**
 * The pay manager's order store. It asks the order server for the game's unshipped (paid but not yet
 * delivered) orders at start and again when the game comes back after a pay that may finish outside
 * it, and hands each to its listeners and the pay manager; it keeps, across runs, the order and trade
 * numbers the channels note; it asks the order server about one order.
 * The order server's address is not known here: it stays empty (no query is made) until a setting
 * gives it. Requests: GET {@code /unshipped} and {@code /order} with {@code appId}, {@code deviceId}
 * (and {@code orderNo}); {@code /unshipped} answers an array of orders in the keys of {@link PayConfig},
 * {@code /order} the order's state, and {@code /consume} (the game ships it) its record.
 */
public class DataManager {

    public static String serverUrl = "";

    /** The time left for a pay result to reach the order server before the query. */
    static final long QUERY_DELAY = 3000;

    private static final DataManager INSTANCE = new DataManager();
    private static final char SEPARATOR = '\u0001';

    private final CopyOnWriteArrayList<ResultCallback> listeners = new CopyOnWriteArrayList<>();
    private final HashMap<String, PayConfig> unshippedOrders = new HashMap<>();
    private SharedPreferences prefs;
    private int pendingQueries;

    private final Runnable query = new Runnable() {
        @Override
        public void run() {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    deliver(fetchTaskList());
                }
            });
        }
    };

    public static DataManager getInstance() {
        return INSTANCE;
    }

    /** At the pay manager's init: the store opens and the first query is due. */
    public void scheduleStart(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("pay_orders", Context.MODE_PRIVATE);
        incrementRetryCount();
        retryPending();
    }

    /** One more query is due (a pay went to a channel whose result reaches the order server only). */
    public synchronized void incrementRetryCount() {
        pendingQueries++;
    }

    /** The game is in front: a due query runs after {@link #QUERY_DELAY}. */
    public synchronized void retryPending() {
        if (pendingQueries > 0 && !TextUtils.isEmpty(serverUrl)) {
            pendingQueries--;
            MainHandler.getHandler().removeCallbacks(query);
            MainHandler.postDelayed(query, QUERY_DELAY);
        }
    }

    /** The game went to the background: a query not yet started waits for its return. */
    public synchronized void reset() {
        if (MainHandler.getHandler().hasCallbacks(query)) {
            MainHandler.getHandler().removeCallbacks(query);
            pendingQueries++;
        }
    }

    public void addListener(ResultCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void deliver(final List<Profile> orders) {
        if (orders == null) {
            return;
        }
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Settings2 paid = new Settings2();
                paid.enabled = true;
                for (Profile order : orders) {
                    for (ResultCallback listener : listeners) {
                        listener.onResult(paid, order);
                    }
                    PayManager.getInstance().handleProfile(paid, order);
                }
            }
        });
    }

    /** The unshipped orders the order server holds for the game on this device; null when it can't be asked. */
    public List<Profile> fetchTaskList() {
        JSONArray array;
        try {
            array = new JSONArray(request("/unshipped", null));
        } catch (Exception e) {
            return null;
        }
        List<Profile> orders = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Profile order = new Profile();
            order.note = item.optString(PayConfig.ORDER_NO);
            order.phone = item.optString(PayConfig.PAY_ID);
            order.link = item.optString(PayConfig.PRICE);
            order.owner = item.optString(PayConfig.PRODUCT_NAME);
            order.region = item.optString(PayConfig.PAY_TYPE);
            order.summary = item.optString(PayConfig.SUBJECT);
            order.email = item.optString(PayConfig.REMARK);
            synchronized (unshippedOrders) {
                unshippedOrders.put(order.note, AppInfoHelper.convertItem(order));
            }
            orders.add(order);
        }
        return orders;
    }

    /** An unshipped order that the last query found, by its order number; null if none. */
    public PayConfig getLegacyTask(String orderNo) {
        synchronized (unshippedOrders) {
            return unshippedOrders.get(orderNo);
        }
    }

    /** The order server's answer on the order (its text), "" when it can't be asked. */
    public String fetchRemoteValue(String orderNo) {
        String answer = request("/order", orderNo);
        return answer == null ? "" : answer;
    }

    /** Ships the order: the order server's record of it, null when it can't be asked or has none. */
    public OrderRecord fetchTask(String orderNo) {
        try {
            JSONObject record = new JSONObject(request("/consume", orderNo));
            return new OrderRecord(record.optString("name"), record.optInt("mode"), record.optInt("level"),
                    record.optBoolean("enabled"), record.optString("label"));
        } catch (Exception e) {
            return null;
        }
    }

    private String request(String path, String orderNo) {
        if (TextUtils.isEmpty(serverUrl)) {
            return null;
        }
        String url = serverUrl + path + "?appId=" + Uri.encode(DeviceInfoHelper.getAppId())
                + "&deviceId=" + Uri.encode(DeviceInfoHelper.getOrCreateDeviceUuid())
                + (orderNo != null ? "&orderNo=" + Uri.encode(orderNo) : "");
        HttpResult result = new HttpHelper().getSimple(url);
        return result.getCode() == 200 ? result.getContent() : null;
    }

    // ---- values kept across runs, by name ----

    public synchronized boolean containsValue(String name, String value) {
        return values(name).contains(value);
    }

    public synchronized void saveUniqueValue(String name, String value) {
        Set<String> set = values(name);
        set.add(value);
        store(name, set);
    }

    public synchronized void removeEntry(String name, String value) {
        Set<String> set = values(name);
        set.remove(value);
        store(name, set);
    }

    public void removeFromList(String name, String value) {
        removeEntry(name, value);
    }

    /** Keeps the pair (an order number and its trade number) under the name. */
    public synchronized void registerListener(String name, Pair2 pair) {
        saveUniqueValue(name, pair.getFirst() + SEPARATOR + pair.getSecond());
    }

    /** The pair kept under the name whose first text is given; null if none. */
    public synchronized Pair2 findListener(String name, String first) {
        for (String value : values(name)) {
            int at = value.indexOf(SEPARATOR);
            if (at >= 0 && value.substring(0, at).equals(first)) {
                return new Pair2.Builder().withFirst(first).withSecond(value.substring(at + 1)).build();
            }
        }
        return null;
    }

    /** Drops the pairs kept under the name whose second text is given. */
    public synchronized void removeListener(String name, String second) {
        Set<String> set = values(name);
        for (String value : new ArrayList<>(set)) {
            if (value.endsWith(SEPARATOR + second)) {
                set.remove(value);
            }
        }
        store(name, set);
    }

    private Set<String> values(String name) {
        return prefs == null ? new HashSet<String>() : new HashSet<>(prefs.getStringSet(name, new HashSet<String>()));
    }

    private void store(String name, Set<String> set) {
        if (prefs != null) {
            prefs.edit().putStringSet(name, set).apply();
        }
    }
}
