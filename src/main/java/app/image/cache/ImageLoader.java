/*
 * Downloads images with OkHttp, shrinks them when they are large, saves them as files in an
 * app-private directory and hands every waiting caller its own bitmap copy through Listener. load2
 * is the entry point. A url whose mapped file still decodes is served from disk by a LoadTask. A
 * url that is already downloading adds its listener to the pending set. Any other url registers a
 * new listener set and enqueues a request. The response callback either saves the raw bytes or
 * decodes with a sample size and recompresses, then ends in notifyBitmap or notifyError, which run
 * on the main handler, call every pending listener and drop the key.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import app.ad.log.Logger;
import app.ad.log.MainHandler;
import app.ad.log.Md5Util;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.dispatch.singleton.ClassSingleton;
import app.task.executor.TaskExecutor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader extends ClassSingleton {

    /**
     * Goes through ClassSingleton.getInstance with this class as the key and casts the result.
     */
    public static ImageLoader sharedInstance() {
        return ((ImageLoader) getInstance(ImageLoader.class));
    }

    @Deprecated
    public ImageLoader() {
        new LruCache<>(500);
    }

    /**
     * One client is used for every request this loader enqueues.
     */
    public OkHttpClient client = new OkHttpClient();

    /**
     * Maps a url to the absolute path of its saved file; LruCache counts each entry as 1 by
     * default, so it keeps at most 500 mappings.
     */
    public LruCache<String, String> cache = new LruCache<>(500);
    
    /**
     * Per url, the listeners waiting on an in-flight download; a key is present from just before
     * the request is enqueued until notifyBitmap or notifyError removes it on the main thread, and
     * its presence is what makes later calls join instead of fetching again.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<Listener>> pendingListeners = new ConcurrentHashMap<String, CopyOnWriteArraySet<Listener>>();


    /**
     * Serves an already-saved image: a mapped key is handed to TaskExecutor as a LoadTask that
     * reports through the listener, while a key with no mapping gets onError at once on the
     * caller's thread.
     */
    public final void loadFile(String filepath, Listener listener) {
        String key = filepath;
        if (cache != null && cache.get(key) != null) {
            TaskExecutor.getInstance().submit(new LoadTask(this, key, listener));
        } else {
            listener.onError(key, StringDecoder.decode(new byte[]{}, 29));
        }
    }
    
    /**
     * Picks the unit by magnitude, divides by 1024, 1024² or 1024³ and appends a decoded suffix;
     * for example 1536 falls in the second range and is formatted from 1536 / 1024 = 1.5.
     */
    public static String formatSize(long size) {
    DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 155));
    String fileSizeString = "";
    String wrongSize = StringDecoder.decode(new byte[]{}, 153);

    // Zero returns a fixed decoded text instead of a number; negative sizes fall into the first
    // range.
    if (size == 0) {
        return wrongSize;
    }
    if (size < 1024) {
        fileSizeString = df.format((double) size) + StringDecoder.decode(new byte[]{}, 28);
    } else if (size < 1048576) {
        fileSizeString = df.format((double) size / 1024) + Base64CipherKt.decryptBase64(new byte[]{}, 159);
    } else if (size < 1073741824) {
        fileSizeString = df.format((double) size / 1048576) + StringDecoder.decode(new byte[]{}, 150);
    } else {
        fileSizeString = df.format((double) size / 1073741824) + StringDecoder.decode(new byte[]{}, 74);
    }
    return fileSizeString;
}
    
    /**
     * Deletes leftover files only while cache has no entries, which is before the first successful
     * save of this instance, because no mapping can lead to those files.
     */
    public final void createDiskCacheDir(File dir) {
    if (!dir.exists()) {  
        dir.mkdirs();  
    } else if (cache.size() == 0) {
        // 删除所有文件
        final File[] files = dir.listFiles(); 
        if (files != null && files.length > 0) {
            for (File file : files) {
                file.delete();  
            }
        }
    }
}

/**
 * Drops only the pending-listener entry; the saved file and its cache mapping stay.
 */
public final void remove(String key) {
    pendingListeners.remove(key);
}

/**
 * Names the file by the MD5 of target, so saving the same target again overwrites one file; cache
 * gets the mapping only after write, flush and close succeed, and an IOException is logged and
 * leaves cache as it was.
 */
