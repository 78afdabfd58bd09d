/*
 * Checks ImageLoader.load2 end to end against a local server. A 1024 × 1024 PNG comes back 512
 * wide in RGB_565 and is written to the loader's file cache. A second load of the same url is then
 * served from the cache, without another request. Results reach a listener that queues bitmaps or
 * error strings, and next drains that queue while running the main looper.
 */
package app.image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    private final ImageLoader.Listener listener = new ImageLoader.Listener() {
        @Override
        public void onSuccess(String key, Bitmap bitmap) {
            results.add(bitmap);
        }

        @Override
        public void onError(String key, String message) {
            // A string on the queue makes the Bitmap cast in the test fail, with the error message
            // in the exception.
            results.add("error " + message);
        }
    };

    /** Waits for the next listener call, running the main looper where the loader delivers. */
    private Object next() throws InterruptedException {
        // 200 rounds of up to 50 ms each give the loader about 10 s.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object result = results.poll(50, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result;
            }
        }
        throw new AssertionError("no result");
    }

    @Test
    public void downloadsDownsamplesCachesAndServesTheSecondCallFromTheCache() throws Exception {
        Bitmap big = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        big.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        big.compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img.png", exchange -> {
            // Counts requests, so the test can show that the second load never reached the server.
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png";
            ImageLoader loader = new ImageLoader();

            loader.load2(app, url, listener);
            Bitmap first = (Bitmap) next();
            // A 1024-pixel source arriving 512 wide shows the loader decoded it at half size.
            assertEquals(512, first.getWidth());
            assertEquals(Bitmap.Config.RGB_565, first.getConfig());
            assertTrue(loader.isCached(url));
            // The cache maps the url to a file path, and that file must hold data.
            assertTrue(new File(loader.cache.get(url)).length() > 0);

            loader.load2(app, url, listener);
            Bitmap second = (Bitmap) next();
            assertNotNull(second);
            assertEquals(512, second.getWidth());
            // Only one request for two loads: the second bitmap came from the cache.
            assertEquals(1, hits.get());
        } finally {
            server.stop(0);
        }
    }
}
