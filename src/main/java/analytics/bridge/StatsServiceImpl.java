/*
 * Implements AdSender by forwarding each lifecycle, init, event and crash callback to the EventHub
 * singleton, renaming as it goes (for example, onActivityPaused becomes activityOnPause). No state
 * is kept here, and each call fetches the instance again. Any required order, such as init before
 * events, is left to EventHub.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.midavio.EventHub;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.services.registry.api.AdSender;

@ServiceImpl
public class StatsServiceImpl implements AdSender {

    @Override
    public void onActivityPaused(Activity activity) {
        EventHub.getInstance().activityOnPause(activity);
    }

    @Override
    public void crashUpload2(String crashInfo, HashMap<String, Object> jsonObject) {
        // UmengStats.reportEvent calls crashUpload2 on ServiceLocator.adSender. That call lands
        // here when the registry holds this class.
        EventHub.getInstance().crashUpload(crashInfo, jsonObject);
    }

    @Override
    public void init(Context context) {
        EventHub.getInstance().init(context);
    }

    @Override
    public void onApplicationCreated(Application application) {
        EventHub.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        // Both the application and the base context are passed through unchanged.
        EventHub.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void event2(Context context, String eventId, HashMap<String, String> map) {
        // Only the map-based event form is exposed. The id-only and label overloads of a channel
        // have no counterpart here.
        EventHub.getInstance().event(context, eventId, map);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        EventHub.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onStop() {
        EventHub.getInstance();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        EventHub.getInstance().activityOnResume(activity);
    }
}
