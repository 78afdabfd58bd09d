package app.services.registry.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * The calls that the start (SdkBootstrap) makes on each module slot of ServiceLocator.
 * A module overrides those it takes.
 */
public interface LifecycleModule {

    default void onStop() {
    }

    default void onAttachBaseContext(Application application, Context base) {
    }

    default void onApplicationCreated(Application application) {
    }

    default void init(Context context) {
    }

    default void onActivityCreated(Activity activity) {
    }

    default void onActivityResumed(Activity activity) {
    }

    default void onActivityPaused(Activity activity) {
    }

    default void onActivityDestroyed(Activity activity) {
    }

    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
