/*
 * Drives DnsService against LocalDns servers. Each test saves a Config under its own app id,
 * starts a resolver on it with LocalDns.start, and checks which source answers and how often the
 * server was hit. The sources are the server or its cache, the system resolver, and the guaranteed
 * IPs. Separate app ids keep the tests apart, because a second init for an id already set up
 * returns false. Lookups run synchronously, asynchronously through callbacks, and with a list of
 * IPs to leave out.
 */
package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.DnsService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsSDKServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DnsService dns = HttpDnsSDKService.getService();

    /** The array answer of provider 2, under the keys ArrayResponseParser reads. */
    private static String arrayAnswer(String host, String... ips) {
        // Builds an object of host, a number 60 and an IP array under three keys; the IPs are
        // joined so that "a" and "b" become ["a","b"].
        return "{\"" + Base64CipherKt.decryptBase64(new byte[]{}, 14) + "\":\"" + host + "\",\""
                + StringDecoder.decode(new byte[]{}, 187) + "\":60,\""
                + StringDecoder.decode(new byte[]{}, 124) + "\":[\"" + String.join("\",\"", ips) + "\"]}";
    }

    @Test
    public void initRegistersOneResolverPerAppId() {
        assertTrue(HttpDnsSDKService.init(app, new ConfigOptions.Builder().setAppId("init-once").build()));
        // The same app id a second time is refused.
        assertFalse(HttpDnsSDKService.init(app, new ConfigOptions.Builder().setAppId("init-once").build()));
    }

    @Test
    public void serverAnswerIsCachedUntilItExpires() throws Exception {
        try (LocalDns server = new LocalDns(arrayAnswer("api.test", LocalDns.VALID_IP))) {
            LocalDns.config(app, "cached", server, 2, 2, "api.test").commit();
            // Both configs use strategy 2 and provider 2 and white-list the host; only "uncached"
            // has a cache time of 0.
            LocalDns.config(app, "uncached", server, 2, 2, "api.test").setCacheTime(0).commit();
            LocalDns.start(app, "cached", null);
            LocalDns.start(app, "uncached", null);

            for (String appId : new String[]{"cached", "cached", "uncached", "uncached"}) {
                assertArrayEquals(new String[]{LocalDns.VALID_IP}, HttpDnsSDKService.getIpsByHostSync(appId, "api.test"));
            }
            // Four lookups, three hits: "cached" asks once and answers its second lookup from
            // cache, while "uncached" asks both times.
            assertEquals(3, server.hits.get());
        }
    }

    @Test
    public void strategyOrdersServerAndSystemResolver() throws Exception {
        try (LocalDns server = new LocalDns(arrayAnswer("localhost", LocalDns.VALID_IP))) {
            for (int strategy = 0; strategy <= 2; strategy++) {
                LocalDns.config(app, "strategy" + strategy, server, strategy, 2, "localhost").commit();
                LocalDns.start(app, "strategy" + strategy, null);
            }
            assertArrayEquals(new String[]{"127.0.0.1"}, dns.resolveIps("strategy0", "localhost"));
            assertArrayEquals(new String[]{"127.0.0.1"}, dns.resolveIps("strategy1", "localhost"));
            assertEquals(0, server.hits.get());
            assertArrayEquals(new String[]{LocalDns.VALID_IP}, dns.resolveIps("strategy2", "localhost"));
            // A second lookup under strategy 2 returns code 0 and the same IP without a new
            // request, so the hit count stays at 1.
            DnsResult cached = dns.resolve("strategy2", "localhost");
            assertEquals(0, cached.getCode());
            assertArrayEquals(new String[]{LocalDns.VALID_IP}, cached.getIps());
            assertEquals(1, server.hits.get());
            // a host off the white list goes to the system resolver alone
            assertArrayEquals(new String[]{"127.0.0.1"}, dns.resolveIps("strategy2", "LOCALHOST"));
        }
    }

    @Test
    public void guaranteedIpsAnswerWhenTheServerFails() throws Exception {
        // Closing the server at once leaves an address where nothing answers, so every HTTP DNS
        // request fails.
        LocalDns closed = new LocalDns("");
        closed.close();
        Config config = LocalDns.config(app, "guaranteed", closed, 2, 2, "api.test").setIpGuaranteedEnable(true);
        // Guaranteed IPs are a JSON list of host-to-IP objects.
        config.setGuaranteedDomainIps("[{\"api.test\":\"10.0.0.8\"}]");
        config.commit();
        LocalDns.start(app, "guaranteed", null);

        // 12: HTTP DNS, then the guaranteed IPs; no system resolver
        assertArrayEquals(new String[]{"10.0.0.8"}, dns.resolveIps("guaranteed", "api.test", 12));
    }

    @Test
    public void asyncLookupAnswersThroughTheCallback() throws Exception {
        LocalDns.start(app, "async", null);
        // Arrays let the anonymous callbacks, which run on other threads, hand results back; the
        // latch waits for the three Callback lookups.
        final String[][] ips = new String[1][];
        final int[] codes = new int[3];
        final CountDownLatch done = new CountDownLatch(3);
        dns.resolveAsync("async", "localhost", new Callback() {
            @Override
            public void succeed(String[] answer) {
                ips[0] = answer;
                done.countDown();
            }

            @Override
            public void failed(int code, String msg) {
                done.countDown();
            }
        });
        // A name with spaces fails with code 3, and type 4 on localhost fails with code 7; failure
        // stores each code at its own index.
        dns.resolveAsync("async", "not a host", failure(codes, 0, done));
        dns.resolveAsyncWithType("async", "localhost", 4, failure(codes, 1, done));
        final DnsResult[] result = new DnsResult[1];
        // This callback does not count down the latch, so its result is polled for after the wait.
        dns.resolveAsyncDns("async", "localhost", new DnsCallback<DnsResult>() {
            @Override
            public void succeed(DnsResult answer) {
                result[0] = answer;
            }

            @Override
            public void failed(int code, String msg) {
                codes[2] = code;
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertArrayEquals(new String[]{"127.0.0.1"}, ips[0]);
        assertEquals(3, codes[0]);
        assertEquals(7, codes[1]);
        // Waits up to 500 × 10 ms = 5 s.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
        }
        assertArrayEquals(new String[]{"127.0.0.1"}, result[0].getIps());
    }

    /**
     * Counts down on success too, so the latch is released either way; on success the code stays 0
     * and the assertion on it fails.
     */
    private static Callback failure(final int[] codes, final int index, final CountDownLatch done) {
        return new Callback() {
            @Override
            public void succeed(String[] ips) {
                done.countDown();
            }

            @Override
            public void failed(int code, String msg) {
                codes[index] = code;
                done.countDown();
            }
        };
    }

    @Test
    public void ipListLookupLeavesOutTheGivenIps() throws Exception {
        LocalDns.start(app, "ip-list", null);
        assertArrayEquals(new String[]{"127.0.0.1"}, dns.resolveWithIpList("ip-list", "localhost", new String[]{"10.0.0.9"}).getIps());
        DnsResult same = dns.resolveWithIpList("ip-list", "localhost", new String[]{"127.0.0.1"});
        // When every answered IP is in the list, none are left and the code is -6.
        assertEquals(0, same.getIps().length);
        assertEquals(-6, same.getCode());
    }
}
