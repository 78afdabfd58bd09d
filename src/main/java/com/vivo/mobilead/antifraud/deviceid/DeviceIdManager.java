/*
 * Keeps one device id in several places at once: private SharedPreferences entries and files on
 * external storage under several relative paths. init builds six providers, and saveId writes
 * through only the hash and external-file providers. fillInfo and the getters read back through
 * IdProvider.getId, which guards each read with a fair read/write lock. A reader gives up after 50
 * ms and returns defaultValue, so a slow or failing store yields an empty id instead of blocking.
 * Callers must run init before the other methods, since each provider field stays null until then.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.app.context.AppContextHolder;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.util.IoUtils;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * DeviceId 管理器
 */

public class DeviceIdManager {

    /**
     * Each provider field is null until init assigns it; getFileId, getAnyId and getHashId check
     * for null, while fillInfo and saveId dereference as shown.
     */
    private IdProvider propertyProvider;

    private IdProvider hashProvider;

    private IdProvider fileProvider;

    private IdProvider listProvider;

    private IdProvider packageProvider;

    private IdProvider multiPathProvider;

    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls still produce
     * a single manager.
     */
    private static DeviceIdManager instance = null;

    /**
     * Empty result returned by every lookup path when no store yields an id, so callers receive ""
     * rather than null from these getters.
     */
    private static String defaultValue = "";

    private DeviceIdManager() {
    }

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies every provider's current id into info, plus the getAnyId fallback result, so one call
     * performs seven store reads.
     */
    public final void fillInfo(DeviceInfo info) {
        info.setHashId(hashProvider.getId());
        info.setFileId(fileProvider.getId());
        info.setPropertyId(propertyProvider.getId());
        info.setListId(listProvider.getId());
        info.setPackageId(packageProvider.getId());
        info.setMultiPathId(multiPathProvider.getId());
        info.setAnyId(getAnyId());
    }

    /**
     * Writes reach only the prefs store keyed by the hashed visit name and the external-file
     * store; the property, list, package and multi-path providers are read-only here.
     */
    public final void saveId(String id) {
        if (hashProvider != null) {
            hashProvider.saveId(id);
        }
        if (fileProvider != null) {
            fileProvider.saveId(id);
        }
    }

    /**
     * Providers are built in field order: hash, file, property, list, package, multi-path. If one
     * constructor throws, the ones already built stay set and the later fields keep their previous
     * value, null on first use. A second call replaces all of them with new instances.
     */
    public final synchronized void init(String id, String visitName) {
        try {
            hashProvider = new HashedPackageIdProvider(visitName);
            fileProvider = new ExternalFileIdProvider(visitName, id);
            propertyProvider = new PropertyIdProvider();
            listProvider = new ListIdProvider();
            packageProvider = new PackageNameIdProvider();
            multiPathProvider = new MultiPathIdProvider(id);
        } catch (Exception e) {

        }
    }

    /**
     * Returns the stored value, which ExternalFileIdProvider.saveId writes as a hash of the visit
     * name plus the id, not the raw id.
     */
    public final synchronized String getFileId() {
        return fileProvider == null ? defaultValue : fileProvider.getId();
    }

    /**
     * Tries the hash, package-name and property stores in that order and returns the first
     * non-empty id. For example, an empty hash store and "abc" in the package store give "abc". If
     * all are empty or null it returns defaultValue.
     */
    public final synchronized String getAnyId() {
        List<IdProvider> anyIdProviders = new ArrayList<>();

        if (hashProvider != null) {
            anyIdProviders.add(hashProvider);
        }
        if (packageProvider != null) {
            anyIdProviders.add(packageProvider);
        }
        if (propertyProvider != null) {
            anyIdProviders.add(propertyProvider);
        }
        for (IdProvider provider : anyIdProviders) {
            String id = provider.getId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }
        return defaultValue;
    }

    public final synchronized String getHashId() {
        return hashProvider == null ? defaultValue : hashProvider.getId();
    }

    /**
     * Same first-non-empty scan as getAnyId, but a Throwable from one provider is swallowed and
     * the scan moves on to the next.
     */
    private static String firstNonEmptyId(List<IdProvider> providers) {
        for (IdProvider provider : providers) {
            try {
                String id = provider.getId();
                if (!TextUtils.isEmpty(id)) {
                    return id;
                }
            } catch (Throwable ignored) {
            }
        }
        return defaultValue;
    }

    /*
     * A set of storage-dependant DeviceId providers
     */

    public static abstract class BaseIdProvider implements IdProvider {

