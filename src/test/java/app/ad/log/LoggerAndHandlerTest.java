/*
 * Checks the Logger helpers against Robolectric's captured log, and the MainThread and MainHandler
 * helpers against the main looper. Robolectric's main looper runs posted work only when the test
 * idles it. That lets these tests tell apart work that ran inside the call from work that was
 * posted for later.
 */
package app.ad.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerAndHandlerTest {

    @Test
    public void loggerWritesTagMessageAndStackTrace() {
        Logger.logInfo("LoggerTest", "hello");
        // The warning keeps its message, then adds a newline and the exception's stack trace.
        Logger.logWarning("LoggerTest", "failed", new IllegalStateException("boom"));
        Logger.logLines(Arrays.asList("line one", "line two"));

        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("LoggerTest");
        // Only two entries carry this tag, so logLines writes under some other tag. That is why
        // its line is searched for across all logs.
        assertEquals(2, items.size());
        assertEquals("hello", items.get(0).msg);
        // logInfo writes at DEBUG level, not INFO.
        assertEquals(Log.DEBUG, items.get(0).type);
        assertTrue(items.get(1).msg.startsWith("failed\n"));
        assertTrue(items.get(1).msg.contains("IllegalStateException: boom"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> "line two".equals(item.msg)));
    }

    @Test
    public void mainHandlerRunsPostedWorkOnTheMainLooper() throws Exception {
        AtomicReference<Looper> ranOn = new AtomicReference<>();
        // Called from a worker thread, runOnMainThread posts the work instead of running it. After
        // join, nothing has run until the looper is idled.
        Thread worker = new Thread(() -> MainThread.runOnMainThread(() -> ranOn.set(Looper.myLooper())));
        worker.start();
        worker.join();
        assertEquals(null, ranOn.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper(), ranOn.get());

        AtomicBoolean delayed = new AtomicBoolean();
        MainHandler.postDelayed(() -> delayed.set(true), 1000);
        // idleFor moves the clock forward. At 999 ms the 1000 ms task is still pending, and one
        // more millisecond runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(delayed.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(delayed.get());
    }

    @Test
    public void runOnMainThreadRunsAtOnceOnTheMainThread() {
        AtomicBoolean ran = new AtomicBoolean();
        // On the main thread the runnable runs inside the call, with no idling needed.
        MainThread.runOnMainThread(() -> ran.set(true));
        assertTrue(ran.get());
    }
}
