/*
 * Downloads one URL into the file cache when it is not there yet, then reads the cached content
 * back as a bitmap, bytes or file and returns it in an AdResult. The fetch task that runs it then
 * calls one of the notify methods. Each notify method marks the task done, posts every registered
 * callback through the task dispatcher and clears the list. addCallback and the notify methods
 * share the object lock, so a callback is either added before notification and called, or
 * rejected.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.model.AdResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.request.DownloadRequest;
import com.vivo.mobilead.request.HttpRequestTask;
import com.vivo.mobilead.request.RequestException;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.TaskDispatcher;
import com.vivo.mobilead.util.image.loader.callback.ImageCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class LoadTask implements Callable<AdResult> {
    public Builder builder;
    /**
     * A Vector, together with the synchronized methods, guards against additions from the handler
     * thread during notification.
     */
    public List<ImageCallback> callbacks;
    /**
     * Set by any notify method and never reset, so a task delivers its results once.
     */
    private boolean notified;

    public LoadTask(Builder builder) {
        this.builder = builder;
        callbacks = new Vector<>();
        // A null builder callback is not stored, so a task can start with no callbacks.
        if (Builder.getCallback(builder) != null) {
            callbacks.add(Builder.getCallback(builder));
        }
    }

    @Override
    public AdResult call() {
        String url = Builder.getUrl(builder);
        boolean rawFormat = !TextUtils.isEmpty(url) && url.endsWith(Base64CipherKt.decryptBase64(new byte[]{}, 87));
        boolean hasPrimary = FileCache.getInstance().hasPrimary(url);
        AdResult result = new AdResult();
        if (!hasPrimary) {// 缓存中不存在文件,触发下载
            DownloadRequest request = new DownloadRequest(url, null);
            HttpRequestTask task = new HttpRequestTask(request);
            try {
                // Requests with a retry count of 1. A Result with success false, or a
                // RequestException, returns at once with error code 40214 and no content. Any
                // other returned value falls through to the cache read.
                Object value = task.doRequestWithRetry(1);
                if (value instanceof DownloadRequest.Result && !((DownloadRequest.Result) value).success) {
                    result.error = new VivoAdError(Base64CipherKt.decryptBase64(new byte[]{}, 63), 40214);
                    return result;
                }
            } catch (RequestException e) {
                String msg = StringDecoder.decode(new byte[]{}, 115) + e.getMessage();
                Logger.e(Base64CipherKt.decryptBase64(new byte[]{}, 215), msg);
                result.error = new VivoAdError(Base64CipherKt.decryptBase64(new byte[]{}, 240), 40214);
                return result;
            }
        }

        // Reading mirrors the fetch task's cache lookup: API 28 and up gets a File, and lower
        // levels get bytes.
        if (!rawFormat) {
            result.bitmap = FileCache.getInstance().getBitmap(url);
        } else {
            if (Build.VERSION.SDK_INT >= 28) {
                result.file = FileCache.getInstance().getFile(url);
            } else {
                result.data = FileCache.getInstance().readBytes(url);
            }
        }
        return result;
    }

    public synchronized boolean addCallback(ImageCallback callback) {
        // Returns false once the task has notified, so the caller can start a fresh load.
        // Otherwise Vector add always returns true.
        return !notified && callbacks.add(callback);
    }

    /**
     * Each callback runs later on the dispatcher with the builder's URL. The list is cleared after
     * posting, so later notify calls reach no one.
     */
    public synchronized void notifyBitmap(final Bitmap bitmap) {
        notified = true;
        try {
            for (final ImageCallback callback : callbacks) {
                if (callback != null) {
                    postTask(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onSuccess(Builder.getUrl(builder), bitmap);
                        }
                    });
                }
            }
            callbacks.clear();
        } catch (Exception e) {
            String msg = e.getMessage();
            Logger.e(StringDecoder.decode(new byte[]{}, 121), msg);
        }
    }

    public synchronized void notifyFile(final byte[] data, final File file) {
        notified = true;
        try {
            for (final ImageCallback callback : callbacks) {
                if (callback != null) {
                    postTask(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onSuccess(Builder.getUrl(builder), data, file);
                        }
                    });
                }
            }
            callbacks.clear();
        } catch (Exception e) {
            String msg = e.getMessage();
            Logger.e(StringDecoder.decode(new byte[]{}, 68), msg);
        }
    }

    /**
     * Unlike the success paths, this loop has no catch, so an exception from posting propagates to
     * the caller.
     */
    public synchronized void notifyError(final VivoAdError error) {
        notified = true;
        for (final ImageCallback callback : callbacks) {
            if (callback != null) {
                postTask(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onFail(error);
                    }
                });
            }
        }
        callbacks.clear();
    }

    private void postTask(SafeRunnable task) {
        TaskDispatcher.getInstance().post(task);
    }

    /**
     * Collects the URL and the first callback. build passes the builder to the task, which reads
     * both values through the static getters.
     */
    public static class Builder {
        @NonNull
        private String url;
        private ImageCallback callback;

        public Builder(String url) {
            setUrl(url);
        }

        public static ImageCallback getCallback(Builder builder) {
            return builder.callback;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCallback(ImageCallback callback) {
            this.callback = callback;
            return this;
        }

        public LoadTask build() {
            return new LoadTask(this);
        }
    }
}
