package app.services.registry.api;

import app.module.ModuleLoader;

/** The module service that loads the app modules and calls back when they are loaded. */
public interface AppModuleService extends LifecycleModule {

    void setFinishCallback(ModuleLoader.FinishCallback callback);
}
