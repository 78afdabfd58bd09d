/*
 * Drives DownloadManager2 against a local HTTP server that sends a 64 KiB counting pattern in 8
 * KiB chunks. Plain paths stream at full speed, "/slow" pauses 300 ms after each chunk, and
 * "/held" stops at the half-way mark until the test opens a gate. Each test enqueues a task and
 * reads the ProgressEvents its listener gets on the main looper. It then checks the saved file,
 * the notification, or what cancelling does. Setup registers the notification service under the
 * name the manager looks up and clears the NotificationHelper singleton, and teardown puts the
 * saved helper back.
 */
package app.download.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNotificationManager;

import app.ad.log.SpHelper;
import app.crypto.text.StringDecoder;
import app.notify.helper.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each byte i is filled with i cast to a byte (i mod 256), so the downloaded file can be
     * compared byte for byte.
     */
    private final byte[] content = new byte[64 * 1024];
    private final BlockingQueue<ProgressEvent> events = new LinkedBlockingQueue<>();
    /**
     * Counted down when the handler's write fails or is interrupted, which here means the client
     * dropped the connection.
     */
    private final CountDownLatch slowClosed = new CountDownLatch(1);
    /**
     * Keeps the "/held" response paused at its midpoint until the test counts it down.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    /**
     * Saved so tearDown can restore the helper that other tests expect.
     */
    private final NotificationHelper savedHelper = NotificationHelper.instance;
    private ShadowNotificationManager notifications;
    private HttpServer server;
    private DownloadManager2 manager;
    private String base;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, which base then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean slow = exchange.getRequestURI().getPath().startsWith("/slow");
            boolean held = exchange.getRequestURI().getPath().startsWith("/held");
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // 65536 / 8192 gives exactly 8 full chunks, so no write runs past the end.
                for (int off = 0; off < content.length; off += 8192) {
                    out.write(content, off, 8192);
                    out.flush();
                    if (slow) {
                        Thread.sleep(300);
                    }
                    // After the fourth chunk (off 24576), 24576 + 8192 = 32768 bytes have been
                    // sent, half the file, so the listener can see exactly 50% while the server
                    // waits for up to 10 s.
                    if (held && off + 8192 == content.length / 2) {
                        gate.await(10, TimeUnit.SECONDS);
                    }
                }
            } catch (IOException | InterruptedException e) {
                slowClosed.countDown();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        SpHelper.init(app);
        // The notification service is looked up under a hidden name: register it under that name, for a helper
        // of this test's app (the manager makes it).
        NotificationManager service = app.getSystemService(NotificationManager.class);
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService(StringDecoder.decode(new byte[]{}, 113), service);
        notifications = shadowOf(service);
        NotificationHelper.instance = null;
        manager = new DownloadManager2(app);
    }

    @After
    public void tearDown() {
        // Takes the manager off the shared default bus so it does not outlive this test.
        EventBus.getDefault().unregister(manager);
        server.stop(0);
        NotificationHelper.instance = savedHelper;
    }

    /** The next event the listener got; the manager takes events on the main looper. */
    private ProgressEvent next(long millis) throws InterruptedException {
        // Polls in 20 ms steps and idles the main looper each round, so events the manager has
        // posted reach the queue; returns null once millis has passed.
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            ProgressEvent event = events.poll(20, TimeUnit.MILLISECONDS);
            if (event != null) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void downloadsAFileAndReportsItsProgress() throws Exception {
        long id = manager.enqueue(new DownloadManager2.DownloadTask(base + "/file.bin").setOverwrite(true));
        manager.addListener(id, events::add);

        ProgressEvent event;
        int running = 0;
        do {
            event = next(10000);
            assertNotNull(event);
            assertEquals(id, event.getTaskId());
            // More than one running event shows that progress was reported across chunks, not just
            // at the end.
            running += event.state == ProgressEvent.STATE_RUNNING ? 1 : 0;
        } while (event.state == ProgressEvent.STATE_RUNNING);
        assertEquals(ProgressEvent.STATE_DONE, event.state);
        assertEquals(100, event.progress);
        assertTrue(running > 1);
        assertArrayEquals(content, Files.readAllBytes(new File(event.path).toPath()));
        assertEquals(0, notifications.size()); // a task without the notification flag shows none
    }

    /** A task with the notification flag shows its download, its progress and its end in a notification. */
    @Test
    public void aTaskWithTheNotificationFlagShowsItsProgressInANotification() throws Exception {
        String url = base + "/held.bin";
        // Unlike the first test, this task sets allowMetered, and here a notification appears.
        long id = manager.enqueue(new DownloadManager2.DownloadTask(url).setOverwrite(true).setAllowMetered(true));
        manager.addListener(id, events::add);

        ProgressEvent event;
        do {
            event = next(10000);
            assertNotNull(event);
        } while (event.progress < 50);
        assertEquals(ProgressEvent.STATE_RUNNING, event.state);
        assertEquals(50, event.progress);
        List<Notification> shown = notifications.getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(new File(event.path).getName(), shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(50, shown.get(0).extras.getInt(Notification.EXTRA_PROGRESS));

        // Lets the server send the remaining four chunks.
        gate.countDown();
        do {
            event = next(10000);
            assertNotNull(event);
        } while (event.state == ProgressEvent.STATE_RUNNING);
        assertEquals(ProgressEvent.STATE_DONE, event.state);
        // Still one notification: the same one was updated to 100 rather than a second one being
        // added.
        assertEquals(1, notifications.size());
        assertEquals(100, notifications.getAllNotifications().get(0).extras.getInt(Notification.EXTRA_PROGRESS));
        // The helper maps the url to the saved file.
        assertEquals(new File(event.path), NotificationHelper.instance.getFile(url)); // a tap opens it
    }

    @Test
    public void cancelByUrlStopsTheDownloadAndDropsItsListener() throws Exception {
        String url = base + "/slow.bin";
        long id = manager.enqueue(new DownloadManager2.DownloadTask(url).setOverwrite(true));
        manager.addListener(id, events::add);
        // Waiting for a running event ensures the transfer is under way before the cancel.
        assertEquals(ProgressEvent.STATE_RUNNING, next(10000).state);

        manager.cancel(url);
        // Cancelling by url finds the task's id and removes both its task entry and its listener.
        assertFalse(manager.listeners.containsKey(id));
        assertFalse(manager.tasks.containsKey(id));
        assertTrue(slowClosed.await(10, TimeUnit.SECONDS));
        ProgressEvent late = next(500);
        // A running event queued before the cancel may still arrive, but no done event may follow.
        assertTrue(late == null || late.state == ProgressEvent.STATE_RUNNING);
    }
}
