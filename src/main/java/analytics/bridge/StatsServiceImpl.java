package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.midavio.EventHub;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.ads.core.services.registry.sender.AdSender;

@ServiceImpl
public class StatsServiceImpl implements AdSender {

    @Override
    public void onActivityPause(Activity activity) {
        EventHub.getInstance().activityOnPause(activity);
    }

    @Override
    public void crashUpload2(String crashInfo, HashMap<String, Object> jsonObject) {
        EventHub.getInstance().crashUpload(crashInfo, jsonObject);
    }

    @Override
    public void init(Context context) {
        EventHub.getInstance().init(context);
    }

    @Override
    public void applicationOnCreate2(Application application) {
        EventHub.getInstance().applicationOnCreate(application);
    }

    @Override
    public void applicationAttachBaseContext2(Application application, Context base) {
        EventHub.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void event2(Context context, String eventId, HashMap<String, String> map) {
        EventHub.getInstance().event(context, eventId, map);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        EventHub.getInstance().activityOnCreate(activity);
    }

    @Override
    public void ensureInstance() {
        EventHub.getInstance();
    }

    @Override
    public void onActivityResume(Activity activity) {
        EventHub.getInstance().activityOnResume(activity);
    }
}
