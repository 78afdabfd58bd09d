/*
 * A Runnable meant for repeated scheduling. Each run does nothing until setCancelled(true). The
 * first run after that cancels the stored future and calls onCancel, and the done flag keeps later
 * runs from repeating this.
 */
package app.deeplink;

import java.util.concurrent.ScheduledFuture;

/** A repeated check that, once cancelled, stops its schedule and tells its callback, once. */
public class PollTask implements Runnable {

    public interface Callback2 {
        void onCancel();
    }

    /**
     * Volatile, so a flag set on another thread is seen by the thread running run().
     */
    private volatile boolean cancelled;
    private boolean done;
    private ScheduledFuture<?> future;
    private Callback2 callback;

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void run() {
        if (!cancelled || done) {
            return;
        }
        done = true;
        if (future != null) {
            // Passing false does not interrupt a run already in progress, which may be this very
            // call.
            future.cancel(false);
        }
        if (callback != null) {
            callback.onCancel();
        }
    }
}
