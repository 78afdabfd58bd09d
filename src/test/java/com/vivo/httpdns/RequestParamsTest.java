/*
 * Checks, under Robolectric, the query string a local LocalDns server receives when the SDK
 * resolves a host for a given provider number, and when RequestFilter stops a request or demands
 * HTTPS. queryOf commits a per-provider config pointing at the server, starts the service for that
 * app id, resolves one host and hands back the query map the server recorded. Each provider block
 * opens and closes its own server, and the expected parameter names and values are decoded at run
 * time rather than written out.
 */
package com.vivo.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.env.RequestFilter;
import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/** The query each provider's server gets, read under the hidden parameter names RequestParams uses. */
@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Order matters here: the config is committed before start, and the lookup runs only after
     * start. The result is the server's recorded query, so a request that never reaches the server
     * leaves whatever the fresh server holds.
     */
    private Map<String, String> queryOf(int provider, LocalDns server) throws Exception {
        // Each provider gets its own app id, for example "params3" for provider 3.
        String appId = "params" + provider;
        LocalDns.config(app, appId, server, 2, provider, "api.test").commit();
        LocalDns.start(app, appId, null);
        HttpDnsSDKService.getService().resolveIps(appId, "api.test", 12);
        return server.query;
    }

    @Test
    public void eachProviderGetsItsParameters() throws Exception {
        // try-with-resources closes this server before the next provider's block opens its own.
        try (LocalDns server = new LocalDns("")) {
            Map<String, String> query = queryOf(2, server);
            // Provider 2 is expected to carry the host name under one decoded key and to send some
            // value under a second.
            assertEquals("api.test", query.get(Base64CipherKt.decryptBase64(new byte[]{}, 64)));
            assertTrue(query.containsKey(Base64CipherKt.decryptBase64(new byte[]{}, 132)));
        }
        try (LocalDns server = new LocalDns("")) {
            Map<String, String> query = queryOf(3, server);
            // Provider 3 is checked on two fixed values rather than on the host.
            assertEquals(StringDecoder.decode(new byte[]{}, 161), query.get(StringDecoder.decode(new byte[]{}, 27)));
            assertEquals(StringDecoder.decode(new byte[]{}, 79), query.get(StringDecoder.decode(new byte[]{}, 224)));
        }
        try (LocalDns server = new LocalDns("")) {
            Map<String, String> query = queryOf(4, server);
            assertEquals("api.test", query.get(StringDecoder.decode(new byte[]{}, 83)));
            assertTrue(query.containsKey(StringDecoder.decode(new byte[]{}, 86)));
        }
    }

    @Test
    public void requestFilterGuards() throws Exception {
        // Provider 1 leaves the server with zero hits, so its lookup is stopped before any request
        // is sent.
        try (LocalDns server = new LocalDns("")) {
            queryOf(1, server);
            assertEquals(0, server.hits.get());
        }
        // This config is never committed; it only feeds the filter checks below.
        Config config = LocalDns.config(app, "filter").setProvider(3);
        HttpRequest request = new HttpRequest("api.test", new String[0], false, null);
        // Provider 3 with the default scheme needs no HTTPS, scheme 1 does, and provider 2 needs
        // it even with scheme 0.
        assertFalse(RequestFilter.isHttpsRequired(request, config));
        assertTrue(RequestFilter.isHttpsRequired(request, config.setScheme(1)));
        assertTrue(RequestFilter.isHttpsRequired(request, config.setProvider(2).setScheme(0)));
    }
}
