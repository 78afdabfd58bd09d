/*
 * Runs the SDK's request classes against a local HttpServer on a free port and checks what callers
 * see when a request fails: the code passed to onError or carried by RequestException, and a hit
 * counter that stays at 0. setUp initialises AppContextManager with the app id "test-app", which
 * later asserts read back from built parameters, and starts the server. tearDown stops the server
 * and resets the two static URLs in AdRequestUrls that tests overwrite, since static fields
 * outlive a test. The remaining tests need no connection: payload building, charset-based parsing,
 * file caching, device parameters, URL filling, templates and signing.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.manager.AppContextManager;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.model.AdResponse;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.request.AdCallback;
import com.vivo.mobilead.request.AdListTask;
import com.vivo.mobilead.request.BaseRequest;
import com.vivo.mobilead.request.CacheRequest;
import com.vivo.mobilead.request.ConfigCallback;
import com.vivo.mobilead.request.ConfigFetchTask;
import com.vivo.mobilead.request.DeviceParams;
import com.vivo.mobilead.request.DownloadRequest;
import com.vivo.mobilead.request.EncryptedRequest;
import com.vivo.mobilead.request.HttpRequestTask;
import com.vivo.mobilead.request.HttpUtils;
import com.vivo.mobilead.request.ListCallback;
import com.vivo.mobilead.request.ReportRequest;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.request.RequestSigner;
import com.vivo.mobilead.request.ResourcePreloadTask;
import com.vivo.mobilead.request.ResponseData;
import com.vivo.mobilead.util.ValidUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * The SDK's requests. HttpRequestTask and ReportRequest set their HTTP method from a hidden string,
 * which the connection refuses, so every request ends there: no request reaches the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequestsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts requests that reach the local server; every test that sends a request asserts this
     * stays at 0.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        AppContextManager.getInstance().init(app, "test-app");
        // Port 0 lets the system choose a free port, which url() reads back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // A length of -1 sends headers with no body; the handler exists only to count calls.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The first two tests point these static fields at this server, so they are cleared here
        // to keep later tests from using a stopped server's address.
        AdRequestUrls.AD_LIST_URL = "";
        AdRequestUrls.CONFIG_URL = "";
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void adListTaskReportsTheRequestErrorThroughOnError() throws Exception {
        AdRequestUrls.AD_LIST_URL = url("/list");
        // A one-element array lets the anonymous callback store the code for the assert that
        // follows.
        final int[] code = new int[1];
        // call() runs the task on this thread; on failure it returns null and reports the
        // request's code through onError instead of throwing.
        List<AdItem> items = new AdListTask("ticket", "client", 3, 0, 1, 0, 1, "position", null,
                new HashMap<String, String>(), new ListCallback() {
                    @Override
                    public void onSuccess(List<AdItem> items) {
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        code[0] = errorCode;
                    }
                }, 0, -1, "session", "", 0, 0).call();
        assertNull(items);
        // 40216 is the code every failed network request in this class ends with, whether it is
        // reported by a callback or carried by RequestException.
        assertEquals(40216, code[0]);
        assertEquals(0, hits.get());
    }

    @Test
    public void configFetchTaskReportsTheRequestErrorThroughOnError() throws Exception {
        AdRequestUrls.CONFIG_URL = url("/config");
        final int[] code = new int[1];
        // ConfigFetchTask keeps the same contract with a ConfigCallback: a null result and the
        // error code through onError.
        AdResponse response = new ConfigFetchTask("test-app", new ConfigCallback() {
            @Override
            public void onSuccess(AdResponse response) {
            }

            @Override
            public void onError(int errorCode, String message) {
                code[0] = errorCode;
            }
        }).call();
        assertNull(response);
        assertEquals(40216, code[0]);
        assertEquals(0, hits.get());
    }

    @Test
    public void resourcePreloadTaskServesCachedUrlsAndReportsFailedDownloads() throws Exception {
        // results[0] counts successes and results[1] keeps the last error code, so each assert
        // reads the outcome of the call just made.
        final int[] results = new int[2];
        AdCallback callback = new AdCallback() {
            @Override
            public void onSuccess() {
                results[0]++;
            }

            @Override
            public void onError(AdError error) {
                results[1] = error.getErrorCode();
            }
        };
        String cached = url("/cached.png");
        // With the URL already in FileCache, the task answers from the cache: it returns 0 and
        // calls onSuccess without making a request.
        FileCache.getInstance().putPrimary(cached, new ByteArrayInputStream(new byte[]{1}));
        assertEquals(0, (int) new ResourcePreloadTask("img", cached, callback).call());
        assertEquals(1, results[0]);
        // A null URL fails before any request with its own code, 402122, and the task returns 1.
        assertEquals(1, (int) new ResourcePreloadTask("img", null, callback).call());
        assertEquals(402122, results[1]);
        // An uncached URL goes to the network and fails with the common request code.
        assertEquals(1, (int) new ResourcePreloadTask("img", url("/new.png"), callback).call());
        assertEquals(40216, results[1]);
        assertEquals(0, hits.get());
    }

    @Test
    public void httpRequestTaskGetAndPostEndInTheRequestErrorAfterTheirRetries() {
        assertFalse(ValidUtils.isInvalid(app));
        // doRequestWithRetry still throws RequestException once its attempts are spent, three for
        // this GET from DownloadRequest and two for the POST from EncryptedRequest.
        RequestException get = assertThrows(RequestException.class,
                () -> new HttpRequestTask(new DownloadRequest(url("/file"), null)).doRequestWithRetry(3));
        RequestException post = assertThrows(RequestException.class, () -> new HttpRequestTask(
                new EncryptedRequest(2, url("/post"), null, null, new AdListParser(1, 0))).doRequestWithRetry(2));
        assertEquals(40216, get.getCode());
        assertEquals(40216, post.getCode());
        assertEquals(0, hits.get());
    }

    @Test
    public void httpRequestTaskPostsAnEmptyParameterMapUpToItsHiddenMethod() {
        // getParams returns null, and the request must still get as far as the connection; the
        // only failure expected is the ProtocolException logged there.
        BaseRequest<Object> post = new BaseRequest<Object>(2, url("/post"), null) {
            @Override
            public Object parseResponse(ResponseData response) {
                return null;
            }

            @Override
            public Map<String, String> getParams() {
                return null;
            }
        };
        // Clearing the log first makes sure the ProtocolException found below was logged by this
        // request.
        ShadowLog.clear();
        assertThrows(RequestException.class, () -> new HttpRequestTask(post).doRequest());
        // the empty body is sent as such; the connection then refuses the hidden method name
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.throwable instanceof ProtocolException));
    }

    @Test
    public void reportRequestAnswersFalseWhenTheTrackingGetFails() {
        // send returns false rather than throwing when its tracking GET fails.
        assertFalse(new ReportRequest(true, "", "", "", "").send(url("/track")));
        assertEquals(0, hits.get());
    }

    @Test
    public void encryptedRequestBuildsItsPayloadAndParsesTheAnswerWithItsCharset() throws Exception {
        EncryptedRequest post = new EncryptedRequest(2, url("/post"), null, null, new AdListParser(1, 0));
        // The parameters carry the app id given to AppContextManager in setUp, under a decoded
        // key.
        assertEquals("test-app", post.getParams().get(StringDecoder.decode(new byte[]{}, 67)));
        // For this request the payload is the bare URL, with none of the parameters appended to
        // it.
        assertEquals(url("/post"), post.getPayload());

        EncryptedRequest get = new EncryptedRequest(1, url("/get"), null, null, null);
        // For the other method the payload is the URL, a decoded separator and then the device
        // parameters, which include Build.VERSION.RELEASE.
        String payload = get.getPayload();
        assertTrue(payload.startsWith(url("/get") + StringDecoder.decode(new byte[]{}, 233)));
        assertTrue(payload.contains(Build.VERSION.RELEASE));
        // assertSame shows the payload is built once, and the same String is returned on later
        // calls.
        assertSame(payload, get.getPayload());

        // the charset comes from a header whose name and separators are hidden
        Map<String, String> headers = Collections.singletonMap(Base64CipherKt.decryptBase64(new byte[]{}, 243),
                "json" + Base64CipherKt.decryptBase64(new byte[]{}, 240) + Base64CipherKt.decryptBase64(new byte[]{}, 51)
                        + Base64CipherKt.decryptBase64(new byte[]{}, 115) + "UTF-8");
        // Reusing AdParsersTest.listAnswer gives a body with the keys the list parser reads.
        byte[] body = AdParsersTest.listAnswer(1, new org.json.JSONObject("{\"title\":\"T\"}")).toString().getBytes(StandardCharsets.UTF_8);
        // With a charset in the header, the body is decoded with it and handed to the request's
        // AdListParser, which returns AdItems.
        List<?> items = (List<?>) post.parseResponse(new ResponseData(new ByteArrayInputStream(body), headers));
        assertEquals("T", ((AdItem) items.get(0)).getTitle());
        // The same body with no headers fails with 402121, so a missing charset is an error, not a
        // default.
        RequestException noCharset = assertThrows(RequestException.class, () -> post.parseResponse(
                new ResponseData(new ByteArrayInputStream(body), new HashMap<String, String>())));
        assertEquals(402121, noCharset.getCode());
    }

    @Test
    public void cacheRequestStoresTheBodyInTheFileCache() throws Exception {
        String url = url("/page.html");
        // parseResponse writes the body to FileCache under the URL and reports its byte count, 4
        // for "body".
        CacheRequest.Response2 response = new CacheRequest(url, null).parseResponse(
                new ResponseData(new ByteArrayInputStream("body".getBytes()), new HashMap<String, String>()));
        assertEquals(4, response.contentLength);
        // Reading the file back from getFilePath proves the bytes were stored, not only counted.
        assertEquals("body", new String(Files.readAllBytes(Paths.get(FileCache.getInstance().getFilePath(url)))));
    }

    @Test
    public void deviceParamsFillsTheDeviceAndAppAndAppendsParamsToUrls() {
        Map<String, String> params = new HashMap<>();
        // fillDeviceInfo adds entries to the given map under decoded keys; four are checked
        // against the OS release, the model, the app id and the display width.
        DeviceParams.fillDeviceInfo(params);
        assertEquals(Build.VERSION.RELEASE, params.get(StringDecoder.decode(new byte[]{}, 172)));
        assertEquals(Build.MODEL, params.get(Base64CipherKt.decryptBase64(new byte[]{}, 255)));
        assertEquals("test-app", params.get(StringDecoder.decode(new byte[]{}, 67)));
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels),
                params.get(StringDecoder.decode(new byte[]{}, 99)));

        // replacePlaceholders appends each entry after a decoded separator, with key and value
        // joined by another decoded string; one entry "k" with value "v" gives URL, separator, k,
        // joiner, v.
        String filled = DeviceParams.replacePlaceholders("http://h/p", Collections.singletonMap("k", "v"));
        assertEquals("http://h/p" + StringDecoder.decode(new byte[]{}, 233) + "k"
                + Base64CipherKt.decryptBase64(new byte[]{}, 40) + "v", filled);
    }

    @Test
    public void signingRunsUpToTheHiddenDigestAndTemplatesFillTheirMacros() {
        // sign runs until it creates its digest, whose algorithm is not available here, so it
        // throws NoSuchAlgorithmException.
        assertThrows(NoSuchAlgorithmException.class,
                () -> RequestSigner.sign("GET", "http://h/p?a=1", new HashMap<String, String>()));
        // signUrl returns this URL unchanged instead of failing.
        assertEquals("http://h/p", HttpUtils.signUrl("http://h/p"));

        // Two decoded macros are joined by "|"; fillTemplate puts the long argument 1234 in place
        // of the second and leaves the first as it is when the other arguments are zero, null or
        // empty.
        String template = Base64CipherKt.decryptBase64(new byte[]{}, 48) + "|" + StringDecoder.decryptBase64(new byte[]{}, 103);
        String filled = HttpUtils.fillTemplate(template, 1234L, 0, 0, 0, 0, 0, 0, 0, 0, 0, null, 0, "", "", "", "", "");
        assertEquals(Base64CipherKt.decryptBase64(new byte[]{}, 48) + "|1234", filled);
    }
}