        /**
         * Fair mode hands the lock out in arrival order, so a waiting saveId is not starved by a
         * stream of getId calls.
         */
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        public abstract String readValue();

        public abstract void writeValue(String value);

        /**
         * Empty or null ids are dropped before locking, so saving "" never clears an existing
         * value. Write failures are swallowed.
         */
        @Override
        public void saveId(String id) {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            try {
                lock.writeLock().lock();
                writeValue(id);
            } catch (Exception e) {

            } finally {
                lock.writeLock().unlock();
            }
        }

        /**
         * If a writer holds the lock for more than 50 ms, or readValue throws, the caller gets
         * defaultValue instead of waiting. The read lock is released in the inner finally only
         * when it was actually acquired.
         */
        @Override
        public final String getId() {
            try {
                if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {  //    等待50毫秒，获取读锁
                    try {
                        return readValue();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception e) {

            }
            return defaultValue;
        }
    }

    /**
     * Subclasses supply relative paths under the external storage root. Reads return the first
     * existing file; writes create each missing file.
     */
    public static abstract class FileStorageIdProvider extends BaseIdProvider {

        public abstract List<String> getFilePaths();

        @Override
        public final void writeValue(String value) {
            try {
                // Writing is skipped entirely when IoUtils.isEnabled rejects the decoded check or
                // the option's disabled items contain the decoded entry.
                if (!IoUtils.isEnabled(StringDecoder.decode(new byte[]{}, 253))) {
                    return;
                }
                Set<String> permissions = VivoAntiFraud.option.getDisabledItems();
                if (permissions != null && permissions.contains(StringUtils.decode(StringDecoder.decode(new byte[]{}, 6)))) {
                    return;
                }
                List<String> paths = getFilePaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }
                String root = getExternalRoot();
                for (String path : paths) {
                    File file = new File(root + File.separator + path);
                    try {
                        // An existing file is never overwritten, so the first id written to a path
                        // stays until that file is removed.
                        if (!file.exists()) {
                            file.getParentFile().mkdirs();     //  如果父文件不存在，则创建父文件，可以创建多级
                            // Content goes to a sibling temp file first and is then renamed onto
                            // the target. Readers test only file.exists(), so they never open a
                            // target that is still half written.
                            String str = file.getPath() + Base64CipherKt.decryptBase64(new byte[]{}, 174);
                            File tempFile = new File(str);
                            if (!StringUtils.isEmpty(value)) {
                                FileWriter fileWriter = null;
                                try {
                                    fileWriter = new FileWriter(tempFile);
                                    fileWriter.write(value);
                                } finally {
                                    if (fileWriter != null) {
                                        fileWriter.close();
                                    }
                                }
                                tempFile.renameTo(file);  //  将临时创建的File实体，重命名为file
                            } else {
                                // An empty value throws here; the per-path catch absorbs it, so
                                // nothing is written for that path and the loop continues.
                                throw new IOException(Base64CipherKt.decryptBase64(new byte[]{75,
                                        107, 77, 118, 83,
                                        (byte) 109, (byte) 111, 70, 100, 49, 99,
                                        49, 84, 68, 104,
                                        (byte) 100, 76, (byte) 103, 53, (byte) 114,
                                        66, (byte) 110, 89,
                                        67, (byte) 101, 119,
                                        61, 61, 10}, 76));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public String readValue() {
            try {
                if (!IoUtils.isEnabled(Base64CipherKt.decryptBase64(
                        new byte[]{87,
                                (byte) 68,
                                (byte) 90,
                                (byte) 83,
                                (byte) 73,
                                (byte) 69,
                                (byte) 56,
                                (byte) 109, (byte) 81,
                                (byte) 109,
                                (byte) 119, (byte) 99,
                                (byte) 101,
                                (byte) 81, (byte) 116,
                                (byte) 109,
                                (byte) 68,
                                (byte) 51,
                                (byte) 119,
                                (byte) 80,
                                (byte) 90,
                                (byte) 103,
                                (byte) 108, (byte) 110,
                                (byte) 83,
                                (byte) 82,
                                (byte) 116,
                                (byte) 101, (byte) 72,
                                (byte) 49,
                                (byte) 115,
                                (byte) 69,
                                (byte) 81,
                                (byte) 82,
                                (byte) 108,
                                (byte) 78, (byte) 67,
                                (byte) 70,
                                (byte) 111,
                                (byte) 85,
                                (byte) 86,
                                (byte) 82, (byte) 108,
                                (byte) 71,
                                (byte) 70,
                                (byte) 85,
                                (byte) 69, (byte) 79,
                                (byte) 88,
                                (byte) 66,
                                (byte) 49, (byte) 97,
                                (byte) 72,
                                (byte) 119,
                                (byte) 61,
                                (byte) 61,
                                (byte) 10}, 57))) {
                    // Disabled I/O gives null here, but getId still passes that null through
                    // readValue to its caller.
                    return null;
                }
                Set<String> permissions = VivoAntiFraud.option.getDisabledItems();
                // A disabled decoded item gives "" instead of reading any file.
                if (permissions != null && permissions.contains(StringUtils.decode(StringDecoder.decode(new byte[]{}, 235)))) {
                    return "";
                }
                List<String> paths = getFilePaths();
                if (paths == null || paths.size() == 0) {
                    return null;
                }
                String root = getExternalRoot();
                // Paths are tried in list order and the first existing file wins. A read error on
                // one path falls through to the next.
                for (String path : paths) {
                    File file = new File(root + File.separator + path);
                    try {
                        if (file.exists()) {
                            return IoUtils.readFile(file);
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
            return "";
        }

        private static String getExternalRoot() {
            // Every relative path in getFilePaths is resolved against this root.
            return Environment.getExternalStorageDirectory().getAbsolutePath();  //  获取外部存储根目录
        }
    }

    public static abstract class PrefsIdProvider extends BaseIdProvider {

        /**
         * Mode 0 is Context.MODE_PRIVATE. Without an application context there is nothing to open,
         * so callers treat null as no store.
         */
        private static SharedPreferences getPrefs(String name) {
            Context ctx = AppContextHolder.context;
            if (ctx == null) {
                return null;
            }
            return ctx.getSharedPreferences(name, 0);
        }

        public abstract String getPrefsName();

        public abstract String getPrefsKey();

        @Override
        public final void writeValue(String value) {
            try {
                String name = getPrefsName();
                String key = getPrefsKey();
                // An empty name or key, for example when the context was missing at construction,
                // turns writes into no-ops and reads into null.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
                    return;
                }
                SharedPreferences prefs = getPrefs(name);
                if (prefs == null) {
                    return;
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                // apply() commits in the background, so a getId right after saveId reads the
                // in-memory value even before it reaches disk.
                editor.apply();
            } catch (Exception e) {

            }
        }

        @Override
        public String readValue() {
            try {
                String name = getPrefsName();
                String key = getPrefsKey();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
                    return null;
                }
                SharedPreferences prefs = getPrefs(name);
                if (prefs == null) {
                    return null;
                }
                // A missing key reads as "", which getAnyId treats as absent.
                return prefs.getString(key, "");
            } catch (Exception e) {

            }
            return "";
        }
    }

    // 存到 App 的隐私目录
    public static final class HashedPackageIdProvider extends PrefsIdProvider {
        /**
         * Serves as both the prefs file name and the key; it stays null when there is no context
         * or hashing throws.
         */
        private String hashedId;

        public HashedPackageIdProvider(String visitName) {
            Context ctx = AppContextHolder.context;
            if (ctx == null) {
                return;
            }
            try {
                // Hashing visit name, decoded separator and package name gives each visit name and
                // app pair its own prefs file.
                String sb = visitName +
                        StringDecoder.decode(new byte[]{}, 105)
                        + ctx.getPackageName();
                this.hashedId = IoUtils.hashString(sb);
            } catch (Exception e) {
            }
        }

        @Override
        public final String getPrefsName() {
            return hashedId;
        }

        @Override
        public final String getPrefsKey() {
            return hashedId;
        }
    }

    // 存到应用自己的隐私目录下
    public static final class PropertyIdProvider extends PrefsIdProvider {

        private PropertyIdProvider() {
        }

        @Override
        public final String getPrefsName() {
            // Name and key come from fixed decoded constants, so every instance shares one entry.
            return StringUtils.decode(StringDecoder.decode(new byte[]{}, 152));
        }

        @Override
        public final String getPrefsKey() {
            return StringUtils.decode(Base64CipherKt.decryptBase64(new byte[]{}, 126));
        }
    }


    public static final class PackageNameIdProvider extends PrefsIdProvider {

        /**
         * Decoded once at class load and appended to the package name before hashing.
         */
        private static final String suffix = StringUtils.decode(Base64CipherKt.decryptBase64(new byte[]{}, 54));

        private PackageNameIdProvider() {
        }

        @Override
        public final String getPrefsName() {
            Context ctx = AppContextHolder.context;
            if (ctx == null) {
                return null;
            }
            // Recomputed on each call, so getPrefsKey and readValue's second argument always equal
            // the file name.
            return IoUtils.hashString(ctx.getPackageName() + suffix);
        }

        @Override
        public final String getPrefsKey() {
            return getPrefsName();
        }

        @Override
        public final String readValue() {
            String value = super.readValue();
            // Empty stored values map to defaultValue; otherwise the raw value passes through
            // SMSDK.xx6 with the prefs name as its second argument.
            return TextUtils.isEmpty(value) ? defaultValue : SMSDK.xx6(value, getPrefsName());
        }
    }

    public static final class ConstantIdProvider extends PrefsIdProvider {
        /**
         * Both constants are decoded once when the class loads and fixed for all instances.
         */
        private static final String prefsNameValue = StringUtils.decode(Base64CipherKt.decryptBase64(new byte[]{}, 249));
        private static final String prefsKeyValue = StringUtils.decode(StringDecoder.decode(new byte[]{}, 186));

        public ConstantIdProvider() {
        }

        @Override
        public final String getPrefsName() {
            return prefsNameValue;
        }

        @Override
        public final String getPrefsKey() {
            return prefsKeyValue;
        }

    }

    // 存储在外部存储中
    public static final class ExternalFileIdProvider extends FileStorageIdProvider {

        private static final String fileSuffix = StringUtils.decode(Base64CipherKt.decryptBase64(new byte[]{}, 155));

        /**
         * filePaths gets one entry per element here, each joining the directory and fileSuffix
         * plus id.
         */
        private static final String[] rootDirs = new String[]{};

        /**
         * Holds the visit name, later mixed into the hash in saveId.
         */
        private String fileName;

        private List<String> filePaths;


        public ExternalFileIdProvider(String visitName, String id) {
            this.fileName = visitName;
            String name = fileSuffix + id;
            this.filePaths = new ArrayList<>();
            for (int i = 0; i < rootDirs.length; i++) {
                filePaths.add(rootDirs[i] + File.separator + name);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return filePaths;
        }

        @Override
        public final void saveId(String value) {
            try {
                // The stored value is the hash of the visit name, a decoded separator and the id,
                // so reading this provider never returns the raw id. An IOException from hashing
                // drops the save.
                String data = fileName + Base64CipherKt.decryptBase64(new byte[]{}, 200) + value;
                super.saveId(IoUtils.hashBytes(data.getBytes()));
            } catch (IOException e) {
            }
        }
    }

    // 多路径存储
    public static final class MultiPathIdProvider extends FileStorageIdProvider {

        private static final String fileNamePrefix = StringUtils.decode(StringDecoder.decode(new byte[]{}, 193));

        /**
         * The empty first entry puts the file directly under the external storage root, and the
         * other entries place copies in decoded subdirectories. Reads use the first path whose
         * file exists, so this order sets priority.
         */
        private static final String[] rootDirs = new String[]{
                "",                                     //  外部存储根目录
                StringUtils.decode(Base64CipherKt.decryptBase64(new byte[]{}, 67)),
                StringUtils.decode(StringDecoder.decode(new byte[]{}, 131)),
                StringUtils.decode(Base64CipherKt.decryptBase64(new byte[]{}, 224)),
                StringUtils.decode(Base64CipherKt.decryptBase64(new byte[]{}, 241))
        };

        private String fileName;

        private List<String> filePaths;

        public MultiPathIdProvider(String id) {
            // The id becomes part of the file name, so a different id in init reads and writes
            // different files.
            this.fileName = fileNamePrefix + id;
            this.filePaths = new ArrayList<>();
            for (int i = 0; i < rootDirs.length; i++) {
                filePaths.add(rootDirs[i] + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return filePaths;
        }

        @Override
        public final String readValue() {
            String value = super.readValue();
            // As in PackageNameIdProvider, a non-empty value goes through SMSDK.xx6, here with the
            // per-id file name as the second argument.
            return TextUtils.isEmpty(value) ? defaultValue : SMSDK.xx6(value, fileName);
        }
    }

    public static final class ListIdProvider extends FileStorageIdProvider {

        /**
         * A single decoded relative path, so this provider reads and writes exactly one file.
         */
        private static final String filePath = StringUtils.decode(StringDecoder.decode(new byte[]{}, 72));
        private List<String> paths = new ArrayList<>();

        public ListIdProvider() {
            paths.add(filePath);
        }

        @Override
        public final List<String> getFilePaths() {
            return paths;
        }

    }
}
