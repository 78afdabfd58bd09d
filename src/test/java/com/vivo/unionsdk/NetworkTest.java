/*
 * Covers the network-facing parts: HttpRequestTask against a local HttpServer, ConfigCache reads
 * and its refresh interval, the channel read from an APK's zip comment, and the report builders.
 * Several outcomes appear on background threads, so await polls a condition and logged asks
 * whether ShadowLog captured anything under a tag. Where a request cannot reach a real server, the
 * tests wait for its failure log line instead of a response.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.cache.KeyValueStore;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.HttpRequestTask;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.ResponseData;
import com.vivo.unionsdk.report.DeviceInfoReporter;
import com.vivo.unionsdk.report.PayReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import obfuscation.runtime.strings.codec.decode.StringDeobfuscator;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds), then asserts once more. Unlike
     * ClientStart.await it never idles the main looper, so the condition has to be made true by
     * another thread.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean logged(String tag) {
        return !ShadowLog.getLogsForTag(tag).isEmpty();
    }

    /** The request method is named by a hidden string: the task fails before it connects. */
    @Test
    public void httpRequestTaskReportsFailureBeforeReachingTheServer() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back from getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request increments hits and is answered with {"code":0}, so the counter shows
        // whether anything arrived.
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        List<Object> results = new ArrayList<>();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
            HashMap<String, String> params = new HashMap<>(Collections.singletonMap("event", "start"));
            // run is called directly on the test thread, so results is filled before the finally
            // block stops the server.
            new HttpRequestTask(params, 0, url, new DataLoadListener() {
                @Override
                public void onDataLoadSucceeded(ResponseData data) {
                    results.add(data);
                }

                @Override
                public void onDataLoadFailed(LoadError error) {
                    results.add(error);
                }
            }, new DataParser() {
                @Override
                public ResponseData parseData(JSONObject json) {
                    ResponseData data = new ResponseData();
                    data.setCode(json.optInt("code"));
                    return data;
                }
            }).run();
        } finally {
            // A delay of 0 stops the server without waiting for open exchanges.
            server.stop(0);
        }
        // Exactly one callback fired, a LoadError with code 0. The server counted no hits, so the
        // failure came before any connection.
        assertEquals(1, results.size());
        assertEquals(0, ((LoadError) results.get(0)).getCode());
        assertEquals(0, hits.get());
    }

    @Test
    public void configCacheServesStoredValuesAndRefreshesOnlyAfterItsInterval() throws Exception {
        ConfigCache cache = ConfigCache.getInstance();
        // The cache reads from the same storage that the KeyValueStore on the next line writes to,
        // so "switch" is visible through getConfig.
        cache.init(app);
        new KeyValueStore(app).putAll(Collections.singletonMap("switch", "on"));
        assertEquals("on", cache.getConfig("switch", "off"));
        // A key that was never stored returns the default that was passed in.
        assertEquals("off", cache.getConfig("other", "off"));

        String fetchFailedTag = StringDecoder.decode(new byte[]{}, 254);
        AtomicInteger refreshed = new AtomicInteger();
        // With the last refresh set to now, refreshConfig still runs the callback once the main
        // looper idles, so refreshed becomes 1.
        ChannelStore.getInstance(app).setLastRefreshTime(System.currentTimeMillis());
        cache.refreshConfig(app.getPackageName(), refreshed::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshed.get());

        // 61 minutes back puts the last refresh past the interval. This call runs the callback
        // again (count 2) and starts the fetch whose failure is awaited below.
        ChannelStore.getInstance(app).setLastRefreshTime(System.currentTimeMillis() - 61 * 60 * 1000L);
        cache.refreshConfig(app.getPackageName(), refreshed::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, refreshed.get());
        await(() -> logged(fetchFailedTag));
    }

    @Test
    public void channelIsReadFromTheApkAndStored() throws Exception {
        File apk = new File(app.getFilesDir(), "channel.apk");
        // The zip has a single empty entry; the channel string travels as the archive comment.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            zip.setComment("store-7");
        }
        // Points the package's sourceDir at this file, so the channel reader opens it in place of
        // the application's own APK.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();

        // Setting the flag back to false makes init read the channel again instead of keeping one
        // read earlier in the process.
        Field received = ChannelInfoManager.class.getDeclaredField("resultReceived"); // another test's client read one
        received.setAccessible(true);
        ((AtomicBoolean) received.get(ChannelInfoManager.getInstance())).set(false);
        ChannelInfoManager.getInstance().init(app);
        await(() -> "store-7".equals(ChannelStore.getInstance(app).getChannel())); // the reader's thread stores it after it takes it
        // Once stored, the manager's own getter returns the same channel.
        assertEquals("store-7", ChannelInfoManager.getInstance().getChannel());
    }

    /** The report server's address is hidden: the events are built and handed to the sender, which fails. */
    @Test
    public void reportersBuildTheirEventAndSendIt() throws Exception {
        HashMap<String, String> event = new HashMap<>();
        // Fills the given map in place with default fields plus the type 1, the package name and
        // the player. The assertions read them back under decoded keys.
        PayReporter.reportWithDefaults(event, app, 1, app.getPackageName(), "player");
        assertEquals(Build.MODEL, event.get(StringDeobfuscator.decode(new byte[]{}, 250)));
        // The identifier comes from DeviceInfoReporter, so the event and the reporter agree on the
        // device id.
        assertEquals(DeviceInfoReporter.getInstance(app).getUniqueId(), event.get(StringDeobfuscator.decode(new byte[]{}, 166)));
        assertEquals(app.getPackageName(), event.get(StringDecoder.decode(new byte[]{}, 60)));
        assertEquals("player", event.get(StringDecoder.decode(new byte[]{}, 207)));
        // This field has no fixed value; it only has to be non-empty.
        assertFalse(event.get(StringDecoder.decode(new byte[]{}, 233)).isEmpty());
        // Sending happens off the test thread and fails, so the test waits for the sender's log
        // tag.
        await(() -> logged(Base64CipherKt.decryptBase64(new byte[]{}, 70)));
    }
}
