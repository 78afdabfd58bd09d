/*
 * Implements every module interface the start's slots accept, so one class can fill any slot of
 * ServiceLocator. Each callback appends "name.call" to a list shared by all instances. A test can
 * then read the order in which calls reached the different slots as a single sequence. Calls that
 * carry data add it: a result with request 7 and RESULT_OK becomes "intent.onActivityResult 7 -1".
 */
package app.ads.core.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;

import app.services.registry.api.AdSender;
import app.services.registry.api.CrashReporter;
import app.services.registry.api.IntentHandler;
import app.services.registry.api.ServiceProvider;

/** A module for the start's slots that writes each call it takes into a shared list. */
class RecordingModule implements ServiceProvider, CrashReporter, AdSender, IntentHandler {

    private final String name;
    /**
     * The list belongs to the test and is passed in, so every module writes into the same list.
     */
    private final List<String> calls;

    RecordingModule(String name, List<String> calls) {
        this.name = name;
        this.calls = calls;
    }

    private void add(String call) {
        calls.add(name + "." + call);
    }

    @Override public void onStop() { add("onStop"); }
    @Override public void onAttachBaseContext(Application application, Context base) { add("onAttachBaseContext"); }
    @Override public void onApplicationCreated(Application application) { add("onApplicationCreated"); }
    @Override public void init(Context context) { add("init"); }
    @Override public void onActivityCreated(Activity activity) { add("onActivityCreated"); }
    @Override public void onActivityResumed(Activity activity) { add("onActivityResumed"); }
    @Override public void onActivityPaused(Activity activity) { add("onActivityPaused"); }
    @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        add("onActivityResult " + requestCode + " " + resultCode);
    }
    /**
     * An intent without an action is recorded as "handleNewIntent null".
     */
    @Override public void handleNewIntent(Intent intent) { add("handleNewIntent " + intent.getAction()); }
    @Override public void event2(Context context, String eventId, HashMap<String, String> params) {
        add("event2 " + eventId + " " + params);
    }
    @Override public void crashUpload2(String crashInfo, HashMap<String, Object> params) { add("crashUpload2"); }
}
