/*
 * Keeps one running entry per unique name; only Worker subclasses can be started, since the
 * request's class is cast to Worker, unlike WorkManager, which runs any ListenableWorker.
 */
package androidx.work;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for androidx.work's WorkManager (an AAR): called members only. Enqueued work runs at once
 * on a background thread; cancelling by tag stops the workers that carry the tag.
 */
public final class WorkManager {

    private static WorkManager instance;

    private final Context context;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Running> unique = new ConcurrentHashMap<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context.getApplicationContext());
        }
        return instance;
    }

    public void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        Running current = unique.get(uniqueWorkName);
        if (current != null && !current.future.isDone()) {
            if (policy == ExistingWorkPolicy.KEEP) {
                return;
            }
            current.cancel();
        }
        final Worker worker;
        try {
            worker = (Worker) request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.inputData, request.tags));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        unique.put(uniqueWorkName, new Running(worker, request, executor.submit(worker::doWork)));
    }

    /**
     * Only unique work is tracked, so this cancels nothing else.
     */
    public void cancelAllWorkByTag(String tag) {
        for (Running running : unique.values()) {
            if (running.request.tags.contains(tag)) {
                running.cancel();
            }
        }
    }

    private static final class Running {
        final Worker worker;
        final OneTimeWorkRequest request;
        final Future<?> future;

        Running(Worker worker, OneTimeWorkRequest request, Future<?> future) {
            this.worker = worker;
            this.request = request;
            this.future = future;
        }

        void cancel() {
            if (!future.isDone()) {
                worker.stop();
                future.cancel(true);
            }
        }
    }
}
