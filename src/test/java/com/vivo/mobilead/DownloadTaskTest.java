package com.vivo.mobilead;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.provider.AdFileProvider;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.download.DownloadTask;
import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.unified.base.view.DownloadButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.crypto.text.StringDecoder;
import stringguard.runtime.internal.codec.impl.StringCipher;

/** DownloadTask: an APK from a local server through the download queue, to the install intent. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final byte[] apk = new byte[64 * 1024];
    private final CountDownLatch gate = new CountDownLatch(1);
    private volatile boolean holdSecondHalf;
    private HttpServer server;
    private String url;
    private DownloadTask task;
    private DownloadButton button;

    @Before
    public void setUp() throws Exception {
        AppContextManager.getInstance().init(app, "test-app");
        new Random(7).nextBytes(apk);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("[^0-9]", ""));
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, apk.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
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
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + System.nanoTime() + ".apk";
        task = new DownloadTask(new AdItem(new JSONObject().put("appInfo", new JSONObject()
                .put("appName", "Game").put("appTitle", "Game").put("appId", "42")
                .put("packageName", "com.example.game").put("downloadUrl", url))));
        button = new DownloadButton(app);
        task.addView(button);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Waits until the queue's download of the URL has the status. */
    private DownloadManager.Download await(int status) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            DownloadManager.Download download = DownloadManager.getInstance().find(url);
            if (download != null && download.status == status) {
                return download;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no download with status " + status);
    }

    @Test
    public void downloadsPausesResumesAndShowsItsProgress() throws Exception {
        holdSecondHalf = true;
        task.handleStatusChange(0, 1);
        DownloadManager.Download download = await(Downloads.Impl.STATUS_RUNNING);
        while (download.current < apk.length / 2) {
            Thread.sleep(10);
        }
        task.pauseDownload();
        await(Downloads.Impl.STATUS_PAUSED_BY_APP);
        gate.countDown();
        task.resumeDownload();
        await(Downloads.Impl.STATUS_SUCCESS);
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(download.path)));

        task.updateProgress(download.current, download.total);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StringDecoder.decode(new byte[]{}, 162), button.getText().toString());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));
    }

    @Test
    public void retriesAfterAnAbortAndInstallsThroughTheFileProvider() throws Exception {
        task.handleStatusChange(0, 1);
        DownloadManager.Download first = await(Downloads.Impl.STATUS_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();

        task.abortDownload(Downloads.Impl.STATUS_HTTP_DATA_ERROR);
        assertEquals(StringCipher.decode(new byte[]{}, 233), button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        DownloadManager.Download retry = await(Downloads.Impl.STATUS_SUCCESS);
        assertNotEquals(first.id, retry.id);

        task.finishWithStatus(200);
        assertEquals(StringCipher.decode(new byte[]{}, 77), button.getText().toString());
        Intent install = shadowOf(app).getNextStartedActivity();
        // the provider's authority suffix, the intent's action and its type are hidden strings
        String authority = app.getPackageName() + StringDecoder.decode(new byte[]{}, 141);
        assertEquals(StringDecoder.decode(new byte[]{}, 70), install.getAction());
        Uri uri = install.getData();
        assertEquals(authority, uri.getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Robolectric.setupContentProvider(AdFileProvider.class, authority);
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            byte[] served = new byte[apk.length];
            assertEquals(apk.length, in.readNBytes(served, 0, served.length));
            assertArrayEquals(apk, served);
        }
    }
}
