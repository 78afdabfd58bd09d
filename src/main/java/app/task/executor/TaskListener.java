package app.task.executor;

/**
 * Callbacks a Task makes on its worker thread just before and just after doWork.
 */
public interface TaskListener {

    void onTaskStart(Task task);

    void onTaskEnd(Task task);
}
