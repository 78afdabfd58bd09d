/*
 * Checks that TaskExecutor runs a Task on each priority pool, with listener calls around doWork,
 * that it ignores an unknown priority, and that it delays executeDelayed work. Tasks run on other
 * threads, so each test waits on a CountDownLatch rather than asserting at once.
 */
package app.task.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    /**
     * Records each step in order; onTaskEnd counts the latch down, so a released latch means the
     * whole start, work, end sequence has run.
     */
    private static Task recordingTask(List<String> events, CountDownLatch done) {
        Task task = new Task() {
            @Override
            public void doWork() {
                events.add("work");
            }
        };
        task.listener = new TaskListener() {
            @Override
            public void onTaskStart(Task t) {
                events.add("start");
            }

            @Override
            public void onTaskEnd(Task t) {
                events.add("end");
                done.countDown();
            }
        };
        return task;
    }

    @Test
    public void eachPoolRunsTheTaskBetweenItsListenerCalls() throws Exception {
        // Priorities 1 to 3 each map to a pool, and each is tried with a fresh list and latch.
        for (int priority = 1; priority <= 3; priority++) {
            // Copy-on-write because the pool thread appends while the test thread reads.
            List<String> events = new CopyOnWriteArrayList<>();
            CountDownLatch done = new CountDownLatch(1);
            TaskExecutor.getInstance().dispatch(recordingTask(events, done), priority);
            // The five-second cap keeps a stuck pool from hanging the test; false means onTaskEnd
            // never ran.
            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertEquals(List.of("start", "work", "end"), events);
        }
    }

    @Test
    public void anUnknownPriorityRunsNothing() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.getInstance().dispatch(recordingTask(events, done), 4);
        // Only 300 ms is waited. No end call within that window, together with an empty list, is
        // taken to mean nothing ran.
        assertFalse(done.await(300, TimeUnit.MILLISECONDS));
        assertTrue(events.isEmpty());
    }

    @Test
    public void executeDelayedWaitsBeforeRunning() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        long start = System.nanoTime();
        TaskExecutor.getInstance().executeDelayed(done::countDown, 200);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // nanoTime is monotonic, so the elapsed time checks the 200 ms delay without wall-clock
        // jumps.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(200));
    }
}
