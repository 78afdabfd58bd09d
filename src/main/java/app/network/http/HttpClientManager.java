/*
 * Wraps one shared OkHttpClient behind a lazily created singleton. The client is built with the
 * timeouts of a fresh RequestConfig and with no proxy. The synchronous methods (execute2, post3,
 * get2) run the call on the caller's thread and copy the status code, message and body into a new
 * HttpResult; on an exception they only log it and return that result as it stands. The
 * asynchronous methods enqueue the call and report to an HttpHelper.Callback2 from a client
 * thread, with errorCode as the code on failure. The remaining helpers only choose a media type or
 * null params and delegate, and buildUrl adds query parameters for both GET paths.
 */
package app.network.http;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.ad.log.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP客户端管理器
 */
public class HttpClientManager {
  public static String TAG;
  public static HttpClientManager instance;
  public RequestConfig config;
  public OkHttpClient client;
  /**
   * Set to -1 in the static block; the async methods report it as the code on an IOException, so
   * it cannot be mistaken for an HTTP status or for HttpResult's default of 500.
   */
  public static int errorCode;
  /**
   * Guards only the first creation of instance in getInstance.
   */
  public static ReentrantLock lock = new ReentrantLock();

  static {
    TAG = "HttpClientManager";
    errorCode = -1;
  }

