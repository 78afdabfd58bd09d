package app.launch;

import android.content.Context;
import android.content.Intent;

import app.ads.core.sdk.AdManager;

/** Opens an activity of the app by its class name (the splash view's hidden triple tap); {@code started} says the debug screen was unlocked. */
public final class LaunchHelper {

    public static boolean started;

    private LaunchHelper() {
    }

    public static void launchActivity(String className) {
        Context context = AdManager.getInstance().getContext();
        Intent intent = new Intent().setClassName(context, className);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
