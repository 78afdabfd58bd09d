package app.lifecycle.base;

import ad.open.manager.AdItem;

/** The reward-video agent: show loads, open shows, close closes. */
public abstract class ActivityHooks extends BaseHooks {
    public abstract void show(AdItem item);

    public abstract void open(AdItem item);

    public abstract void close(AdItem item);
}
