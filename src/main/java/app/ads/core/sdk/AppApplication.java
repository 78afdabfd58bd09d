/*
 * Hands the base context and then the created application to SdkBootstrap, in the platform's
 * lifecycle order.
 */
package app.ads.core.sdk;

import android.app.Application;
import android.content.Context;

public class AppApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // This runs after the super call so that the base context is already attached.
        SdkBootstrap.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SdkBootstrap.startSdk(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
