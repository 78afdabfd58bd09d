/*
 * Receives application and activity lifecycle events as an ActivityLifecycleListener and hands
 * each one to the PluginManager singleton. Every method fetches the singleton on its own call, so
 * no reference is held here.
 */
package app.module2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.services.registry.api.ActivityLifecycleListener;

@ServiceImpl
public class ModuleServiceImpl implements ActivityLifecycleListener {
    @Override
    public void onActivityPaused(Activity activity) {
        PluginManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void init(Context context) {
        // The Context argument is not passed on; PluginManager.init takes none.
        PluginManager.getInstance().init();

    }

    @Override
    public void onApplicationCreated(Application application) {
        PluginManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        // Only the Application is forwarded; the base Context is dropped.
        PluginManager.getInstance().applicationAttachBaseContext(application);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        PluginManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onStop() {
        // Only fetches the singleton and calls nothing on it, so a stop event has no effect beyond
        // any work getInstance itself does.
        PluginManager.getInstance();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PluginManager.getInstance().activityOnResume(activity);
    }
}