  public HttpClientManager() {
    try {
      this.config = new RequestConfig();
      OkHttpClient.Builder builder = new OkHttpClient.Builder();

      // RequestConfig's timeouts are read as seconds, 60 each by default, and Proxy.NO_PROXY makes
      // connections go direct whatever the system proxy settings are.
      this.client = builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS).readTimeout(config.readTimeout, TimeUnit.SECONDS).writeTimeout(config.writeTimeout, TimeUnit.SECONDS).proxy(Proxy.NO_PROXY).build();
    } catch (Exception e) {
    }
  }

  public static String getTag() {
    return TAG;
  }

  /**
   * Returns an existing instance without locking; the null check is repeated under the lock, so
   * threads that race on the first call get the same object.
   */
  public static HttpClientManager getInstance() {
    if (instance != null) {
      return instance;
    }
    lock.lock();
    if (instance == null) {
      instance = new HttpClientManager();
    }
    lock.unlock();
    return instance;
  }

  /**
   * Goes through execute2, so the response body ends up decoded as text in content; postBytesRaw
   * instead fills rawBody.
   */
  public HttpResult postBytes(String url, byte[] body) {
    return execute2(url, RequestBody.create(MediaType.parse(o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 167)), body));
  }

  public HttpResult postText(String url, String body) {
    return execute2(url, RequestBody.create(MediaType.parse(o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 107)), body));
  }

  /**
   * Same flow as execute2, but it keeps the response body as bytes in rawBody and leaves content
   * empty. Fields set before an exception stay set, and any not yet reached keep their defaults.
   */
  public HttpResult post3(String url, RequestBody data) {
    Logger.logInfo(TAG, o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 119) + url + o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.o0O0OO0_2.o0O0OO0(new byte[]{}, 122) + data.toString());

    Request request = new Request.Builder().url(url).post(data).build();
    HttpResult result = new HttpResult();
    try {
      Response response = client.newCall(request).execute();
      result.setCode(response.code());
      result.setMessage(response.message());
      // bytes() reads the whole body into memory and closes it.
      result.setRawBody(response.body().bytes());
    } catch (Exception e) {
      Logger.logDebug(TAG, e.getMessage());
    }
    return result;
  }

  /**
   * params may be null, in which case buildUrl returns url unchanged.
   */
  public HttpResult get2(String url, final Map<String, String> params) {
    Request request = new Request.Builder().url(buildUrl(url, params)).get().build();
    HttpResult result = new HttpResult();
    try {
      Response response = client.newCall(request).execute();

      result.setCode(response.code());
      result.setMessage(response.message());
      // string() decodes the body with the charset from its Content-Type (UTF-8 if none) and
      // closes it.
      result.setContent(response.body().string());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return result;
  }

  /**
   * Returns at once; the outcome arrives later through callback, and tag is stored on the Request.
   */
  public void getAsync(final String url, final Map<String, String> params, final HttpHelper.Callback2 callback, String tag) {
    try {
      Request request = new Request.Builder().url(buildUrl(url, params)).tag(tag).get().build();
      // One result object serves the callback, because OkHttp calls only one of onFailure or
      // onResponse for each call.
      final HttpResult result = new HttpResult();
      client.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          Logger.logInfo(getTag(), o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.o0O0OO0_2.o0O0OO0(new byte[]{}, 205) + e.toString());
          // With a null callback the outcome is only logged.
          if (callback != null) {
            result.setCode(errorCode);
            result.setMessage(e.getMessage());
            callback.onResult(result);
          }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          Logger.logInfo(getTag(), o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.o0O0OO0_2.o0O0OO0(new byte[]{}, 139) + response.toString());
          if (callback != null) {
            result.setCode(response.code());
            result.setMessage(response.message());
            // If reading the body throws, the exception leaves onResponse and callback.onResult is
            // not reached.
            result.setContent(response.body().string());
            callback.onResult(result);
          }
        }
      });
    } catch (Exception e) {
      // Catches errors raised while building or enqueuing, such as the IllegalArgumentException
      // from an invalid URL; the callback is not called then.
      e.printStackTrace();
    }
  }

  /**
   * Goes through post3, so callers read the reply from getRawBody.
   */
  public HttpResult postBytesRaw(String url, byte[] body) {
    MediaType xdm = MediaType.parse(o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 254));
    return post3(url, RequestBody.create(xdm, body));
  }

  public HttpResult getUrl(String url) {
    return get2(url, null);
  }

  /**
   * Follows the same callback pattern as getAsync, but posts body; errors raised before the call
   * is enqueued are swallowed silently.
   */
  public final void postAsync(String url, RequestBody body, final HttpHelper.Callback2 callback, String tag) {
    Logger.logInfo(TAG, o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 58) + url + o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.o0O0OO0_2.o0O0OO0(new byte[]{}, 6) + body.toString());

    try {
      Request request = new Request.Builder().url(url).post(body).tag(tag).build();
      final HttpResult result = new HttpResult();
      client.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          Logger.logInfo(getTag(), o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.o0O0OO0_2.o0O0OO0(new byte[]{}, 54) + e.toString());
          if (callback != null) {
            result.setCode(errorCode);
            result.setMessage(e.getMessage());
            callback.onResult(result);
          }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          Logger.logInfo(getTag(), o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.o0O0OO0_2.o0O0OO0(new byte[]{}, 95) + response.toString());
          if (callback != null) {
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setContent(response.body().string());
            callback.onResult(result);
          }
        }
      });
    } catch (Exception e) {
    }
  }

  /**
   * Wraps body with its media type and hands it to postAsync.
   */
  public void postTextAsync(String url, String body, HttpHelper.Callback2 callback, String tag) {
    MediaType type = MediaType.parse(o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.o0O0OO0_2.o0O0OO0(new byte[]{}, 190));
    RequestBody reqBody = RequestBody.create(type, body);
    postAsync(url, reqBody, callback, tag);
  }

  /**
   * Shared synchronous POST path for postBytes, postText and HttpHelper.post. The request is built
   * outside the try, so an invalid URL throws to the caller.
   */
  public HttpResult execute2(String url, RequestBody data) {
    Logger.logInfo(TAG, o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.o0O0OO0_2.o0O0OO0(new byte[]{}, 190) + url + o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.o0O0OO0_2.o0O0OO0(new byte[]{}, 18) + data.toString());

    Request request = new Request.Builder().url(url).post(data).build();
    HttpResult result = new HttpResult();
    try {
      Response response = client.newCall(request).execute();
      result.setCode(response.code());
      result.setMessage(response.message());
      result.setContent(response.body().string());
    } catch (Exception ex) {
      // Only the message is logged, so callers must check the code: 500 with empty content means
      // no response was read.
      Logger.logDebug(TAG, ex.getMessage());
    }
    return result;
  }

  /**
   * Appends the entries in the map's iteration order, with keys and values added exactly as given.
   */
  public final String buildUrl(String url, Map<String, String> params) {
    if (params == null) {
      return url;
    }
    StringBuilder builder = new StringBuilder(url);
    // Stays 1 until the first entry has been written with the leading separator.
    int flag = 1;
    for (Map.Entry<String, String> param : params.entrySet()) {
      // The test looks at the original url, not builder. With params a=1,b=2 and url lacking the
      // checked string, the output is url + S245 + a + S10 + 1 + S17 + b + S145 + 2, where Sn is
      // the string the call with n returns. If url already has the checked string, every entry
      // takes the S17 form.
      if (flag != 0 && !url.contains(o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 16))) {
        builder.append(o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 245));
        builder.append(param.getKey()).append(o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 10)).append(param.getValue());
        flag = 0;
        continue;
      }
      builder.append(o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.o0O0OO0_2.o0O0OO0(new byte[]{}, 17)).append(param.getKey()).append(o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 145)).append(param.getValue());
    }
    return builder.toString();
  }

}
