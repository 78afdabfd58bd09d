/*
 * Carries one download's state from DownloadWorker to EventBus subscribers; progress is a whole
 * percent, sent as 0 with STATE_FAILED and 100 with STATE_DONE.
 */
package app.download.cache;

/** A download's progress, posted on the EventBus by {@link DownloadWorker}. */
public class ProgressEvent {

    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;

    public final long taskId;
    public final int progress;
    public final int state;
    public final String path;

    public ProgressEvent(long taskId, int progress, int state, String path) {
        this.taskId = taskId;
        this.progress = progress;
        this.state = state;
        this.path = path;
    }

    public long getTaskId() {
        return taskId;
    }
}
