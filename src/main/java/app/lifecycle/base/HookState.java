package app.lifecycle.base;

import ad.open.manager.AdConfig;

/** The init agent: starts the ad network with its config; active once it has started. */
public abstract class HookState extends BaseHooks {
    public boolean active;

    public abstract void dispatch(AdConfig config, Listener listener);

    /** Hears the ad network start. */
    public interface Listener {
    }
}
