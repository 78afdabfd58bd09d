/*
 * Records every call that EventHub forwards as a short string in a static list, so a test can
 * compare the exact order of forwarded calls. The list is static because the hub creates the
 * plugin itself from its class name, which leaves the test without a reference to the instance.
 * EventHubTest clears the list before each test.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.stats.ModuleListener;

/** An analytics plugin that records the calls EventHub forwards to it. */
public class RecordingChannel extends ModuleListener {

    /**
     * A CopyOnWriteArrayList, so calls added on any thread can be read and compared without
     * locking.
     */
    static final List<String> CALLS = new CopyOnWriteArrayList<>();

    @Override
    public boolean init(Context context) {
        CALLS.add("init");
        return true;
    }

    @Override
    public void event(Context context, String eventId) {
        CALLS.add("event " + eventId);
    }

    @Override
    public void event(Context context, String eventId, String label) {
        CALLS.add("event " + eventId + " " + label);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        // The map is recorded through its toString, so a one-entry map such as level=3 reads as
        // "{level=3}".
        CALLS.add("event " + eventId + " " + params);
    }

    @Override
    public void onCreate(Activity activity) {
        CALLS.add("create");
    }

    @Override
    public void onResume(Activity activity) {
        CALLS.add("resume");
    }

    @Override
    public void onPause(Activity activity) {
        CALLS.add("pause");
    }

    @Override
    public void onDestroy(Activity activity) {
        CALLS.add("destroy");
    }

    @Override
    public void pay(double money, double coin, int source) {
        // Only the amount is kept, so pay(6.0, 60.0, 1) becomes "pay 6.0". The five-argument pay
        // below records the item name instead.
        CALLS.add("pay " + money);
    }

    @Override
    public void pay(double money, String item, int count, double price, int source) {
        CALLS.add("pay " + item);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        CALLS.add("result " + requestCode);
    }
}