public final void saveImageToLocalPath(Context context, String target, byte[] data) {
    File dir = context.getDir(Base64CipherKt.decryptBase64(new byte[]{}, 234), Context.MODE_PRIVATE);
    createDiskCacheDir(dir);
    File file;
    try {
        String fileName = Md5Util.md5(target);
        file = new File(dir.getAbsolutePath(), fileName);
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 81) + file.getAbsolutePath());
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(data);
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 82), Base64CipherKt.decryptBase64(new byte[]{}, 2) + formatSize(file.length()));
        fos.flush();
        fos.close();
        cache.put(target, file.getAbsolutePath());
    } catch (IOException e) {
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 84) + e.getMessage());
    }
}

    /**
     * Requests for the same url are merged: only the first caller enqueues a download, and every
     * listener collected in pendingListeners until the result arrives is notified together.
     */
    public void load2(final Context context, final String url, final Listener listener) {
        String path = url;
        // isCached decodes the whole file, so a mapping whose file is missing or unreadable leads
        // to a fresh download.
        if (isCached(path)) {
        
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 43) + path);
            loadFile(path, listener);
        }  else if (pendingListeners.containsKey(path)) {
        
            Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 235), 
                StringDecoder.decode(new byte[]{}, 169) + path);
            // Joins the download already in flight for this url instead of starting another.
            CopyOnWriteArraySet<Listener> pendingSet = pendingListeners.get(path);
            if (pendingSet == null) {
                pendingSet = new CopyOnWriteArraySet<>();
            }
            pendingSet.add(listener);
        }  else {
            try {
                String newUrl = path;
                // Only the text after the last occurrence of the decoded marker is URL-encoded,
                // and only when needsEncoding finds a match in it; when the marker is absent
                // lastIndexOf gives -1, cindex is 0 and the url is used unchanged.
                int cindex = newUrl.lastIndexOf(Base64CipherKt.decryptBase64(new byte[]{}, 129)) + 1;
                if (cindex > 0) {
                    String fileName = newUrl.substring(cindex);
                    if (needsEncoding(fileName)) {
                        fileName = URLEncoder.encode(fileName, Base64CipherKt.decryptBase64(new byte[]{}, 224));
                    }
                    newUrl = newUrl.substring(0, cindex);
                    newUrl += fileName;
                }
                Request request = new Request.Builder().get().url(newUrl).build();

                Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 171), 
                    Base64CipherKt.decryptBase64(new byte[]{}, 232) + path);
                Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 13),
                        StringDecoder.decode(new byte[]{}, 126) + newUrl);
                CopyOnWriteArraySet<Listener> copyOnWriteArraySet = new CopyOnWriteArraySet<Listener>();
                copyOnWriteArraySet.add(listener);
                // Registered before enqueue so that a second load2 arriving while this request
                // runs joins this set; the key is the original url, not newUrl.
                pendingListeners.put(path, copyOnWriteArraySet);
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp calls onFailure on its own thread; notifyError moves the delivery
                        // to the main handler.
                        notifyError(url, 
                                Base64CipherKt.decryptBase64(new byte[]{}, 215) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            byte[] data = response.body().bytes();
    
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Bounds-only decode fills outWidth and outHeight without allocating
                            // pixels, which computePowerOfTwoSampleSize needs.
                            options.inJustDecodeBounds = true;
                            ByteArrayInputStream decodeInputStream0 = new ByteArrayInputStream(data);
                            BitmapFactory.decodeStream(decodeInputStream0, null, options);
                            decodeInputStream0.close();
    
                            // Integer steps of 80 KiB minus one: 400 KiB gives 409600 / 80 / 1024
                            // - 1 = 4, and anything under 81920 bytes gives -1.
                            int level = (data.length / 80 / 1024) - 1;
                            // Targets at most 256 * 1024 pixels: a 2048x2048 image gives
                            // ceil(sqrt(4194304 / 262144)) = 4, while a 512x512 image gives 1.
                            int sample = computePowerOfTwoSampleSize(options, -1, 256 * 1024);
                            options.inSampleSize = sample;
    
                            if (sample > 1) {
                                // Re-estimates against the reduced pixel count; 400 KiB with
                                // sample 2 gives 409600 / 4 / 80 / 1024 - 1 = 0.
                                level = data.length / (sample * sample) / 80 / 1024 - 1;
                            }
    
                            Logger.logInfo(StringDecoder.decode(new byte[]{}, 21), 
                                    StringDecoder.decode(new byte[]{}, 127) + formatSize(data.length));
                            if (level > 1) {
                                Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 221), 
                                        Base64CipherKt.decryptBase64(new byte[]{}, 166) + options.inSampleSize);
                            }
    
                            options.inJustDecodeBounds = false;
                            // Small case: no subsampling needed and fewer than 80 KiB of bytes, so
                            // the bytes are saved as downloaded; every other case is decoded with
                            // the sample size and recompressed.
                            if (sample < 2 && level < 0) {
                                Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 219), 
                                        StringDecoder.decode(new byte[]{}, 224));
                                // Stores the bytes under url, so the following cache.get(url)
                                // calls return the new file path.
                                saveImageToLocalPath(context, url, data);
                                Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 147), 
                                        Base64CipherKt.decryptBase64(new byte[]{}, 37) + cache.get(url));
                                File bitmap = new File(cache.get(url));
                                Logger.logInfo(StringDecoder.decode(new byte[]{}, 91),
                                        bitmap.exists() + Base64CipherKt.decryptBase64(new byte[]{}, 91) + cache.get(url)
                                        + Base64CipherKt.decryptBase64(new byte[]{}, 20)
                                        + bitmap.getTotalSpace());
                                if (BitmapFactory.decodeFile(cache.get(url)) == null) {
                                    Logger.logInfo(StringDecoder.decode(new byte[]{}, 1), 
                                            StringDecoder.decode(new byte[]{}, 205));
                                    decodeBitmap(data);
                                }
                                // Decodes the bytes at full size; a result is delivered and ends
                                // the callback.
                                ByteArrayInputStream decodeInputStream1 = new ByteArrayInputStream(data);
                                Bitmap bitmap2 = BitmapFactory.decodeStream(decodeInputStream1);
                                decodeInputStream1.close();
                                if (bitmap2 != null) {
                                    notifyBitmap(url, bitmap2);
                                    return;
                                }
                                // Glide fallback loads the url itself; future.get() blocks this
                                // OkHttp callback thread until Glide finishes or fails, and a
                                // failure only leaves bitmap3 null.
                                Future<Bitmap> future = Glide.with(context).asBitmap().load(url).submit();
                                Bitmap bitmap3 = null;
                                try {
                                    bitmap3 = future.get();
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                                if (bitmap3 != null) {
                                    notifyBitmap(url, bitmap3);
                                    return;
                                }
                            }  else {
                                ByteArrayInputStream decodeInputStream1 = new ByteArrayInputStream(data);
                                // With inSampleSize set, a 2048x2048 image at sample 4 decodes to
                                // 512x512.
                                Bitmap bitmap = BitmapFactory.decodeStream(decodeInputStream1, null, options);
                                decodeInputStream1.close();
                                if (bitmap != null) {
                                    Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 169),
                                            Base64CipherKt.decryptBase64(new byte[]{}, 79));
                                    // Saves a recompressed copy under url; the listeners receive
                                    // copies of the decoded bitmap.
                                    compressBitmap(context, 90, url, bitmap);
                                    if (bitmap != null) {
                                        notifyBitmap(url, bitmap);
                                        return;
                                    }
                                }
                            }
                            // Reached when no decode path produced a bitmap.
                            notifyError(path, Base64CipherKt.decryptBase64(new byte[]{}, 135));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Any throwable in the callback, from reading the body, decoding or
                            // saving, becomes an error for every pending listener.
                            notifyError(path, Base64CipherKt.decryptBase64(new byte[]{}, 14) + e.getMessage());
                        }
                    }
                });
            } catch (Throwable e) {
                // Covers failures while building or enqueuing the request.
                notifyError(path, StringDecoder.decode(new byte[]{}, 108) + e.getMessage());
            }
        }
    }

    /**
     * True only if a path is mapped and that file decodes fully, which costs a whole decode per
     * check.
     */
    public final boolean isCached(String key) {
        return cache.get(key) != null && BitmapFactory.decodeFile(cache.get(key)) != null;
    }

    /**
     * notifyBitmap and notifyError call these on the main handler, whereas a loadFile miss and
     * LoadTask errors call onError directly on their own threads.
     */
    public interface Listener {
        void onSuccess(final String key, final Bitmap bitmap);
        void onError(final String key, final String message);
    }

    /**
     * Decodes at full size; the SoftReference is read right after creation, so the caller gets the
     * decoded bitmap, or null when the bytes don't decode.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        int inSampleSize = 1;
        /*
        ** 配置参数
        **/
        BitmapFactory.Options options = new BitmapFactory.Options();  
        options.inSampleSize = inSampleSize;
        // 图像流  
        InputStream is = new ByteArrayInputStream(data);
        SoftReference softRef = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is, null, options));
        Bitmap bitmap = (Bitmap)softRef.get();
        try {
            // 关闭临时流，释放内存
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * lowerBound is the smallest ratio that brings width times height down to maxNumOfPixels;
     * upperBound is the largest ratio that keeps both sides at least minSideLength, or 128 when
     * minSideLength is -1.
     */
    public static int computeSampleRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;  
        double h = options.outHeight;  
        
        int lowerBound = maxNumOfPixels == -1 ? 
            1 : (int) Math.ceil(Math.sqrt( w * h / maxNumOfPixels));
        int upperBound = minSideLength == -1 ? 
            128 : (int) Math.min(Math.floor( w / minSideLength), Math.floor(h / minSideLength));
        
        // When the two limits don't overlap, the pixel limit wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
    
    /**
     * Up to 8 the ratio rounds up to a power of two (3 becomes 4, 5 becomes 8); above 8 it rounds
     * up to a multiple of 8 (9 becomes 16, 17 becomes 24).
     */
    public static int computePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleRatio(options, minSideLength, maxNumOfPixels);
        
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        
        return roundedSize;
    }


    public void loadWithPriority(Context context, String url, int priority, Listener listener) {
        load2(context, url, listener);
    }
    
