/*
 * Keeps a process-wide disk cache built from three DiskLruCache instances plus a directory of
 * plain files tracked by an in-memory path index. Callers pass raw keys, and each public method
 * turns them into digest names with hashKey before touching storage. So entries and files are
 * named by the digest, not by the caller's key. init must run first: until then the cache fields
 * and the index are null, and the guarded methods log and return false, null, -1 or an empty
 * string. The primary cache also backs the bitmap helpers, which read value 0 of a snapshot and
 * close the stream and snapshot in finally blocks.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.ExecutorUtil;
import com.vivo.mobilead.util.FetchTask;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import app.crypto.text.StringDecoder;
import app.crypto.text.TextDecoder;

public class FileCache {
    /**
     * Log tag for this class; getTag exposes it to the anonymous path-index subclass so its
     * eviction log uses the same tag.
     */
    private static final String TAG = StringDecoder.decode(new byte[]{}, 87);
    /**
     * The three disk caches stay null until openCache succeeds for levels 3, 2 and 1, which is why
     * readers check for null before use.
     */
    private DiskLruCache tertiaryCache;
    private DiskLruCache secondaryCache;
    private DiskLruCache primaryCache;
    /**
     * Directory of the level-4 plain-file store; saveStream and getFilePath build file paths under
     * it as cacheDir + separator + hashed key.
     */
    private File cacheDir;
    /**
     * Maps a hashed key to the absolute path of its file in cacheDir; it holds at most 50 entries,
     * and evicting one deletes the file.
     */
    private LruCache<String, String> pathIndex;

    private FileCache() {

    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Lazy singleton: the holder class, and so the instance, is created on the first call, but the
     * caches inside stay empty until init(Context) is called.
     */
    public static FileCache getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        public static FileCache getInstance() {
            return instance;
        }

        private static final FileCache instance = new FileCache();
    }

    /**
     * Turns each byte into two lowercase hex digits, e.g. 0x0A gives "a", padded to "0a", and -1
     * masked with 0xFF gives 255, i.e. "ff"; a null array yields "".
     */
    private String toHex(byte[] byteArray) {
        if (byteArray == null) { return ""; }

        StringBuilder hexStringBuffer = new StringBuilder();
        for (int i = 0; i < byteArray.length; i++) {
            String hexString = Integer.toHexString(byteArray[i] & 0xFF);
            if (hexString.length() == 1) {
                hexStringBuffer.append('0'); // 补 0
            }
            hexStringBuffer.append(hexString);
        }
        return hexStringBuffer.toString();
    }

    /**
     * Empty or null input returns "", and containsEntry relies on that; otherwise the digest of
     * the string's default-charset bytes is hex-encoded. The algorithm name comes from
     * TextDecoder. If the digest can't be created or fails, the decimal String.hashCode of the
     * input is used instead, so keys stay stable but can have a different length and format.
     */
    public String hashKey(String s) {
        if (TextUtils.isEmpty(s)) { return ""; }
        String cacheKey;
        try {
            // 创建MessageDigest对象
            final MessageDigest mDigest = MessageDigest.getInstance(TextDecoder.decode(new byte[]{}, 51));
            // 计算摘要的函数（传入byte[]计算摘要、然后返回byte[]的摘要结果）
            mDigest.update(s.getBytes());
            // 转成16进制
            cacheKey = toHex(mDigest.digest());
        } catch(NoSuchAlgorithmException e){
            // 取字符串的hashCode作为cache key
            cacheKey = String.valueOf(s.hashCode());
        } catch(Exception e) {
            // 取hashCode作为cache key
            cacheKey = String.valueOf(s.hashCode());
        }
        return cacheKey;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // 第一级缓存
        openCache(1, context, TextDecoder.decode(new byte[]{}, 140),
                1, 1, 20 * 1024 * 1024);
        // 第二级缓存
        openCache(2, context, TextDecoder.decode(new byte[]{}, 181),
                1, 1, 10 * 1024 * 1024);
        // 第三级缓存
        openCache(3, context, StringDecoder.decode(new byte[]{}, 45),
                1, 1, 10 * 1024 * 1024);

        // 第四级缓存(文件路径索引)
        openCache(4, context, StringDecoder.decode(new byte[]{}, 14),
                1, 1, 50L);
    }

    /**
     * 打开缓存环境
     * @param lev  缓存级别 1、2、3:磁盘缓存 4:文件路径索引
     */
    private void openCache(int lev, Context ctx, String fileName, int appVersion,
                           int valueCount, long cacheSize) {
        // 磁盘缓存路径
        String path = ctx.getCacheDir().getAbsolutePath() + fileName;
        // The sub-directory name is added directly to the cache-dir path with no separator
        // inserted here; mkdir creates only that last level, and if the directory still doesn't
        // exist afterwards, the matching field stays null.
        File cacheF = new File(path);
        // 判断目录是否存在
        if (!cacheF.exists()) {
            // 创建目录
            cacheF.mkdir();
        }
        if (cacheF.exists()) {
            try {
                // 创建缓存
                if (lev == 1) {
                    primaryCache = DiskLruCache.open(cacheF, appVersion, valueCount, cacheSize);
                } else if (lev == 2) {
                    secondaryCache = DiskLruCache.open(cacheF, appVersion, valueCount, cacheSize);
                } else if (lev == 3) {
                    tertiaryCache = DiskLruCache.open(cacheF, appVersion, valueCount, cacheSize);
                } else if (lev == 4) {
                    cacheDir = cacheF;
                    // 内存存的是路径index
                    pathIndex = new LruCache<String, String>((int) cacheSize) {
                        // Runs on eviction, removal and replacement alike, but only a true evicted
                        // flag, meaning the index went over 50 entries, deletes the file behind
                        // the dropped path; remove or put-over leaves the file in place.
                        @Override
                        public void entryRemoved(boolean evicted, String key,
                                                 String oldValue, String newValue) {
                            // 日志记录
                            Logger.w(FileCache.getTag(), key + StringDecoder.decode(new byte[]{}, 179) + oldValue
                                    + TextDecoder.decode(new byte[]{}, 73) + newValue);
                            if (evicted) {
                                // 因容量不足被移除的元素一并删除对应的文件
                                CacheFiles.delete(oldValue);
                            }
                        }
                    };
                    // 缓存加载
                    File[] files = cacheF.listFiles();
                    // Rebuilds the index from files already on disk, keyed by file name, which
                    // matches the hashed keys saveStream writes. With more than 50 files,
                    // earlier-listed ones are evicted and their files deleted as loading goes on.
                    // If listFiles returns null, the exception is caught below and the index stays
                    // empty.
                    for (File f : files) {
                        pathIndex.put(f.getName(), f.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                Logger.w(TAG, StringDecoder.decode(new byte[]{}, 17) + e.getMessage());
            } catch (Exception e) {
                Logger.w(TAG, StringDecoder.decode(new byte[]{}, 153) + e.getMessage());
            }
        }
    }

    /**
     * 给定key是不是在白金缓存中
     * @param key 键
     * @return true 存在 false 不存在
     */
    public boolean hasSecondary(String key) {
        // containsEntry does the hashing itself, so callers must pass the raw key here, not one
        // already run through hashKey.
        return containsEntry(secondaryCache, key);
    }

    /**
     * 给定key是不是在黑金缓存中
     * @param key 键
     * @return true 存在 false 不存在
     */
    public boolean hasPrimary(String key) {
        return containsEntry(primaryCache, key);
    }

    /**
     * 给定key是不是在钻石缓存中
     * @param key 键
     * @return true 存在 false 不存在
     */
    public boolean hasTertiary(String key) {
        return containsEntry(tertiaryCache, key);
    }

    /**
     * 放入黑金缓存
     *
     * @param key 键
     * @param ips 文件流
     * @return true 放入成功 false 存入失败
     */
    public boolean putPrimary(String key, InputStream ips) {
        // writeEntry hashes the key and consumes and closes ips whenever an editor is obtained.
        return writeEntry(primaryCache, key, ips);
    }

    /**
     * 放入白金缓存
     *
     * @param key 键
     * @param ips 文件流
     * @return true 放入成功 false 存入失败
     */
    public boolean putSecondary(String key, InputStream ips) {
        return writeEntry(secondaryCache, key, ips);
    }

    /**
     * 放入钻石缓存
     *
     * @param key 键
     * @param ips 文件流
     * @return true 放入成功 false 存入失败
     */
    public boolean putTertiary(String key, InputStream ips) {
        return writeEntry(tertiaryCache, key, ips);
    }

    /**
     * Stores the stream as a plain file named by the hashed key. If the index already has a
     * non-empty path for that key, it returns true at once and leaves ips unread. Only a
     * successful CacheFiles.write adds the path to the index. Any exception, including a null
     * index before init, is swallowed and the current flag, normally false, is returned.
     */
    public boolean saveStream(String key, InputStream ips) {
        boolean tag = false;
        try {
            key = hashKey(key);
            String path =  pathIndex.get(key);
            if (!TextUtils.isEmpty(path)) {
                return true;
            }
            path = cacheDir.getAbsolutePath() + File.separator + key;
            tag = CacheFiles.write(path, ips);
            if (tag) {
                pathIndex.put(key, path);
            }
        } catch (Exception e) { }
        return tag;
    }

    public File getFile(String key){
        File f = null;
        try {
            key = hashKey(key);
            // Looks up the file for value 0 of the hashed key in the primary cache; any exception
            // is logged and null is returned.
            f = primaryCache.getFile(key,0);
        }catch (Exception e){
            Logger.w(TAG,StringDecoder.decode(new byte[]{}, 89) +  e.getMessage());
        }finally {
            DiskLruCache.closeSnapshot(null);
        }
        return f;
    }

    /**
     * Looks in the index first, then falls back to the file on disk and re-indexes it. This
     * recovers files dropped from the index by a non-eviction removal. It returns "" when neither
     * source has the key.
     */
    public String getFilePath(String key) {
        key = hashKey(key);
        String path =  pathIndex.get(key);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        path = cacheDir.getAbsolutePath() + File.separator + key;
        File f = new File(path);
        if (f.exists()) {
            path = f.getAbsolutePath();
            pathIndex.put(key, path);
            return path;
        }
        return "";
    }

    /**
     * 获取一级缓存中对应的字节数据
     *
     * @param key 键
     * @return 字节数组
     */
    public byte[] readBytes(String key) {
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        byte[] b = null;
        try {
            // 对key进行一次十六进制转换处理
            key = hashKey(key);
            // 根据KEY取得cache数据
            snapshot = primaryCache.get(key);
            // 获取数据流
            is = snapshot.getInputStream(0);
            if (is == null) return b;
            // 转换成byte数组
            bos = new ByteArrayOutputStream();
            // The read buffer is sized to the stored length of value 0. For a 5000-byte entry, one
            // 5000-byte buffer is reused until read returns -1 or 0. For a 0-byte entry, read with
            // length 0 returns 0 and an empty array results.
            int size = (int) snapshot.getLength(0);
            byte[] buff = new byte[size];
            is.mark(size);
            int num = -1;
            // 循环读出数据
            while ((num = is.read(buff, 0, size)) > 0) {
                bos.write(buff, 0, num);
            }
            bos.flush();
            // A missing entry or any read failure lands in the catch block, so null means the
            // bytes could not be loaded, not that the entry is empty.
            b = bos.toByteArray();
        } catch (Exception e) {
            Logger.w(TAG, StringDecoder.decode(new byte[]{}, 241) + e.getMessage());
        } finally {
            // 释放相关资源
            DiskLruCache.closeSnapshot(snapshot);
            try {
                if (bos != null)
                    bos.close();
            } catch (Exception e) {
                Logger.w(TAG, StringDecoder.decode(new byte[]{}, 30) + e.getMessage());
            }
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {
                Logger.w(TAG, StringDecoder.decode(new byte[]{}, 56) + e.getMessage());
            }
        }
        return b;
    }

    /**
     * 获取一级缓存中对应的图片
     *
     * @param key 键
     * @return 图片
     */
    public Bitmap getBitmap(String key) {
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        Bitmap bm = null;
        // Returns null on an empty key, an unopened primary cache, a missing entry, a decode
        // failure or an exception; the full image is decoded with no downsampling.
        if (TextUtils.isEmpty(key)) return null;
        if (primaryCache == null) {
            Logger.w(TAG, StringDecoder.decode(new byte[]{}, 77));
            return null;
        }
        try {
            // 对key进行一次十六进制转换处理
            key = hashKey(key);
            // 根据KEY取得cache数据
            snapshot = primaryCache.get(key);
            if (snapshot == null) {
                return bm;
            }
            // 获取数据流
            is = snapshot.getInputStream(0);
            // 转换成bitmap
            bm = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            Logger.w(TAG, StringDecoder.decode(new byte[]{}, 41) + e.getMessage());
        } finally {
            // 释放相关资源
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {
                Logger.w(TAG, StringDecoder.decode(new byte[]{}, 44) + e.getMessage());
            }
            try {
                if (snapshot != null)
                    snapshot.close();
            } catch (Exception e) {
                Logger.w(TAG, StringDecoder.decode(new byte[]{}, 93) + e.getMessage());
            }
        }
        return bm;
    }

    /**
     * Returns an integer downsampling factor for decodeBitmap: the smaller of
     * floor(imageWidth/width) and floor(imageHeight/height), where a 0 target drops that axis. For
     * example, 1080x720 with width 300 and height 0 gives floor(3.6)=3 against Integer.MAX_VALUE,
     * so 3. Results of 1 or less, a missing entry, an empty key or both targets 0 all give 1.
     */
    public int getSampleSize(String key,float width,float height) {
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        int size = 1;
        boolean canCalSize = !TextUtils.isEmpty(key) && ( width != 0 || height != 0);
        if (!canCalSize) return size;
        if (primaryCache == null) {
            Logger.w(TAG, StringDecoder.decode(new byte[]{}, 224));
            return size;
        }
        try {
            // 对key进行一次十六进制转换处理
            key = hashKey(key);
            // 根据KEY取得cache数据
            snapshot = primaryCache.get(key);
            if (snapshot != null) {
                is = snapshot.getInputStream(0);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // Decodes only the header to fill outWidth and outHeight, so the sample size is
                // found without allocating pixels.
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is,null, opt);
                int widthSampleSize = width == 0 ? Integer.MAX_VALUE : (int) Math.floor(opt.outWidth/width);
                int heightSampleSize = height == 0 ? Integer.MAX_VALUE : (int) Math.floor(opt.outHeight/height);
                int minSampleSize = Math.min(widthSampleSize,heightSampleSize);
                if (minSampleSize > 1) {
                    // Returning from inside try still runs the finally block, so the stream and
                    // snapshot are closed on this path too.
                    return minSampleSize;
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, TextDecoder.decode(new byte[]{}, 51) + e.getMessage());
        } finally {
            // 释放相关资源
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {
                Logger.w(TAG, StringDecoder.decode(new byte[]{}, 147) + e.getMessage());
            }
            try {
                if (snapshot != null)
                    snapshot.close();
            } catch (Exception e) {
                Logger.w(TAG, StringDecoder.decode(new byte[]{}, 130) + e.getMessage());
            }
        }
        return size;
    }

    /**
     * Decodes the primary entry, downsampled by sampleSize when it is above 1, as returned by
     * getSampleSize; values of 1 or less decode full size. It returns null when the key is empty,
     * the cache is unopened, the entry is missing or decoding fails.
     */
    public Bitmap decodeBitmap(String key,int sampleSize) {
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        Bitmap bm = null;
        if (TextUtils.isEmpty(key)) return null;
        if (primaryCache == null) {
            Logger.w(TAG, StringDecoder.decode(new byte[]{}, 53));
            return null;
        }
        try {
            // 对key进行一次十六进制转换处理
            key = hashKey(key);
            // 根据KEY取得cache数据
            snapshot = primaryCache.get(key);
            if (snapshot != null) {
                if (sampleSize > 1) {
                    is = snapshot.getInputStream(0);
                    // 转换成bitmap
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inJustDecodeBounds = false;
                    opt.inSampleSize = sampleSize;
                    bm = BitmapFactory.decodeStream(is,null, opt);
                } else {
                    // 获取数据流
                    is = snapshot.getInputStream(0);
                    // 转换成bitmap
                    bm = BitmapFactory.decodeStream(is);
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, TextDecoder.decode(new byte[]{}, 204) + e.getMessage());
        } finally {
            // 释放相关资源
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {
                Logger.w(TAG, TextDecoder.decode(new byte[]{}, 207) + e.getMessage());
            }
            try {
                if (snapshot != null)
                    snapshot.close();
            } catch (Exception e) {
                Logger.w(TAG, TextDecoder.decode(new byte[]{}, 197) + e.getMessage());
            }
        }
        return bm;
    }

    /*
     * 计算缓存数据大小
     * @param key 键
     * @return 字节数，不存在时返回-1
     */
    public int getByteSize(String key) {
        if (TextUtils.isEmpty(key)) return -1;
        InputStream is = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            if (primaryCache == null) return -1;
            snapshot = primaryCache.get(hashKey(key));
            if (snapshot == null) return -1;
            is = snapshot.getInputStream(0);
            if (is != null) {
                return is.available();
            }
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, 202) + e.getMessage());
        } finally {
            // 释放相关资源
            try {
                IoUtils.closeQuietly(is, snapshot);
            } catch (Exception e) {
                Logger.e(TAG, TextDecoder.decode(new byte[]{}, 252) + e.getMessage());
            }
        }
        return -1;
    }

    /**
     * 给定key是不是在指定缓存中
     *
     * @param cache 缓存
     * @param key 键
     * @return true 存在 false 不存在
     */
    public boolean containsEntry(DiskLruCache cache, String key) {
        // Checks the raw key before hashing and the hashed key after; the second check only
        // matters if hashKey ever returns "".
        if (TextUtils.isEmpty(key)) return false;
        if (cache == null) {
            Logger.w(TAG, StringDecoder.decode(new byte[]{}, 68));
            return false;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            key = hashKey(key);
            if (TextUtils.isEmpty(key)) return false;
            // Presence is judged only by a non-null snapshot; the snapshot is then closed in
            // finally so the lookup holds nothing open.
            snapshot = cache.get(key);
            if (snapshot != null) {
                return true;
            }
        } catch (IOException e) {
            Logger.w(TAG, StringDecoder.decode(new byte[]{}, 34) + e.getMessage());
        } catch (Exception e) {
            Logger.w(TAG, TextDecoder.decode(new byte[]{}, 159) + e.getMessage());
        } finally {
            // 释放相关资源
            try {
                if (snapshot != null)
                    snapshot.close();
            } catch (Exception e) {
                Logger.w(TAG, StringDecoder.decode(new byte[]{}, 135) + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Returns the input keys not found in the primary cache, in input order with duplicates kept;
     * null or empty input gives null, not an empty list.
     */
    public ArrayList<String> filterMissing(ArrayList<String> input){
        if (input == null || input.isEmpty()) return null;
        ArrayList<String> missingList = new ArrayList<>();
        for (String s:input) {
            if (!hasPrimary(s)) missingList.add(s);
        }
        return missingList;
    }

    /**
     * 获取缓存的物理路径
     *
     * @param context 安卓应用程序上下文
     * @param uuid    缓存名路径
     * @return 路径
     */
    public String getTertiaryPath(Context context, String uuid) {
        // Builds a path string from the cache dir, fixed segments and the hashed key only after
        // hasTertiary confirms the entry exists; otherwise, or on an exception, it returns "".
        String path = "";
        if (!hasTertiary(uuid)) return path;
        try {
            path = context.getCacheDir().getAbsolutePath()
                    + StringDecoder.decode(new byte[]{}, 66)
                    + TextDecoder.decode(new byte[]{}, 32)
                    + hashKey(uuid) + StringDecoder.decode(new byte[]{}, 150);
        } catch (Exception e) {
            Logger.w(TAG, StringDecoder.decode(new byte[]{}, 198) + e.getMessage());
        }
        return path;
    }

    /**
     * 获取缓存的物理路径
     *
     * @param context 安卓应用程序上下文
     * @param uuid    缓存名路径
     * @return 路径
     */
    public String getSecondaryPath(Context context, String uuid) {
        // Same as getTertiaryPath but gated on the secondary cache, with its own fixed path
        // segments.
        String path = "";
        if (!hasSecondary(uuid)) return path;
        try {
            path = context.getCacheDir().getAbsolutePath()
                    + TextDecoder.decode(new byte[]{}, 20)
                    + TextDecoder.decode(new byte[]{}, 176)
                    + hashKey(uuid) + StringDecoder.decode(new byte[]{}, 30);
        } catch (Exception e) {
            Logger.w(TAG, TextDecoder.decode(new byte[]{}, 189) + e.getMessage());
        }
        return path;
    }

    /**
     * 异步从缓存中获取相关资源
     * @param uuid 业务键名
     * @param timeout 获取超时时间
     * @param callback 回调
     */
    public void getAsync(String uuid, int timeout, LoadCallback callback){
        // Answers the callback with null right away when the key is empty or the primary cache is
        // unopened; otherwise the lookup runs on the executor as a FetchTask. With a null callback
        // the task is queued regardless.
        if ((TextUtils.isEmpty(uuid) || primaryCache == null) && null != callback) {
            callback.onResult(uuid, null);
            return;
        }
        ExecutorUtil.execute(new FetchTask(uuid, timeout, callback));
    }

    /**
     * 异步从缓存中获取相关资源
     * @param uuid 业务键名
     * @param timeout 获取超时时间
     * @param callback 回调
     */
    public void fetchAsync(String uuid, int timeout, LoadCallback callback){
        // The same decision as getAsync written in inverted form: by De Morgan's laws the two
        // conditions select the same cases.
        if ((!TextUtils.isEmpty(uuid) && primaryCache != null) || null == callback) {
            ExecutorUtil.execute(new FetchTask(uuid, timeout, callback));
            return;
        }
        callback.onResult(uuid, null);
    }

    /**
     * Returns {width, height} from a bounds-only decode of the primary entry. It returns null for
     * an empty key, an unopened cache, a missing entry or an exception. If the header can't be
     * parsed, the decoder's outWidth and outHeight values are returned as they are.
     */
    public int[] getImageSize(String key) {
        InputStream is = null;
        DiskLruCache.Snapshot snapshot = null;
        int[] size = null;
        try {
            if (TextUtils.isEmpty(key)) return size;
            if (primaryCache == null) {
                Logger.w(TAG, TextDecoder.decode(new byte[]{}, 56));
                return size;
            }
            // 对key进行一次十六进制转换处理
            key = hashKey(key);
            // 根据KEY取得cache数据
            snapshot = primaryCache.get(key);
            if (snapshot == null) return size;
            // 获取数据流
            is = snapshot.getInputStream(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            size = new int[] {options.outWidth, options.outHeight};
        } catch (Exception e) {
            Logger.w(TAG, TextDecoder.decode(new byte[]{}, 237) + e.getMessage());
        } finally {
            // 释放相关资源
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {
                Logger.w(TAG, TextDecoder.decode(new byte[]{}, 63) + e.getMessage());
            }
            try {
                if (snapshot != null)
                    snapshot.close();
            } catch (Exception e) {
                Logger.w(TAG, StringDecoder.decode(new byte[]{}, 248) + e.getMessage());
            }
        }
        return size;
    }



    /**
     * 写入缓存
     * @param cache DiskLruCache
     * @return true 写入成功 false 写入失败
     */
    public boolean writeEntry(DiskLruCache cache, String key, InputStream ips) {
        DiskLruCache.Editor editor = null;
        BufferedOutputStream os = null;
        BufferedInputStream is = null;

        boolean commitFlag = false;

        try {
            // Nothing is opened on this path or on the null-editor path, so ips is left unread and
            // unclosed there.
            if (cache == null) {
                Logger.w(TAG, TextDecoder.decode(new byte[]{}, 169));
                return commitFlag;
            }
            key = hashKey(key);
            // 创建编辑器
            editor = cache.edit(key);
            if (editor == null) {
                cache.flush();
                return commitFlag;
            }
            // Copies the input one byte at a time, with both sides wrapped in 8 KiB buffers so
            // each read and write call hits memory, not the underlying streams.
            os = new BufferedOutputStream(editor.newOutputStream(0), 8 * 1024);
            is = new BufferedInputStream(ips , 8 * 1024);
            int i = -1;
            // 读取数据流
            while ((i = is.read()) != -1) {
                os.write(i);
            }
            // 放入缓存
            os.flush();
            editor.commit();
            // 操作完成
            commitFlag = true;
            cache.flush();
        } catch (IOException e) {
            Logger.w(TAG, TextDecoder.decode(new byte[]{}, 21) + e.getMessage());
            try {
                if (editor != null) {
                    // Only IOExceptions abort the open edit; any other exception is just logged
                    // and leaves the editor as it is.
                    editor.abort();
                }
            } catch (Exception ex) {
                Logger.w(TAG, StringDecoder.decode(new byte[]{}, 137) + e.getMessage());
            }
        } catch (Exception e) {
            Logger.w(TAG, StringDecoder.decode(new byte[]{}, 118) + e.getMessage());
        } finally {
            // 释放相关资源
            try {
                IoUtils.closeQuietly(os);
                // Closing the BufferedInputStream also closes the caller's ips, so the caller
                // gives up the stream once an editor has been obtained.
                IoUtils.closeQuietly(is);
            } catch (Exception e) {
                Logger.w(TAG, StringDecoder.decode(new byte[]{}, 77) + e.getMessage());
            }
        }

        return commitFlag;
    }
}
