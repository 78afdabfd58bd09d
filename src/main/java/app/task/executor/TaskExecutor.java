/*
 * Holds three shared thread pools behind one lazily created instance and routes each task to a
 * pool by a numeric priority. execute and executeDelayed wrap a plain Runnable in a Task that
 * waits, logs its tag and runs it. That Task is then sent to the cached pool.
 */
package app.task.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ad.log.Logger;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class TaskExecutor {

    /**
     * Two threads; further tasks queue until one of them finishes.
     */
    public ExecutorService fixedPool = null;

    public ExecutorService cachedPool = null;

    public ExecutorService singlePool = null;

    public TaskExecutor() {
        // 固定容量的线程池
        int fixedSize = 2;
        fixedPool = Executors.newFixedThreadPool(fixedSize);
        // 动态线程池，创建一个可根据需要创建新线程的线程池，但是在以前构造的线程可用时将重用它们。
        cachedPool = Executors.newCachedThreadPool();
        // 最多只有一个线程的线程池
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    public void execute(Runnable runnable) {
        executeDelayed(runnable, 0);
    }

    /**
     * 延时执行任务。
     *
     * @param runnable
     * @param delay
     */
    public void executeDelayed(final Runnable runnable, final long delay) {
        // A null runnable is ignored.
        if (runnable != null) {
            Task task = new Task() {
                @Override
                public void doWork() {
                    try {
                        // The delay is spent asleep on a pool thread rather than scheduled; if the
                        // sleep is interrupted, the trace is printed and the runnable still runs
                        // early.
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String message = Base64CipherKt.decryptBase64(new byte[]{}, 77) + getTag();
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 198), message);
                    runnable.run();
                }
            };
            // The tag is the current time in whole seconds since the epoch, truncated to an int.
            task.setTag(new Long(System.currentTimeMillis() / 1000L).intValue());
            submit(task);
        }
    }

    // 1: 单线程池，2: 动态线程池，3: 固定容量线程池
    public void dispatch(Task runnable, int priority) {
        // Any priority other than 1, 2 or 3 drops the task without running it.
        ExecutorService pool;
        switch (priority) {
            case 1:
                pool = singlePool;
                break;
            case 2:
                pool = cachedPool;
                break;
            case 3:
                pool = fixedPool;
                break;
            default:
                return;
        }
        pool.execute(runnable);
    }

    public void submit(Task task) {
        dispatch(task, 2);
    }

    /**
     * The JVM initializes this class on first access, so a single TaskExecutor is created lazily
     * without explicit locking.
     */
    public static final class InstanceHolder {
        public static final TaskExecutor instance = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return instance;
        }
    }
}
