package app.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.services.registry.module.ServiceProvider;

@ServiceImpl
public class EventLogger implements ServiceProvider {

    @Override
    public void onActivityDestroy(Activity activity) {
        ConfigManager.getInstance().activityOnDestroy(activity);

    }

    @Override
    public void onActivityPause(Activity activity) {
        ConfigManager.getInstance().activityOnPause(activity);

    }

    @Override
    public void init(Context context) {
        ConfigManager.getInstance().init();

    }

    @Override
    public void onApplicationCreate(Application application) {
        ConfigManager.getInstance().applicationOnCreate(application);

    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        ConfigManager.getInstance().applicationAttachBaseContext(application, context);

    }

    @Override
    public void onActivityCreate(Activity activity) {
        ConfigManager.getInstance().activityOnCreate(activity);

    }

    @Override
    public void onPrepare() {
        ConfigManager.getInstance();

    }

    @Override
    public void onActivityResume(Activity activity) {
        ConfigManager.getInstance().activityOnResume(activity);

    }
}
