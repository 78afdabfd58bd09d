package app.lifecycle.base;

import ad.open.manager.AdHost;
import ad.open.manager.AdItem;

/** The splash agent: loads, shows (in a host) and closes the splash; report opens the cold splash. */
public abstract class LoadTask extends BaseHooks {
    public HookState state;

    public abstract void onStart(AdItem item);

    public abstract void attachBitmap(AdItem item, AdHost host);

    public abstract void finish();

    public abstract void report(String positionId, String appId, String appKey, String adType);
}
