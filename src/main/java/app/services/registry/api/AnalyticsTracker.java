package app.services.registry.api;

/** A service key of ServiceLocator; no member of it is used. */
public interface AnalyticsTracker {
}
