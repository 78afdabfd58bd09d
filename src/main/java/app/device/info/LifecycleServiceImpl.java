package app.device.info;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.device.ad.sdk.api.lifecycle.IntentHandler;

@ServiceImpl
public class LifecycleServiceImpl implements IntentHandler {

    @Override
    public void onActivityResume(Activity activity) {
        AdItem.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdItem.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AdItem.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdItem.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        AdItem.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdItem.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application base, Context context) {
        AdItem.getInstance().applicationAttachBaseContext(base, context);
    }

    @Override
    public void ensureInitialized() {
        AdItem.getInstance();
    }

    @Override
    public void init(Context context) {
        AdItem.getInstance().init(context);
    }


}
