package app.config.sync;

import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.services.registry.api.CrashReporter;

/** The start's module for the remote app config: once the SDK inits, restores the saved config and fetches it anew. */
@ServiceImpl
public class ServiceBootstrap implements CrashReporter {

    private final RemoteConfigManager manager = new RemoteConfigManager();

    @Override
    public void init(Context context) {
        manager.restore();
        manager.start();
    }
}
