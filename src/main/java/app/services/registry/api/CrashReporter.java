package app.services.registry.api;

/** A module service of the start. */
public interface CrashReporter extends LifecycleModule {
}
