package app.lifecycle.base;

import ad.open.manager.AdItem;

/**
 * The interstitial agent: onResume and prepare load a plain and a video interstitial, onPause and
 * show show them, close and hide close them.
 */
public abstract class LifecycleHooks extends BaseHooks {
    public abstract void onResume(AdItem item);

    public abstract void prepare(AdItem item);

    public abstract void onPause(AdItem item);

    public abstract void show(AdItem item);

    public abstract void close(AdItem item);

    public abstract void hide(AdItem item);
}
