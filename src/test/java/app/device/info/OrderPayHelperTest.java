/*
 * Tests OrderPayHelper against a local order server and a test pay channel. In the first test,
 * DataManager.serverUrl points at a server whose reply is swapped through a one-element array. It
 * covers the synchronous unshipped-order query, its query string, the stored legacy task, and then
 * the threaded query's callback. The second test checks that orderPay hands the given price to the
 * given channel.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderPayHelperTest {

    @Test
    public void unshippedOrdersComeFromTheOrderServer() throws Exception {
        // A thread-safe list, because the server's handler thread adds to it while the test thread
        // reads it.
        List<String> queries = new CopyOnWriteArrayList<>();
        // Kept in an array so the handler lambda sees the later swap; the second order carries
        // only an order number.
        String[] answer = {"[{\"orderNo\":\"order-7\",\"payId\":\"gem60\",\"price\":\"600\"},{\"orderNo\":\"order-8\"}]"};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/unshipped", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        DataManager.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            OrderPayHelper helper = OrderPayHelper.getInstance();
            String list = helper.getUnshippedOrderList();
            assertTrue(list.contains("order-7") && list.contains("gem60") && list.contains("order-8"));
            assertTrue(queries.get(0).contains("appId="));
            // The price "600" of order-7 comes back as the retry count of its stored legacy task.
            assertEquals(600, DataManager.getInstance().getLegacyTask("order-7").getRetryCount());

            // An empty list for the threaded query, whose callback is then expected to report code
            // 0.
            answer[0] = "[]";
            List<Integer> codes = new CopyOnWriteArrayList<>();
            CountDownLatch done = new CountDownLatch(1);
            helper.setUnshippedCallback((code, json) -> {
                codes.add(code);
                done.countDown();
            });
            helper.getUnshippedOrderListInThread();
            // Waits up to 10 s for the callback from the helper's thread; on timeout await returns
            // false and the test fails.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(0, (int) codes.get(0)); // none unshipped
        } finally {
            DataManager.serverUrl = "";
            server.stop(0);
        }
    }

    @Test
    public void fullOrderPaysTheGivenAmountThroughTheGivenChannel() {
        PayManager manager = PayTests.newPayManager();
        PayTests.initChannels(manager, Robolectric.buildActivity(Activity.class).setup().get(), PayTests.Channel11.class);
        // Channel11 records "payType retryCount", so "11 600" shows that the amount 600 reached
        // channel 11.
        OrderPayHelper.getInstance().orderPay("gem60", 600, 11, "60 gems", "Gems", 0, "token", "", "role", "s1");
        assertEquals(Collections.singletonList("11 600"), PayTests.PAID);
    }
}
