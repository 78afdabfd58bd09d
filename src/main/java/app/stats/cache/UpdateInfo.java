package app.stats.cache;

import app.stats.UsageTimer;

/** The tracker's play-time timer: started with the tracker, its totals written on each flush. */
public class UpdateInfo {

    private static UpdateInfo instance;

    public final UsageTimer timer = new UsageTimer();

    public static synchronized UpdateInfo getInstance() {
        if (instance == null) {
            instance = new UpdateInfo();
        }
        return instance;
    }

    public void start() {
        timer.markStart();
    }

    public void flush() {
        timer.accumulate();
    }
}
