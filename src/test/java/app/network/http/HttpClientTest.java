package app.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private final List<String> seen = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            seen.add(exchange.getRequestMethod() + " " + uri);
            byte[] body = uri.startsWith("/fail") ? "down".getBytes(StandardCharsets.UTF_8)
                    : ("echo:" + read(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(uri.startsWith("/fail") ? 503 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    @Test
    public void getAndPostReturnTheServersAnswer() {
        HttpHelper helper = new HttpHelper();
        HttpResult get = helper.get(base + "/q", Collections.singletonMap("key", "value"));
        assertEquals(200, get.getCode());
        assertEquals("echo:", get.getBody());
        // The query separators are hidden strings; the parameter itself goes out once.
        String uri = seen.get(0);
        assertEquals(uri.indexOf("key"), uri.lastIndexOf("key"));
        assertTrue(uri.endsWith("value"));

        HttpResult post = helper.postString(base + "/p", "hello");
        assertEquals(200, post.getCode());
        assertEquals("echo:hello", post.getContent());

        HttpResult raw = HttpClientManager.getInstance().postBytesRaw(base + "/r", new byte[]{1, 2});
        assertEquals("echo:\u0001\u0002", new String(raw.getRawBody(), StandardCharsets.UTF_8));
        assertEquals("POST /r", seen.get(2));
    }

    @Test
    public void serverErrorsAndUnreachableServersGiveAFailedResult() throws Exception {
        HttpResult failed = new HttpHelper().getSimple(base + "/fail");
        assertEquals(503, failed.getCode());
        assertEquals("down", failed.getContent());

        server.stop(0);
        assertEquals(500, HttpClientManager.getInstance().postText(base + "/p", "x").getCode());

        AtomicReference<HttpResult> async = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        HttpClientManager.getInstance().postTextAsync(base + "/p", "x", result -> {
            async.set(result);
            done.countDown();
        }, "tag");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(HttpClientManager.errorCode, async.get().getCode());
    }
}
