/*
 * Exercises the forced-update dialog end to end. A local HTTP server serves a fixed-size package,
 * and the dialog is shown for an UpdateInfo pointing at that server. Clicking the download button
 * makes DownloadManager2 fetch the file, fill the progress bar and start an activity to open it.
 * The test pumps the main looper while the download runs, then compares the saved file's size with
 * the served bytes.
 */
package app.clean.dialog.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jh.hlzj.vivo.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ad.log.SpHelper;
import app.crypto.text.StringDecoder;
import app.download.cache.DownloadManager2;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /** A forced update: the dialog shows the version message; its download button fetches the package and opens it. */
    @Test
    public void showsTheVersionMessageAndDownloadsOnItsButton() throws Exception {
        // Only the length matters here: 32 KiB, or 32768 bytes, is later compared with the length
        // of the saved file.
        byte[] apk = new byte[32 * 1024];
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CleanDialog update = new CleanDialog(new CleanDialog.Config("1", "版本 2.0：新增三个关卡"));
        update.downloadManager = new DownloadManager2(activity);
        // The version "2.0" is also the key under which the saved file's path is read back below.
        UpdateInfo info = new UpdateInfo("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk", "2.0", true, 0);
        try {
            update.show(activity, info, true);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("版本 2.0：新增三个关卡", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());

            dialog.findViewById(R.id.tv_left_btn).performClick();
            ProgressBar bar = dialog.findViewById(R.id.tv_bar);
            // Polls for at most 10 s in 20 ms steps, so up to 500 rounds, and stops as soon as the
            // download is reported done. Idling the main looper each round runs the callbacks that
            // the download posts there.
            for (int waited = 0; waited < 10000 && !info.isDownloaded(); waited += 20) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(info.isDownloaded());
            assertEquals(100, bar.getProgress());
            // The path defaults to "" when nothing was saved under this version, so a missing
            // entry fails the length check below.
            String path = SpHelper.getString(StringDecoder.decode(new byte[]{}, 88), "2.0", "");
            assertEquals(apk.length, new File(path).length());
            // Opening the downloaded package shows up as an activity started from the test
            // activity.
            assertNotNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // This runs even when an assertion fails, so neither the EventBus subscriber nor the
            // server outlives the test.
            EventBus.getDefault().unregister(update.downloadManager);
            server.stop(0);
        }
    }
}
