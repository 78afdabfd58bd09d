/*
 * Hands each dispatched action string to every registered callback in registration order; both
 * methods lock the manager, so callbacks run while that lock is held.
 */
package app.stats;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.sdk.EventTracker.ResultCallback;

/** Keeps the monitors that want to hear of the player's actions (register, pay, ...). */
public class LifecycleManager {

    private static final LifecycleManager MANAGER = new LifecycleManager();

    private final List<ResultCallback> monitors = new ArrayList<>();

    public static LifecycleManager getManager() {
        return MANAGER;
    }

    public synchronized void registerMonitor(ResultCallback monitor) {
        // Null and already-registered monitors are ignored.
        if (monitor != null && !monitors.contains(monitor)) {
            monitors.add(monitor);
        }
    }

    public synchronized void dispatch(String action) {
        for (ResultCallback monitor : monitors) {
            monitor.onResult(action);
        }
    }
}
