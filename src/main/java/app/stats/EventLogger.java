/*
 * Passes each application and activity lifecycle callback from the ServiceProvider interface to
 * the matching method on the ConfigManager singleton. It is annotated with @ServiceImpl as an
 * implementation of that interface.
 */
package app.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.services.registry.api.ServiceProvider;

@ServiceImpl
public class EventLogger implements ServiceProvider {

    @Override
    public void onActivityDestroyed(Activity activity) {
        ConfigManager.getInstance().activityOnDestroy(activity);

    }

    @Override
    public void onActivityPaused(Activity activity) {
        ConfigManager.getInstance().activityOnPause(activity);

    }

    @Override
    public void init(Context context) {
        // The context argument is not passed on.
        ConfigManager.getInstance().init();

    }

    @Override
    public void onApplicationCreated(Application application) {
        ConfigManager.getInstance().applicationOnCreate(application);

    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        // Both the application and its base context are handed over unchanged.
        ConfigManager.getInstance().applicationAttachBaseContext(application, context);

    }

    @Override
    public void onActivityCreated(Activity activity) {
        ConfigManager.getInstance().activityOnCreate(activity);

    }

    @Override
    public void onStop() {
        // Only obtains the instance and calls nothing on it, so any effect comes from getInstance
        // creating it on first use.
        ConfigManager.getInstance();

    }

    @Override
    public void onActivityResumed(Activity activity) {
        ConfigManager.getInstance().activityOnResume(activity);

    }
}
