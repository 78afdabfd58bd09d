package app.ads.core.base.debug;

/** Turns the SDK's log output on or off (the debug screen's log switch); on unless turned off. */
public final class LogSwitch {

    private static final LogSwitch INSTANCE = new LogSwitch();

    private volatile boolean enabled = true;

    private LogSwitch() {
    }

    public static LogSwitch getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
