/*
 * Resolves string configuration values per package name by asking a SharedPreferences-backed
 * source first and a JSON file source second, returning the caller's default when neither yields a
 * non-empty value. A process-wide singleton holds the application context, which init must set
 * before lookups; until then every lookup returns the default. Source lists are built on the first
 * lookup for a package and kept in a map keyed by package name, so each source's one-time loading
 * state survives later calls. Both sources read and parse files through shared helpers that the
 * inner classes reach via static bridge methods.
 */
package com.vivo.ic.dm.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持多个客户端共存，每个客户端的数据支持2种存储方式：SharedPreferences/File文件
 */
public class ConfigStore {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 82);
    private static final String nullTag = null;
    private Context appContext;
    /**
     * Created on the first lookup; each list holds the prefs source first and the file source
     * second, and that order is the lookup priority.
     */
    private Map<String, List<ConfigSource>> sourcesByPackage; // packagename<->ConfigSource
    private static final String TEXT_144 = StringDecoder.decode(new byte[]{}, 144);
    private static ConfigStore instance = null;
    private static final String TEXT_171 = Base64CipherKt.decode(new byte[]{}, 171);
    private static final String TEXT_163 = StringDecoder.decode(new byte[]{}, 163);
    private static final String TEXT_225 = StringDecoder.decode(new byte[]{}, 225);

    private static final String TEXT_173 = StringDecoder.decode(new byte[]{}, 173);
    private static final String TEXT_118 = Base64CipherKt.decode(new byte[]{}, 118);
    private static final String TEXT_76 = Base64CipherKt.decode(new byte[]{}, 76);

    private ConfigStore() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }


    /**
     * Keeps the application context so the singleton holds a context whose lifetime matches the
     * process; a null argument is logged and leaves any earlier context unchanged.
     */
    public void init(Context context) {
        if (context == null) {
            Log.e(TAG, Base64CipherKt.decode(new byte[]{}, 54));
            return;
        }
        this.appContext = context.getApplicationContext();
    }

    public String getValue(String key, String defValue) {
        String packageName = Base64CipherKt.decode(new byte[]{}, 148);
        return getValueFromPackage(key, defValue, packageName);
    }

    /**
     * Synchronized so that map creation, list insertion and each source's one-time loading run
     * under the singleton's lock. The default is returned when init has not run, when the key is
     * empty, or when no source has a non-empty value.
     */
    public synchronized String getValueFromPackage(String key, String defValue, String packageName) {
        if (appContext == null) {
            Log.e(TAG, Base64CipherKt.decode(new byte[]{}, 127));
            return defValue;
        }

        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, Base64CipherKt.decode(new byte[]{}, 43));
            return defValue;
        }

        String packageNameFinal = packageName;
        // Only null falls back to the app's own package; an empty string is kept and used as its
        // own map key.
        if (packageNameFinal == null) {
            packageNameFinal = appContext.getPackageName();
        }

        if (sourcesByPackage == null) {
            sourcesByPackage = new HashMap<>();
        }
        Log.d(TAG, Base64CipherKt.decode(new byte[]{}, 166) + sourcesByPackage.size());
        List<ConfigSource> listSrc = sourcesByPackage.get(packageNameFinal);
        // The first call for a package builds and caches its sources, so later calls reuse their
        // loaded data instead of re-reading files.
        if (listSrc == null) {
            listSrc = new ArrayList<>();
            // 按照加载源的优先级，从高到低拼接List<ConfigSource>数组
            listSrc.add(new PrefsConfigSource(packageNameFinal));
            listSrc.add(new FileConfigSource(packageNameFinal));
            sourcesByPackage.put(packageNameFinal, listSrc);
        }


        String ret = lookup(key, listSrc);

        if (TextUtils.isEmpty(ret) || "".equals(ret)) {
            return defValue;
        } else return ret;

    }

    /**
     * Walks the sources in list order, skipping unavailable ones, and stops at the first non-empty
     * value; for example, if prefs returns "" and the file returns "x", the result is "x". Null is
     * never returned, only "" when nothing is found.
     */
    private String lookup(String key, List<ConfigSource> sources) {
        String ret = null;
        for (ConfigSource src : sources) {
            // For the prefs source this call also runs the one-time file import, which is why it
            // must come before get.
            if (!src.isAvailable()) continue;

            ret = src.get(key);
            if (!TextUtils.isEmpty(ret))
                break; // 有值
        }
        return TextUtils.isEmpty(ret) ? "" : ret;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The static bridges give the inner source classes access to the context and the read/parse
     * helpers.
     */
    public static Context getAppContext(ConfigStore di) {
        return di.appContext;
    }

    public static byte[] loadFile(ConfigStore di, File file) {
        return di.readFileBytes(file);
    }

    public static Map<String, String> parseConfig(ConfigStore di, byte[] bytes) throws UnsupportedEncodingException, JSONException {
        return di.parseJson(bytes);
    }


    /*
     * 将json字符解析存入键值对
     */
    private Map<String, String> parseJson(byte[] bytes) throws UnsupportedEncodingException, JSONException {
        // Bytes are decoded with a named charset and trimmed before parsing; malformed JSON throws
        // JSONException to the caller.
        JSONObject json = new JSONObject(new String(bytes, StringDecoder.decode(new byte[]{}, 61)).trim());
        // A null result tells callers nothing was loaded, as distinct from an empty map.
        if (!json.has(Base64CipherKt.decode(new byte[]{}, 67)))//如果没有规定好的key，则无效配置，直接返回null
            return null;

        JSONArray items = json.getJSONArray(StringDecoder.decode(new byte[]{}, 202));

        Map<String, String> kvs = new HashMap<String, String>();
        // Each element must be an object with both fields, because getString throws when one is
        // missing and that aborts the whole parse; pairs with an empty key or value are skipped,
        // and a repeated key keeps its last value.
        for (int i = 0; i < items.length(); ++i) {
            JSONObject item = items.getJSONObject(i);
            String key = item.getString(Base64CipherKt.decode(new byte[]{}, 132));
            String value = item.getString(StringDecoder.decode(new byte[]{}, 181));
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                kvs.put(key, value);
        }

        return kvs;
    }


    /**
     * 读取文件中的字节
     */
    private byte[] readFileBytes(File file) {
        // Returns the whole file content, or null after logging on any exception, including a
        // missing file; both streams are closed in finally on every path.
        FileInputStream fis = null;
        ByteArrayOutputStream bao = null;
        try {
            fis = new FileInputStream(file);
            byte[] buf = new byte[1024];
            bao = new ByteArrayOutputStream(1024);
            // read returns -1 at end of stream and may fill less than the buffer, so only count
            // bytes are copied each pass.
            for (int count = 0; (count = fis.read(buf)) != -1; ) {
                bao.write(buf, 0, count);
            }
            return bao.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 250), e);
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bao != null) {
                try {
                    bao.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * 配置文件解析类
     */
    public class FileConfigSource extends SourceBase implements ConfigSource {
        /**
         * Null until the first get; afterwards non-null even if loading failed, so the file is
         * read at most once per source.
         */
        private Map<String, String> entries; // KV键值对

        public FileConfigSource(String packageName) {
            super(packageName);
        }

        private void loadFromFile() {
            // The map is assigned before reading, so a failed read or parse leaves an empty map
            // and is not retried.
            if (entries == null) {
                entries = new HashMap<>();
                String path = StringDecoder.decode(new byte[]{}, 23) + packageName; // 配置文件按照KV键值对形式存储
                File file = new File(path);

                byte[] bytes = loadFile(ConfigStore.this, file);
                if (bytes == null) {
                    Log.e(getTag(), StringDecoder.decode(new byte[]{}, 187));
                    return;
                }
                try {
                    Map<String, String> confs = parseConfig(ConfigStore.this, bytes);
                    if (confs != null) {
                        entries.putAll(confs); // 存入键值对
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Available once loading has been attempted, or while a file exists at a path built from a
         * decoded prefix plus the package name.
         */
        @Override
        public boolean isAvailable() {
            // 如果entries已赋值或者有配置文件，则表示资源可用
            return (entries != null) || (new File(Base64CipherKt.decode(new byte[]{}, 57) + packageName).exists());
        }

        @Override
        public String get(String key) {
            // A missing key gives "" rather than null.
            loadFromFile();
            String ret = entries.get(key);
            return TextUtils.isEmpty(ret) ? "" : ret;
        }


    }

    /**
     * SharedPreferences配置数据处理
     */
    public class PrefsConfigSource extends SourceBase implements ConfigSource {
        /**
         * Set at the start of the import, so a failed import is not retried for this source's
         * lifetime.
         */
        private boolean loaded = false;
        /**
         * Snapshot taken on the first get; values written to preferences after that are not seen
         * by this instance.
         */
        private Map<String, ?> prefsCache; // 保存存入SharedPreferences的键值对数据

        public PrefsConfigSource(String packageName) {
            super(packageName);
        }

        private void importFile() {
            if (loaded) { // 不需要重复读取项目路径下的文件
                return;
            }
            loaded = true;

            // listFiles returns null when the directory cannot be listed; when several paths end
            // with the package name, the first in listing order is used.
            File sourceDir = new File(StringDecoder.decode(new byte[]{}, 209));
            File src = null;
            if (sourceDir.exists()) { // 导入到SharedPreferences中的文件称为src
                File[] files = sourceDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File path) {
                        if (path == null) {
                            return false;
                        }
                        String filePath = path.getPath();
                        if (TextUtils.isEmpty(filePath)) {
                            return false;
                        }
                        return filePath.endsWith(packageName);
                    }
                });

                if (files != null && files.length > 0) {
                    src = files[0];
                }
            }


            if ((src != null) && (src.exists())) {
                String fileName = src.getName(); // 文件名前缀为格式化后的crc32，其后为packageName
                // The name must be a checksum prefix followed by the package name; pos <= 0 means
                // no prefix, for example a name equal to the package name, and such a file is
                // skipped.
                int pos = fileName.lastIndexOf(packageName);
                if (pos <= 0)// 无效的文件名，不加载
                    return;
                Exception error = null;
                try {
                    SharedPreferences sp = getAppContext(ConfigStore.this).getSharedPreferences(Base64CipherKt.decode(new byte[]{}, 32), Context.MODE_PRIVATE);
                    // For a name of an 8-character prefix plus the package name, pos is 8 and
                    // fileCrc is those first 8 characters.
                    String fileCrc = fileName.substring(0, pos);// crc32
                    // Holds the checksum recorded by the last successful import; a match means
                    // this exact file was already imported, so it is skipped.
                    String lastCrc = sp.getString(Base64CipherKt.decode(new byte[]{}, 242) + packageName, "");
                    if (lastCrc.equals(fileCrc)) {
                        Log.i(getTag(), StringDecoder.decode(new byte[]{}, 229));
                        return;
                    }

                    byte[] bytes = loadFile(ConfigStore.this, src);
                    if (bytes == null) {
                        Log.e(getTag(), StringDecoder.decode(new byte[]{}, 196));
                        return;
                    }
                    // The checksum is recomputed over the contents and formatted the same way; if
                    // it differs from the name prefix the import stops.
                    CRC32 crc32 = new CRC32();
                    crc32.update(bytes);
                    String currentCrc = String.format(StringDecoder.decode(new byte[]{}, 246), crc32.getValue()); // 生成crc32并比对是否一致
                    if (!fileCrc.equals(currentCrc)) {
                        Log.e(getTag(), Base64CipherKt.decode(new byte[]{}, 116));
                        return;
                    }
                    // 加载配置
                    Map<String, String> confs = parseConfig(ConfigStore.this, bytes);
                    // An invalid or empty config writes nothing, so the stored checksum is not
                    // updated and a later source instance will try again.
                    if (confs == null || confs.size() <= 0) {
                        return;
                    }

                    // The checksum and all values go through one editor commit, so a failed commit
                    // stores neither and is only logged.
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString(Base64CipherKt.decode(new byte[]{}, 228) + packageName, currentCrc);

                    for (Map.Entry<String, String> entry : confs.entrySet()) { // 存入SharedPreferences
                        edit.putString(entry.getKey(), entry.getValue());
                    }

                    if (!edit.commit()) {
                        Log.e(getTag(), StringDecoder.decode(new byte[]{}, 167));
                    }
                    return;
                } catch (Exception e) {
                    error = e;
                }
                // Reached only when the try block threw; every other path returns earlier.
                Log.e(getTag(), Base64CipherKt.decode(new byte[]{}, 95), error);
            }
        }

        @Override
        public boolean isAvailable() {
            // Always reports available; the call exists so the import runs before the first get.
            importFile(); // 先导入
            return true;
        }

        @Override
        public String get(String key) {
            // A value that is missing or not a String is returned as "".
            SharedPreferences sp = getAppContext(ConfigStore.this).getSharedPreferences(Base64CipherKt.decode(new byte[]{}, 2), Context.MODE_PRIVATE);
            if (prefsCache == null) {
                prefsCache = sp.getAll();
            }
            Object obj = prefsCache.get(key);
            if (obj == null) {
                return "";
            } else if (obj instanceof String) {
                return (String) obj;
            } else {
                return "";
            }
        }
    }

    /**
     * Holds the package name that both sources use to build file names, filters and preference
     * keys.
     */
    public abstract class SourceBase implements ConfigSource {

        public String packageName;

        public SourceBase(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * Callers check isAvailable before get; both implementations shown return "" rather than null
     * for an absent value.
     */
    public interface ConfigSource {
        boolean isAvailable();

        String get(String key);
    }
}
