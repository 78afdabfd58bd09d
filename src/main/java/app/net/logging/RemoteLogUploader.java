/*
 * Buffers text messages in a thread-safe list and posts each one over HTTP to an address read from
 * the ad manager's configuration, or to a built-in default when none is set. Callers get the
 * shared instance through getSharedInstance, which calls initClient; only the first call builds
 * the OkHttp client and starts the single sender thread. Messages added with queueMessage are
 * taken from the head of the list by that thread and passed to doPost, so they are sent one at a
 * time in the order they were queued.
 */
package app.net.logging;

import android.text.TextUtils;

import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.ad.log.Logger;
import app.ads.core.sdk.AdManager;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.dispatch.singleton.ClassSingleton;
import app.network.http.HttpHelper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Queues log messages and posts them to a remote address
 */
public class RemoteLogUploader extends ClassSingleton {
    //Store log messages to be uploaded
    public CopyOnWriteArrayList<String> list = new CopyOnWriteArrayList<String>();

    //OkHttpClient instance
    public OkHttpClient client = null;

    //Whether it has been initialized
    public boolean isInit = false;

    //upload address
    public String url = "";

    public RemoteLogUploader() {
        new HttpHelper();
        url = "";
    }

    /**
     * Get RemoteLogUploader singleton
     * @return RemoteLogUploader
     */
    public static RemoteLogUploader getSharedInstance() {
        // The ClassSingleton lookup is cast to this class, and initClient runs on every call but
        // returns at once after the first.
        RemoteLogUploader tt = (RemoteLogUploader) ClassSingleton.getInstance(RemoteLogUploader.class);
        tt.initClient();
        return tt;
    }

    /**
     * Message sending thread implementation
     */
    public void startSenderThread() {
        // The loop has no exit, so the thread runs as long as the process does, checking the list
        // every 10 ms; an interrupt is only printed and polling continues.
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Removing index 0 keeps first-in, first-out order, and a removed message is
                    // not put back whatever doPost does with it.
                    if (list.size() > 0) {
                        String msg = list.remove(0);
                        doPost(msg);
                    }
                }
            }
        }.start();
    }

    /**
     * Only put messages in
     * @param text message to upload
     */
    public void queueMessage(String text) {
        list.add(text);
    }

    /**
     * Creates the HTTP client once and starts the sender thread
     */
    public final void initClient() {
        if (isInit) {
            return;
        }
        // The flag is set before the client is built, so any later call returns early and no
        // second sender thread is started.
        isInit = true;

        client = new OkHttpClient();
        // The 10-second timeout applies to connect, read and write separately, and NO_PROXY sends
        // requests directly, bypassing any system proxy.
        client = client.newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .build();
        startSenderThread();
    }

    /**
     * Determine the upload address
     * @return upload address
     */
    public final String realUrl() {
        // The config is consulted only while url is empty, and an address found there is cached in
        // the field for later calls.
        if (TextUtils.isEmpty(url)) {
            if (AdManager.getInstance().getConfig() != null) {
                // One config value must be non-empty before url is read from the config; with no
                // config or an empty value, url stays empty.
                if (!TextUtils.isEmpty(AdManager.getInstance().getConfig().valueOr(Base64CipherKt.decryptBase64(new byte[]{}, 208), ""))) {
                    url = AdManager.getInstance().getConfig().valueOr(StringDecoder.decode(new byte[]{}, 217), "");
                }
            }
        }
        // The default address is returned but not stored, so the config is checked again on the
        // next call.
        if (TextUtils.isEmpty(url)) {
            return StringDecoder.decode(new byte[]{}, 84);
        } else {
            return url;
        }
    }

    /**
     * Posts the message, trying up to three times until the server answers 200
     * @param json message body
     */
    public final void doPost(String json) {
        try {
            MediaType mediaType = MediaType.parse(StringDecoder.decode(new byte[]{}, 182));
            // One body is built and reused for every attempt; getBytes encodes the text with the
            // platform default charset.
            RequestBody body = RequestBody.create(mediaType, json.getBytes());
            // realUrl is called again on each attempt. Example: a server answering 500 three times
            // uses all three attempts, while a 200 on the second attempt stops after two.
            int retryMax = 3;
            while (retryMax > 0) {
                Request request = new Request.Builder()
                        .url(realUrl())
                        .post(body)
                        .build();
                Response response = client.newCall(request).execute();
                int code = response.code();
                String msg = response.message();
                // The response body is read in full so it can be added to the debug log.
                String string = response.body().string();

                Logger.logDebug(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 209) + string);
                if (code == 200) {
                    break;
                }
                retryMax--;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
