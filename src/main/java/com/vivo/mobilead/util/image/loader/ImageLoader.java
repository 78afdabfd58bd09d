/*
 * Entry point for image loading. This singleton owns a dedicated handler thread and a static
 * URL-to-task map, and runs each request as a fetch task on the shared executor.
 */
package com.vivo.mobilead.util.image.loader;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.ExecutorUtil;
import com.vivo.mobilead.util.TaskDispatcher;
import com.vivo.mobilead.util.image.loader.callback.ImageCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ImageLoader {
    private static volatile ImageLoader instance;
    /**
     * Static, so every fetch task sees the same in-flight downloads keyed by URL.
     */
    private static ConcurrentHashMap<String, LoadTask> tasks = new ConcurrentHashMap<>();
    private HandlerThread thread;
    private Handler handler;

    private ImageLoader() {
        // The thread starts once, in the singleton's constructor. Its looper backs the handler
        // that serializes task-map updates.
        thread = new HandlerThread(Base64CipherKt.decryptBase64(new byte[]{}, 154));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ConcurrentHashMap getTasks() {
        return tasks;
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static Handler getHandler(ImageLoader loader) {
        return loader.handler;
    }

    /**
     * Loads with no callback, so no one is notified of the result.
     */
    public void load(String url) {
        load(url, null);
    }

    public void load(final String url, final ImageCallback callback) {
        // An empty or null URL fails at once with error code 40219 through the dispatcher, without
        // touching the executor.
        if (TextUtils.isEmpty(url)) {
            TaskDispatcher.getInstance().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (callback != null) {
                        callback.onFail(new VivoAdError(StringDecoder.decode(new byte[]{}, 124), 40219));
                    }
                }
            });
            return;
        }
        ExecutorUtil.execute(new FetchTask(this, url, callback));
    }
}
