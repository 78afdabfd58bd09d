/*
 * Runnable that wraps doWork with optional start and end callbacks to a TaskListener, all on the
 * thread that runs it.
 */
package app.task.executor;

public abstract class Task implements Runnable {

    public abstract void doWork();

    public TaskListener listener;

    /**
     * Free-form int label, 0 unless setTag is called.
     */
    public int tag = 0;

    public Task() {
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onTaskStart(this);
        }
        // If doWork throws, onTaskEnd is not called.
        doWork();
        if (listener != null) {
            listener.onTaskEnd(this);
        }
    }
}
