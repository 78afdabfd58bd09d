package app.lifecycle.base;

import ad.open.manager.AdHost;
import ad.open.manager.AdItem;

/** The banner agent: click loads, open shows in a host, close closes. */
public abstract class TaskHooks extends BaseHooks {
    public abstract void click(AdItem item);

    public abstract void open(AdItem item, AdHost host);

    public abstract void close(AdItem item);
}