/**
 * Passes 2 as the priority.
 */
public void loadWithDefaultPriority(Context context, String url, Listener listener) {
    loadWithPriority(context, url, 2, listener);
}
    /**
     * Uses find, so a match anywhere in value counts; the pattern is compiled again on every call.
     */
    public boolean needsEncoding(String value) {
        String pattern = StringDecoder.decode(new byte[]{}, 246);
        java.util.regex.Pattern pt = Pattern.compile(pattern);
        java.util.regex.Matcher match = pt.matcher(value);
        return match.find();
    }
    
    /**
     * Posts only if the key is pending when called; the error then reaches every listener in the
     * set.
     */
    public final void notifyError(final String key, final String message) {
        // 通知异常
        if (pendingListeners.containsKey(key)) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Read inside the runnable, so listeners added between post and run are
                    // included; clearing and removing the key lets the next load2 for this url
                    // start a new request.
                    CopyOnWriteArraySet<Listener> set = pendingListeners.get(key);
                    if (set != null && set.size() > 0) {
                        for (Listener listener : set) {
                            listener.onError(key, message);
                        }
                        set.clear();
                    }
                    remove(key);
                }
            });
        }
    }
    
    /**
     * Each listener gets its own mutable RGB_565 copy, and the shared bitmap is recycled once all
     * copies exist, so no listener ever holds the original.
     */
    public final void notifyBitmap(final String key, final Bitmap bitmap) {
        // 通知图像结果
        if (pendingListeners.containsKey(key)) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<Listener> set = pendingListeners.get(key);
                    if (set != null && set.size() > 0) {
                        for (Listener listener : set) {
                            try {
                                // RGB_565 has no alpha channel, so transparency is lost in the
                                // copies; a null copy or an exception turns into onError for that
                                // listener only.
                                Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (copy != null) {
                                    listener.onSuccess(key, copy);
                                } else {
                                    listener.onError(key, StringDecoder.decode(new byte[]{}, 138));
                                }
                            } catch (Exception e) {
                                listener.onError(key, Base64CipherKt.decryptBase64(new byte[]{}, 47));
                            }
                         }
                        set.clear();
                        // Recycling happens only when the set had listeners.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    remove(key);
                }
            });
        }
    }
    
    /**
     * Opaque bitmaps go to JPEG, lowering quality until they fit 80 KiB; bitmaps with alpha go to
     * PNG and, when too large, are shrunk by subsampling. The result is saved under key.
     */
    public final Bitmap compressBitmap(Context context, int quality, String key, Bitmap bitmap) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            if (!bitmap.hasAlpha()) {
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 206), 
                        StringDecoder.decode(new byte[]{}, 55));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // The quality == 90 clause forces the first pass when starting at 90; later passes
                // run while the output exceeds 80 KiB and quality is above 5, so 90, 85, 80 and so
                // on down to 10.
                while (os.toByteArray().length > 80 * 1024 && quality > 5 || quality == 90) {
                    os.reset();
                    bitmap.compress(format, quality, os);
                    quality = quality - 5;
                }
            } else {
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 142), 
                    StringDecoder.decode(new byte[]{}, 212));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                // PNG is lossless, so Android ignores the quality value here.
                bitmap.compress(format, quality, os);
                if (os.toByteArray().length > 80 * 1024) {
                    Logger.logInfo(StringDecoder.decode(new byte[]{}, 80),
                            Base64CipherKt.decryptBase64(new byte[]{}, 128) + formatSize(os.toByteArray().length));
                    // 替换图像
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // 获取图像尺寸
                    ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
                    BitmapFactory.decodeStream(is, null, options);
                    // Targets 64 * 1024 pixels: a 1000x800 image gives ceil(sqrt(800000 / 65536))
                    // = 4, so it decodes at 250x200.
                    int sample = computePowerOfTwoSampleSize(options, -1, 64 * 1024);
                    options.inSampleSize = sample;
                    options.inJustDecodeBounds = false;
                    // RGB_565 halves memory per pixel but drops the alpha channel that led to this
                    // branch.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    is = new ByteArrayInputStream(os.toByteArray());
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                    // 校正图像
                    os.reset();
                    bitmap.compress(format, quality, os);
                }
            }

            // Whatever was last compressed into os is saved, including the recompressed smaller
            // PNG.
            saveImageToLocalPath(context, key, os.toByteArray());

            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
