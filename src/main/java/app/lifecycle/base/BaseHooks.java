package app.lifecycle.base;

/** The common base of an ad network adapter's agents: an agent drops a timed-out ad by its code. */
public abstract class BaseHooks {
    public abstract void fail(String code);
}
