/*
 * Exercises the SDK's utility singletons under Robolectric with native graphics, so PNG encoding
 * and bitmap decoding really happen. ImageLoader answers arrive on the main looper, which Answers
 * pumps while it waits. BroadcastManager is driven by calling its registered receiver directly and
 * by moving an Activity through its lifecycle. The other tests make single calls: ids for ad
 * items, the manifest checks, palette quantization and contrast, delayed worker posts, third-party
 * SDK version checks and CodeMessages. Singletons such as FileCache and BroadcastManager keep
 * their state between tests, so the broadcast test removes its listener when done.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.messages.CodeMessages;
import com.vivo.mobilead.util.broadcast.AdIdUtil;
import com.vivo.mobilead.util.broadcast.BroadcastEvent;
import com.vivo.mobilead.util.broadcast.BroadcastListener;
import com.vivo.mobilead.util.broadcast.BroadcastManager;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageCallback;
import com.vivo.mobilead.util.manifest.ManifestChecker;
import com.vivo.mobilead.util.manifest.ManifestVerifier;
import com.vivo.mobilead.util.palette.ColorQuantizer;
import com.vivo.mobilead.util.palette.ColorUtils;
import com.vivo.mobilead.util.palette.Palette;
import com.vivo.mobilead.util.sdkcheck.GdtVersionChecker;
import com.vivo.mobilead.util.sdkcheck.KsVersionChecker;
import com.vivo.mobilead.util.sdkcheck.TtVersionChecker;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/** The ad SDK's utilities: image loader, broadcasts, ids, manifest check, palette, SDK versions, messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppContextManager.getInstance().init(app, "test-app");
    }

    /** Collects the loader's answers; next() runs the main looper, where they arrive. */
    private static final class Answers implements ImageCallback {
        /**
         * Each of the three callbacks adds one object, so next() returns whichever answer arrived
         * first, whatever its kind.
         */
        final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

        public void onSuccess(String url, Bitmap bitmap) { answers.add(bitmap); }
        public void onSuccess(String url, byte[] data, File file) { answers.add(file); }
        public void onFail(VivoAdError error) { answers.add(error); }

        Object next() throws InterruptedException {
            // Up to 200 rounds of idling followed by a 50 ms poll, about ten seconds in all,
            // before the test fails.
            for (int i = 0; i < 200; i++) {
                // The main looper does not run by itself in a paused-looper test, so it is idled
                // every round to let queued answers through.
                shadowOf(Looper.getMainLooper()).idle();
                Object answer = answers.poll(50, TimeUnit.MILLISECONDS);
                if (answer != null) {
                    return answer;
                }
            }
            throw new AssertionError("no answer");
        }
    }

    @Test
    public void imageLoaderServesBitmapsAndGifsFromTheCacheAndReportsAFailedDownload() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 1 has no server behind it, so the bitmap can only come from the PNG bytes cached
        // under this URL.
        String imageUrl = "http://127.0.0.1:1/cached.png";
        FileCache.getInstance().putPrimary(imageUrl, new ByteArrayInputStream(png.toByteArray()));
        Answers answers = new Answers();
        ImageLoader.getInstance().load(imageUrl, answers);
        // A width of 6 shows the cached PNG was decoded back into the original 6 by 4 bitmap.
        assertEquals(6, ((Bitmap) answers.next()).getWidth());

        // a GIF is known by the URL's ending, a hidden string: built here with the loader's own expression
        String gifUrl = "http://127.0.0.1:1/cached" + StringDecoder.decode(new byte[]{}, 116);
        // The six GIF header bytes are enough: for a GIF URL the loader hands back the cached
        // file, whose bytes must match exactly, instead of a decoded bitmap.
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a'};
        FileCache.getInstance().putPrimary(gifUrl, new ByteArrayInputStream(gif));
        ImageLoader.getInstance().load(gifUrl, answers);
        assertArrayEquals(gif, Files.readAllBytes(((File) answers.next()).toPath()));

        // a download sets its HTTP method from a hidden string, which the connection refuses
        AtomicInteger hits = new AtomicInteger();
        // This server would answer with the PNG, so a hit count of 0 shows the download never
        // reached it.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            ImageLoader.getInstance().load("http://127.0.0.1:" + server.getAddress().getPort() + "/new.png", answers);
            // The failed download is reported as 40214.
            assertEquals(40214, ((VivoAdError) answers.next()).getCode());
            assertEquals(0, hits.get());
        } finally {
            server.stop(0);
        }
        // An empty URL fails with its own code, 40219.
        ImageLoader.getInstance().load("", answers);
        assertEquals(40219, ((VivoAdError) answers.next()).getCode());

        // a second load of a URL whose load has just answered, while its entry is still listed, is answered too
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch hold = new CountDownLatch(1);
        ImageLoader.getHandler(ImageLoader.getInstance()).post(() -> {
            held.countDown();
            try {
                hold.await();
            } catch (InterruptedException e) {
            }
        });
        // Waiting on held ensures the handler thread is parked before either load of the late URL
        // is made.
        held.await();
        ImageLoader.getInstance().load("http://127.0.0.1:1/late.png", answers);
        assertEquals(40214, ((VivoAdError) answers.next()).getCode());
        Answers late = new Answers();
        // This second load comes right after the first one answered, and its own callback must
        // still be answered.
        ImageLoader.getInstance().load("http://127.0.0.1:1/late.png", late);
        ShadowPausedMessageQueue queue = (ShadowPausedMessageQueue) shadowOf(ImageLoader.getHandler(ImageLoader.getInstance()).getLooper().getQueue());
        // Waits until at least two messages are queued behind the parked runnable, so the queued
        // work is in place before the handler resumes and the outcome does not depend on timing.
        while (queue.internalGetSize() < 2) {
            Thread.sleep(10);
        }
        // Releasing hold lets the handler drain its queue, after which the second callback must
        // get the same failure code.
        hold.countDown();
        assertEquals(40214, ((VivoAdError) late.next()).getCode());
    }

    @Test
    public void broadcastManagerDeliversByKeyAndReplaysEventsKeptInTheBackground() {
        // The Activity is set up so it can be paused, stopped and started again later, which moves
        // the manager in and out of keeping events.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        final List<String> heard = new ArrayList<>();
        BroadcastListener listener = new BroadcastListener() {
            @Override
            public void onEvent(BroadcastEvent event) {
                heard.add(event.getKey() + ":" + event.getType());
            }
        };
        // Listeners are keyed, so this one hears only events whose key extra is "ad-1".
        BroadcastManager.getInstance().addListener("ad-1", listener);
        BroadcastManager.getInstance().register("ad-1");
        BroadcastReceiver receiver = null;
        // register adds an ActionReceiver to the app; it is found among the shadow's registered
        // receivers so the test can call onReceive directly.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof BroadcastManager.ActionReceiver) {
                receiver = wrapper.getBroadcastReceiver();
            }
        }
        // the filter's action and the receiver's check are two hidden strings: the receiver is given its own
        String action = Base64CipherKt.decryptBase64(new byte[]{}, 7);
        receiver.onReceive(app, event(action, 1, "ad-1"));
        // The "ad-2" event reaches the receiver but no listener, so only ad-1:1 is heard.
        receiver.onReceive(app, event(action, 1, "ad-2"));
        assertEquals("[ad-1:1]", heard.toString());

        activity.pause().stop();
        // While the Activity is stopped the type 3 event is kept, not delivered, so the count
        // stays at 1.
        receiver.onReceive(app, event(action, 3, "ad-1"));
        assertEquals(1, heard.size());
        activity.start();
        // Starting again delivers three more events, ending with the kept type 3; ad-1:1 and
        // ad-1:2 were not sent by the test at that point, so the manager produced them itself.
        assertEquals("[ad-1:1, ad-1:1, ad-1:2, ad-1:3]", heard.toString());
        // The manager is a shared singleton, so the listener is removed to keep it out of later
        // tests.
        BroadcastManager.getInstance().removeListeners("ad-1");
    }

    private static Intent event(String action, int type, String key) {
        // Type and key travel as an int extra and a string extra under two decoded names.
        return new Intent(action).putExtra(StringDecoder.decode(new byte[]{}, 214), type)
                .putExtra(StringDecoder.decode(new byte[]{}, 97), key);
    }

    @Test
    public void adIdUtilGivesCountdownAndRichImageAdsAnId() throws Exception {
        // Three items: one with a countdown, one whose image has type 11, and one with neither.
        AdItem2 countdown = new AdItem2(new JSONObject().put("adInfo", new JSONObject().put("countdown", 5)));
        AdItem2 richImage = new AdItem2(new JSONObject().put("adInfo", new JSONObject()
                .put("images", new JSONArray().put(new JSONObject().put("type", 11)))));
        AdItem2 plain = new AdItem2(new JSONObject().put("sourceId", "s").put("adInfo", new JSONObject()));
        for (AdItem2 item : new AdItem2[]{countdown, richImage, plain}) {
            AdIdUtil.fillIds(item);
        }
        // Both qualifying items get ids 36 characters long, while the plain item gets none even
        // though it has a sourceId.
        assertEquals(36, countdown.getUniqueId().length());
        assertEquals(36, richImage.getUniqueId().length());
        assertNull(plain.getUniqueId());
    }

    @Test
    public void manifestVerifierPassesWithTheDeclaredActivityAndMetaDataAndThrowsOtherwise() throws Exception {
        ManifestVerifier verifier = ManifestVerifier.getInstance();
        // With neither the activity nor the meta-data declared, verifyAll throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> verifier.verifyAll(app));

        // the activity's name and the meta-data key are hidden strings, built with the verifier's own expressions
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName(app.getPackageName(), StringDecoder.decode(new byte[]{}, 226)));
        Bundle metaData = new Bundle();
        metaData.putInt(StringDecoder.decode(new byte[]{}, 80), 1);
        // The meta-data is written straight into the shadow's package info, where the verifier
        // reads it through the package manager.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // A value of 1 is still rejected and 6151 passes, so the check is on the value, not only
        // on the key being present.
        assertThrows(IllegalStateException.class, () -> verifier.verifyAll(app));
        metaData.putInt(StringDecoder.decode(new byte[]{}, 80), 6151);
        verifier.verifyAll(app);

        assertTrue(ManifestChecker.hasPermission(android.Manifest.permission.INTERNET, app));
        assertFalse(ManifestChecker.hasPermission(android.Manifest.permission.CAMERA, app));
    }

    @Test
    public void colorQuantizerExtractsThePaletteAndColorUtilsComputeContrast() {
        // 70 red and 30 blue pixels, two colors well under the limit of 16, so each becomes its
        // own swatch with its exact count.
        int[] pixels = new int[100];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i < 70 ? Color.RED : Color.BLUE;
        }
        List<Palette.Swatch> palette = new ColorQuantizer(pixels, 16, null).getPalette();
        assertEquals(2, palette.size());
        for (Palette.Swatch swatch : palette) {
            // Red has a red channel of 255 and blue has 0, so the threshold of 200 tells the two
            // swatches apart.
            assertEquals(Color.red(swatch.getRgb()) > 200 ? 70 : 30, swatch.getPopulation());
        }
        // A filter that returns false drops the color: red fails red < 200, leaving blue as the
        // only swatch.
        Palette.Filter noRed = (rgb, hsl) -> Color.red(rgb) < 200;
        assertEquals(1, new ColorQuantizer(new int[]{Color.RED, Color.BLUE}, 16, new Palette.Filter[]{noRed}).getPalette().size());
        // three colors into two boxes, the last color holding most of the population
        int[] mostlyRed = {Color.BLUE, Color.GREEN, Color.RED, Color.RED, Color.RED, Color.RED, Color.RED, Color.RED};
        List<Integer> populations = new ArrayList<>();
        for (Palette.Swatch swatch : new ColorQuantizer(mostlyRed, 2, null).getPalette()) {
            populations.add(swatch.getPopulation());
        }
        populations.sort(null);
        assertEquals("[2, 6]", populations.toString());

        // Black against white gives the largest contrast ratio, 21:1.
        assertEquals(21.0, ColorUtils.contrastRatio(Color.BLACK, Color.WHITE), 0.01);
        // Alpha 128 is just over half, so each channel lands near 128; the int delta absorbs that
        // rounding in the packed color.
        assertEquals(Color.rgb(128, 128, 128), ColorUtils.compositeColor(Color.argb(128, 255, 255, 255), Color.BLACK), 0x010101);
    }

    @Test
    public void delayedWorkerPostsAllRun() throws Exception {
        CountDownLatch ran = new CountDownLatch(2);
        // Both posts use the same 1000 ms delay; idling the main looper for a second advances
        // Robolectric's clock past it.
        ThreadUtils2.postOnWorkerThreadDelayed(ran::countDown, 1000);
        ThreadUtils2.postOnWorkerThreadDelayed(ran::countDown, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tasks run on the worker thread, so the latch waits for both instead of asserting at
        // once.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void sdkVersionChecksDontMatchTheAbsentNetworkSdks() {
        // the expected versions are hidden strings; the stand-ins have no version
        assertFalse(GdtVersionChecker.isGdtVersionMatched());
        assertFalse(KsVersionChecker.isKsVersionMatched());
        assertFalse(TtVersionChecker.isTtVersionMatched());
    }

    @Test
    public void codeMessagesMapsItsCodesAndFallsBackOtherwise() {
        assertEquals(Base64CipherKt.decryptBase64(new byte[]{}, 197), CodeMessages.getMessage(2));
        // getMessageOr gives the mapped message for 20007 but its fallback for 3, although
        // getMessage has a message for 3, so the two methods do not cover the same codes.
        assertEquals(StringDecoder.decode(new byte[]{}, 134), CodeMessages.getMessageOr(20007, "other"));
        assertEquals(Base64CipherKt.decryptBase64(new byte[]{}, 52), CodeMessages.getMessage(3));
        assertEquals("other", CodeMessages.getMessageOr(3, "other"));
        // the prefixes are hidden strings: a code that can't be prefixed stays as it is
        String prefix = Base64CipherKt.decryptBase64(new byte[]{}, 244);
        // The expected value is worked out at run time: if the prefix followed by "7" parses as an
        // int, that int is expected; a non-numeric prefix, or one too long for an int, leaves 7.
        int expected;
        try {
            expected = Integer.parseInt(prefix + 7);
        } catch (NumberFormatException e) {
            expected = 7;
        }
        assertEquals(expected, CodeMessages.parseIntCodeA(7));
    }
}
