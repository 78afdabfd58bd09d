/*
 * Robolectric tests that run DownloadTask against a local HttpServer serving a fixed 64 KiB random
 * payload. The server can hold back the second half of a first response until gate opens, or
 * answer 404 while failing is set. It counts every request, so resumption and retries can be
 * checked. Each test taps the task through handleStatusChange and waits with until, which idles
 * the main looper while the download runs on its own thread. It then checks the display state,
 * button text, notifications, the started install intent and files. tearDown clears pending worker
 * callbacks, releases the URL's install receiver and stops the server.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.provider.AdFileProvider;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.download.DownloadFiles;
import com.vivo.mobilead.download.DownloadTask;
import com.vivo.mobilead.download.InstallReceiverManager;
import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.unified.base.view.DownloadButton;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.crypto.text.StringDecoder;
import stringguard.runtime.internal.codec.impl.StringCipher;

/**
 * DownloadTask: an ad's APK from a local server through the download queue, which reports the download's state,
 * progress and end to the task; the task shows them on its button and notification and installs the APK.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled from Random(7) in setUp, so every run serves the same bytes and a readback can be
     * compared exactly.
     */
    private final byte[] apk = new byte[64 * 1024];
    /**
     * A latch opens only once, so only the first held response ever waits on it.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Written by the test thread and read on the server's handler thread, so both flags are
     * volatile.
     */
    private volatile boolean holdSecondHalf;
    private volatile boolean failing;
    private HttpServer server;
    private String url;
    private DownloadTask task;
    private DownloadButton button;

    @Before
    public void setUp() throws Exception {
        AppContextManager.getInstance().init(app, "test-app");
        new Random(7).nextBytes(apk);
        // Port 0 lets the system pick a free port, which is read back when building url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            if (failing) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Keeping only the digits of the Range header turns "bytes=32768-" into 32768; with no
            // header the body starts at 0. This works only for open-ended ranges.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("[^0-9]", ""));
            // A full body answers 200 and a partial one 206, with apk.length - from as the
            // declared length.
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, apk.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // With holdSecondHalf set on a fresh request, half is 32768: that much is written
                // and flushed, then the second half waits on gate for up to 10 s. A resumed
                // request, whose from is not 0, gets half = 65536 and all remaining bytes at once.
                int half = from == 0 && holdSecondHalf ? apk.length / 2 : apk.length;
                out.write(apk, from, half - from);
                out.flush();
                if (half < apk.length) {
                    gate.await(10, TimeUnit.SECONDS);
                    out.write(apk, half, apk.length - half);
                }
            } catch (IOException | InterruptedException ignored) {
                // the client went away (a paused download)
            }
        });
        server.start();
        // The nanoTime path gives each test its own URL, since the queue's entry and the download
        // file are both found by URL.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + System.nanoTime() + ".apk";
        task = new DownloadTask(new AdItem(new JSONObject().put("appInfo", new JSONObject()
                .put("appName", "Game").put("appTitle", "Game").put("appId", "42")
                .put("packageName", "com.example.game").put("downloadUrl", url))));
        button = new DownloadButton(app);
        // Registering the button lets the task show its state as the button's text.
        task.addView(button);
    }

    @After
    public void tearDown() {
        ThreadUtils2.WorkerHandlerHolder.getHandler().removeCallbacksAndMessages(null); // a pending retry
        InstallReceiverManager.getInstance().release(url);
        server.stop(0);
    }

    /**
     * Idles the main looper until the condition holds (the download runs on the queue's thread), and once more
     * for what was posted to it before.
     */
    private void until(BooleanSupplier condition) throws InterruptedException {
        // Polls every 5 ms for up to 10 s. The extra idle after success runs whatever the download
        // thread posted to the main looper before the condition became true.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            assertTrue("condition not reached in time", System.nanoTime() < deadline);
            Thread.sleep(5);
        }
    }

    private String text() {
        return button.getText().toString();
    }

    /** A tap on the button: start, pause or resume, by the task's state. */
    private void tap() {
        task.handleStatusChange(0, 1);
    }

    @Test
    public void theQueueReportsProgressPauseAndEndToTheTaskWhichInstalls() throws Exception {
        holdSecondHalf = true;
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        tap();
        // Progress 50 on the only notification marks the point where the server stops, at half of
        // the payload.
        until(() -> {
            List<Notification> shown = shadowOf(notifications).getAllNotifications();
            return shown.size() == 1 && shown.get(0).extras.getInt(Notification.EXTRA_PROGRESS) == 50;
        });
        // The download is captured now because, once finished, the queue no longer knows it.
        DownloadManager.Download download = DownloadManager.getInstance().find(url);
        assertEquals(3, task.getDisplayState()); // downloading
        assertEquals(StringDecoder.decode(new byte[]{}, 162), text());

        tap();
        // The second tap pauses; the wait ends when the button shows the paused text.
        until(() -> StringCipher.decode(new byte[]{}, 219).equals(text()));
        assertEquals(2, task.getDisplayState()); // paused
        // The gate is opened before resuming so the held first response can end on the server
        // side. Its client is gone, so that write fails and is ignored.
        gate.countDown();
        tap();
        // The third tap resumes; the download is over once the queue drops it and its notification
        // is gone.
        until(() -> DownloadManager.getInstance().query(download.id) == null && shadowOf(notifications).size() == 0);
        // Two requests, the first and the resumed one, and a byte-exact file prove the resume
        // continued at the right offset.
        assertEquals(2, requests.get());
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(download.path)));
        assertEquals(6, task.getDisplayState()); // installing
        assertEquals(StringCipher.decode(new byte[]{}, 77), text());

        Intent install = shadowOf(app).getNextStartedActivity();
        // the provider's authority suffix, the intent's action and its type are hidden strings
        String authority = app.getPackageName() + StringDecoder.decode(new byte[]{}, 141);
        assertEquals(StringDecoder.decode(new byte[]{}, 70), install.getAction());
        Uri uri = install.getData();
        assertEquals(authority, uri.getAuthority());
        // The read-permission flag lets whichever app handles the intent open the content Uri.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The provider is registered only now, so the test itself can open the Uri from the
        // intent.
        Robolectric.setupContentProvider(AdFileProvider.class, authority);
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            byte[] served = new byte[apk.length];
            // readNBytes reads until the buffer is full or the stream ends, so all 65536 bytes
            // must arrive.
            assertEquals(apk.length, in.readNBytes(served, 0, served.length));
            assertArrayEquals(apk, served);
        }
        File other = new File(app.getFilesDir(), "other.txt"); // a private file outside the download folder
        Files.write(other.toPath(), apk);
        // A private file outside the download folder gets a Uri but can't be opened through the
        // provider.
        assertThrows(FileNotFoundException.class,
                () -> app.getContentResolver().openInputStream(AdFileProvider.getUriForFile(app, authority, other)));
    }

    /** A failed download aborts the task, which tries again 15 s later; the retry fails the same way. */
    @Test
    public void aFailedDownloadAbortsTheTaskWhichRetriesLater() throws Exception {
        // With failing set, every request gets a 404 with no body.
        failing = true;
        Looper worker = ThreadUtils2.WorkerHandlerHolder.getHandler().getLooper();
        tap();
        // The retry is queued on the worker looper, so a task scheduled in the future there marks
        // the failure as handled.
        until(() -> shadowOf(worker).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
        assertEquals(5, task.getDisplayState()); // failed
        assertEquals(StringCipher.decode(new byte[]{}, 233), text());
        assertNull(DownloadManager.getInstance().find(url));
        // A failed download leaves no queue entry and no file, after exactly one request.
        assertFalse(new File(DownloadFiles.getDownloadPath(url)).exists());
        assertEquals(1, requests.get());

        // Advancing looper time by the 15 s retry delay lets the scheduled retry run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The retry makes the second request, fails the same way and schedules yet another retry.
        until(() -> requests.get() == 2
                && shadowOf(worker).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
        assertEquals(5, task.getDisplayState());
        assertNull(DownloadManager.getInstance().find(url));
        // No install screen starts after a failure.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
