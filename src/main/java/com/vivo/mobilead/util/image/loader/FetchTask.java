/*
 * Serves one image request. It looks in the file cache first and posts a hit straight to the
 * callback. On a miss it either joins an in-flight download for the same URL or starts a new one
 * and waits for it. Downloads are tracked in the loader's shared URL-to-task map. Joining a
 * running task and removing an entry from the map both run on the loader's handler thread, so they
 * do not interleave.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.model.AdResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.ExecutorUtil;
import com.vivo.mobilead.util.TaskDispatcher;
import com.vivo.mobilead.util.image.loader.callback.ImageCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class FetchTask extends SafeRunnable {
    public final ImageLoader loader;
    public final String url;
    public final ImageCallback callback;

    public FetchTask(ImageLoader loader, String url, ImageCallback callback) {
        this.loader = loader;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        // The URL suffix chooses raw content over a decoded bitmap. Raw content is read as a File
        // on API 28 and up, and as bytes below that.
        boolean rawFormat = url.endsWith(StringDecoder.decode(new byte[]{}, 116));
        Bitmap bitmap = null;
        byte[] data = null;
        File file = null;
        if (!rawFormat) {
            bitmap = FileCache.getInstance().getBitmap(url);
        } else {
            if (Build.VERSION.SDK_INT >= 28) {
                file = FileCache.getInstance().getFile(url);
            } else {
                data = FileCache.getInstance().readBytes(url);
            }
        }
        // 缓存中不存在， 下载任务
        if (bitmap == null && data == null && file == null) {
            // task exists waiting result
            final LoadTask waitTask = (LoadTask) ImageLoader.getTasks().get(url);
            // A null callback skips joining and starts a separate task, which replaces the map
            // entry.
            if (waitTask != null && callback != null) {
                ImageLoader.getHandler(loader).post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // addCallback fails once the running task has notified. Loading again then
                        // runs a new fetch, which can hit the cache that the finished download
                        // filled.
                        if (!waitTask.addCallback(callback)) {
                            loader.load(url, callback);
                        }
                    }
                });
            } else {
                LoadTask task = new LoadTask.Builder(url)
                        .setCallback(callback)
                        .build();
                ImageLoader.getTasks().put(url, task);
                Future<AdResult> future = ExecutorUtil.submit(task);
                try {
                    // Blocks this worker thread for up to 10 seconds. A timeout, an interruption
                    // or a task exception lands in the catch and is reported as error code 402110.
                    AdResult value = future.get(10000, TimeUnit.MILLISECONDS);
                    if (value.error != null) {
                        task.notifyError(value.error);
                    } else {
                        // The suffix decides whether the bitmap or the data and file pair is
                        // delivered.
                        if (!url.endsWith(StringDecoder.decode(new byte[]{}, 63))) {
                            task.notifyBitmap(value.bitmap);
                        } else {
                            task.notifyFile(value.data, value.file);
                        }
                    }
                } catch (Exception e) {
                    if (task != null) {
                        task.notifyError(new VivoAdError(Base64CipherKt.decryptBase64(new byte[]{}, 217), 402110));
                    }
                } finally {
                    // Removal is posted rather than done here, so it is ordered with pending
                    // addCallback attempts on the same handler thread.
                    ImageLoader.getHandler(loader).post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            ImageLoader.getTasks().remove(url);
                        }
                    });
                }
            }
        } else {// 缓存中存在, 直接回调
            final byte[] finalData = data;
            final File finalFile = file;
            final Bitmap finalBitmap = bitmap;
            // Callbacks run through the task dispatcher, with bytes checked before the file and
            // the file before the bitmap.
            TaskDispatcher.getInstance().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (callback != null) {
                        if (finalData != null) {// byte[]
                            callback.onSuccess(url, finalData, null);
                        } else if (finalFile != null) {// File
                            callback.onSuccess(url, null, finalFile);
                        } else if (finalBitmap != null) {// Bitmap
                            callback.onSuccess(url, finalBitmap);
                        }
                    }
                }
            });
        }
    }
}
