package analytics.report;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import app.ad.log.Logger;
import app.crypto.text.StringDecoder;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
    public static HttpClient instance;
    public OkHttpClient client;

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public HttpClient() {
        try {
            // Requests bypass any system proxy.
            client = new OkHttpClient().newBuilder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Response post(String url, byte[] body) {
        Response response = null;
        try {
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse(StringDecoder.decodeString(new byte[]{}, 104)),
                    body);

            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            Call call = client.newCall(request);
            response = call.execute();
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.logMessage(StringDecoder.decodeString(new byte[]{}, 62),
                    StringDecoder.decodeString(new byte[]{}, 199) + t);
        }
        return response;
    }
}
