package app.lifecycle.base;

import ad.open.manager.AdItem;

/** The native (message) agent: each method loads one kind of native ad. */
public abstract class AppHooks extends BaseHooks {
    public abstract void prepare(AdItem item);

    public abstract void start(AdItem item);

    public abstract void cancel(AdItem item);

    public abstract void show(AdItem item);

    public abstract void close(AdItem item);
}
