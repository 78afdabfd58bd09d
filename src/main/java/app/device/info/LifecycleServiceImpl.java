/*
 * Receives activity and application lifecycle callbacks through the IntentHandler interface and
 * forwards each one, with its arguments unchanged, to the shared OrderPayHelper instance. The
 * class keeps no state of its own, so the order the helper sees is the order the caller delivers.
 */
package app.device.info;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.services.registry.api.IntentHandler;

@ServiceImpl
public class LifecycleServiceImpl implements IntentHandler {

    @Override
    public void onActivityResumed(Activity activity) {
        OrderPayHelper.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        OrderPayHelper.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OrderPayHelper.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        OrderPayHelper.getInstance().activityOnPause(activity);
    }

    @Override
    public void handleNewIntent(Intent intent) {
        OrderPayHelper.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onApplicationCreated(Application application) {
        OrderPayHelper.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onAttachBaseContext(Application base, Context context) {
        OrderPayHelper.getInstance().applicationAttachBaseContext(base, context);
    }

    @Override
    public void onStop() {
        // Only fetches the helper instance; no stop call is forwarded to it.
        OrderPayHelper.getInstance();
    }

    @Override
    public void init(Context context) {
        OrderPayHelper.getInstance().init(context);
    }


}
