/*
 * Runs each provider's response format through the SDK and checks the IP list it yields.
 * resolveTwice starts a local server that always answers the given body, resolves the host twice
 * and insists that both answers match and that the server was hit only once, so the first answer
 * must have been cached. Providers 2 and 4 answer JSON (flat with an IP array, or nested under the
 * host name), provider 3 answers a separated text line. The error parser is called directly on a
 * JSON string.
 */
package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.parse.ErrorResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/** Each provider's answer, built under the keys and separators its parser reads. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    private static final String HOST = "api.test";
    /**
     * Order matters: assertArrayEquals compares element by element, so each parser must keep the
     * IPs in the order the body lists them.
     */
    private static final String[] IPS = {LocalDns.VALID_IP, "10.0.0.2"};

    private final Application app = RuntimeEnvironment.getApplication();

    /** Resolves the host twice through a server that answers the body; the second answer comes from the cache. */
    private String[] resolveTwice(int provider, String body) throws Exception {
        // The server is closed when the method returns, whether or not an assertion fails.
        try (LocalDns server = new LocalDns(body)) {
            // A distinct app id per provider, such as "provider4", keeps the configs apart.
            String appId = "provider" + provider;
            LocalDns.config(app, appId, server, 2, provider, HOST).commit();
            LocalDns.start(app, appId, null);
            String[] first = HttpDnsSDKService.getIpsByHostSync(appId, HOST);
            assertArrayEquals(first, HttpDnsSDKService.getIpsByHostSync(appId, HOST));
            // Two lookups and one hit: the second lookup must be served from the cache.
            assertEquals(1, server.hits.get());
            return first;
        }
    }

    @Test
    public void arrayAnswer() throws Exception {
        // A flat object: the host, the number 60 and the IP array, each under its own decoded key.
        JSONObject body = new JSONObject().put(Base64CipherKt.decryptBase64(new byte[]{}, 14), HOST)
                .put(StringDecoder.decode(new byte[]{}, 187), 60).put(StringDecoder.decode(new byte[]{}, 124), new JSONArray(IPS));
        assertArrayEquals(IPS, resolveTwice(2, body.toString()));
    }

    @Test
    public void splitTextAnswer() throws Exception {
        String body = IPS[0] + Base64CipherKt.decryptBase64(new byte[]{}, 86) + IPS[1] + StringDecoder.decode(new byte[]{}, 30) + "60";
        assertArrayEquals(IPS, resolveTwice(3, body));
    }

    @Test
    public void nestedAnswerIsFreshUntilItsCacheTime() throws Exception {
        // The per-host object holds 60 and the IP list; the outer body carries the host, 300, and
        // a map from the host name to this object.
        JSONObject hostInfo = new JSONObject().put(StringDecoder.decode(new byte[]{}, 201), 60)
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 44), new JSONArray(IPS));
        JSONObject body = new JSONObject().put(StringDecoder.decode(new byte[]{}, 202), HOST)
                .put(StringDecoder.decode(new byte[]{}, 174), 300)
                .put(StringDecoder.decode(new byte[]{}, 122), new JSONObject().put(HOST, hostInfo));
        assertArrayEquals(IPS, resolveTwice(4, body.toString()));
    }

    /** Provider 1's requests stop at RequestFilter (its parameter names are hidden), so its parser is called here. */
    @Test
    public void errorAnswer() throws Exception {
        HttpRequest request = new HttpRequest(HOST, new String[0], false, null);
        JSONObject answer = new JSONObject().put(StringDecoder.decode(new byte[]{}, 126), HOST)
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 26), 60)
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 143), new JSONArray(IPS));
        // Only the request and the body are given; the first and third arguments are null.
        DnsRecord record = new ErrorResponseParser().parse(null, request, null, answer.toString());
        assertArrayEquals(IPS, record.getIps());
        // The max age comes from the 60 placed in the answer.
        assertEquals(60, record.getMaxAge());

        // Adding 403 under one more decoded key makes the same body parse to an empty record.
        answer.put(Base64CipherKt.decryptBase64(new byte[]{}, 93), 403);
        assertTrue(new ErrorResponseParser().parse(null, request, null, answer.toString()).isEmpty());
    }
}
