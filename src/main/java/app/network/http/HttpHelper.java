/*
 * Thin facade over the HttpClientManager singleton; building a HttpHelper makes sure that
 * singleton exists. get falls back to an empty HttpResult on any exception, post logs and goes
 * through execute2, and Callback2 is the interface the manager's async methods report to.
 */
package app.network.http;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * HTTP辅助类
 */
public class HttpHelper {

    public HttpHelper() {
        RequestConfig config = new RequestConfig();
        initClient();
    }

    public HttpResult get(String url, Map<String, String> params) {
        try {
            // Any exception becomes a default HttpResult: code 500 and empty content.
            return HttpClientManager.getInstance().get2(url, params);
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    public final HttpResult post(String url, RequestBody body) {
        Log.i(o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 3), o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.o0O0OO0_2.o0O0OO0(new byte[]{}, 167) + url + o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 7) + body.toString());
        // Unlike get, exceptions such as an invalid URL pass through to the caller.
        return HttpClientManager.getInstance().execute2(url, body);
    }

    public HttpResult postString(String url, String param) {
        MediaType type = MediaType.parse(o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 74));
        return post(url, RequestBody.create(type, param));
    }

    public HttpResult getSimple(String url) {
        return get(url, null);
    }

    public final void initClient() {
        HttpClientManager.getInstance();
    }

    /**
     * Called once per async request, from a client thread rather than the caller's.
     */
    public interface Callback2 {
        void onResult(HttpResult result);
    }
}
