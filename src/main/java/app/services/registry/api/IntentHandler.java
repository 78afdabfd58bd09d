package app.services.registry.api;

import android.content.Intent;

/** The module service that takes the game activity's new intents and activity results. */
public interface IntentHandler extends LifecycleModule {

    void handleNewIntent(Intent intent);
}
