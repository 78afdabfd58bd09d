/*
 * Routes every log call in the SDK through one path. Each public level method hands off to
 * writeChunked, which prefixes the text via buildMessage, cuts it into 4000-character segments and
 * passes each one to dispatch, which writes to the console and, once it exists, to the FileLogger.
 * All switches are static finals fixed when the class loads, so none can change at runtime. Until
 * init creates the file logger, logCache is null, only the console receives output, and flush
 * returns false.
 */
package com.vivo.httpdns.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vivo.httpdns.env.ReflectionHelper;

import java.io.File;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.logging.ConsoleLog;

/**
 * HttpDns SDK 统一日志工具类
 * <p>
 * 集成配置开关，支持文件输出和控制台输出
 */
public final class HttpDnsLogger {
    
    // ========== 配置开关 ==========
    // 控制台输出 VERBOSE/DEBUG 日志的开关
    private static final boolean consoleEnabled = 
            StringDecoder.decode(new byte[] {}, 23).equals(ReflectionHelper.getStringOrDefault(StringDecoder.decode(new byte[] {}, 63), Base64CipherKt.decryptBase64(new byte[] {}, 64)));
    
    // 是否为调试构建版本
    private static boolean debuggable = false;
    
    // 配置常量
    private static final boolean cacheEnabled = ReflectionHelper.getBoolean(Base64CipherKt.decryptBase64(new byte[] {}, 154), false);
    /**
     * Read once at class load. The fallback of -1 stands for no configured size, which init raises
     * to its 5 MB floor.
     */
    private static final int cacheSizeMb = ReflectionHelper.getInt(StringDecoder.decode(new byte[] {}, 239), -1);
    /**
     * When on, buildMessage puts the caller's tag into the message body and writeChunked swaps in
     * one fixed console tag. When off, the caller's tag is used as the console tag and is not
     * repeated in the text.
     */
    private static final boolean tagEnabled = ReflectionHelper.getBoolean(Base64CipherKt.decryptBase64(new byte[] {}, 157), true);
    /**
     * When on, the id and name of the calling thread are added to every message.
     */
    private static final boolean threadInfoEnabled = ReflectionHelper.getBoolean(StringDecoder.decode(new byte[] {}, 46), true);
    /**
     * When on, the packageSuffix set by init is added; before init it is the empty initial value.
     */
    private static final boolean packageInfoEnabled = ReflectionHelper.getBoolean(Base64CipherKt.decryptBase64(new byte[] {}, 22), true);
    
    // 与 consoleEnabled、cacheEnabled 一起决定 internalLogEnabled 的配置开关
    public static final boolean internalLogSwitch = ReflectionHelper.getStringOrDefault(StringDecoder.decode(new byte[] {}, 145), Base64CipherKt.decryptBase64(new byte[] {}, 126))
            .equals(Base64CipherKt.decryptBase64(new byte[] {}, 165));
    
    // 日志工具自身诊断日志的开关
    public static final boolean internalLogEnabled = internalLogSwitch && (consoleEnabled || cacheEnabled);
    
    // 供外部读取的配置开关
    public static final boolean auxiliaryLogSwitch = ReflectionHelper.getStringOrDefault(StringDecoder.decode(new byte[] {}, 37), StringDecoder.decode(new byte[] {}, 122))
            .equals(StringDecoder.decode(new byte[] {}, 218));
    
    // 包名最后一段，用于日志前缀
    private static String packageSuffix = "";
    
    // 文件日志实例
    private static FileLogger logCache = null;
    
    // 未使用的预置文本常量
    private static final String reservedText1 = Base64CipherKt.decryptBase64(new byte[] {}, 248);
    private static final String reservedText2 = Base64CipherKt.decryptBase64(new byte[] {}, 101);
    private static final String reservedText3 = StringDecoder.decode(new byte[] {}, 197);
    private static final String reservedText4 = Base64CipherKt.decryptBase64(new byte[] {}, 148);
    private static final String reservedText5 = Base64CipherKt.decryptBase64(new byte[] {}, 160);
    private static final String reservedText6 = StringDecoder.decode(new byte[] {}, 210);
    private static final String reservedText7 = Base64CipherKt.decryptBase64(new byte[] {}, 2);
    private static final String reservedText8 = Base64CipherKt.decryptBase64(new byte[] {}, 185);
    private static final String reservedText9 = Base64CipherKt.decryptBase64(new byte[] {}, 245);
    private static final String reservedText10 = StringDecoder.decode(new byte[] {}, 91);
    
    /**
     * 调试日志
     */
    public static void debug(String tag, String msg) {
        // Level filtering does not happen here or in any other public method; only dispatch
        // decides, and there DEBUG and VERBOSE reach the console only when consoleEnabled is set.
        writeChunked(Log.DEBUG, tag, msg, null);
    }

    /**
     * 错误日志
     */
    public static void error(String tag, String msg) {
        writeChunked(Log.ERROR, tag, msg, null);
    }

    /**
     * 信息日志
     */
    public static void info(String tag, String msg, Throwable tr) {
        // The throwable is forwarded with every segment, so a message longer than 4000 characters
        // prints its stack trace once per segment.
        writeChunked(Log.INFO, tag, msg, tr);
    }

    /**
     * 详细日志
     */
    public static void verbose(String tag, String msg, Throwable tr) {
        writeChunked(Log.VERBOSE, tag, msg, tr);
    }

    /**
     * 详细日志
     */
    public static void verbose(String tag, String msg) {
        writeChunked(Log.VERBOSE, tag, msg, null);
    }

    /**
     * 信息日志
     */
    public static void info(String tag, String msg) {
        writeChunked(Log.INFO, tag, msg, null);
    }

    /**
     * 警告日志
     */
    public static void warn(String tag, String msg) {
        writeChunked(Log.WARN, tag, msg, null);
    }

    /**
     * 警告日志
     */
    public static void warn(String tag, String msg, Throwable tr) {
        writeChunked(Log.WARN, tag, msg, tr);
    }

    /**
     * 调试日志
     */
    public static void debug(String tag, String msg, Throwable tr) {
        writeChunked(Log.DEBUG, tag, msg, tr);
    }

    /**
     * 错误日志
     */
    public static void error(String tag, String msg, Throwable tr) {
        writeChunked(Log.ERROR, tag, msg, tr);
    }

    /**
     * 判断是否为调试模式
     */
    public static boolean isDebuggable() {
        // Stays false until init is called with a non-null context; each later such call
        // overwrites it with a fresh check.
        return debuggable;
    }

    /**
     * 构建完整的日志消息
     */
    private static String buildMessage(String tag, String msg) {
        // The parts are added in a fixed order: tag, package suffix, thread id and name, then the
        // caller's text. Each part depends on its own switch.
        StringBuilder sb = new StringBuilder();
        if (tagEnabled) {
            sb.append(Base64CipherKt.decryptBase64(new byte[] {}, 28)).append(tag)
                    .append(StringDecoder.decode(new byte[] {}, 98));
        }
        if (packageInfoEnabled) {
            sb.append(StringDecoder.decode(new byte[] {}, 153)).append(packageSuffix).append(Base64CipherKt.decryptBase64(new byte[] {}, 247));
        }
        if (threadInfoEnabled) {
            sb.append(Base64CipherKt.decryptBase64(new byte[] {}, 168)).append(Thread.currentThread().getId())
                    .append(Base64CipherKt.decryptBase64(new byte[] {}, 249)).append(Thread.currentThread().getName())
                    .append(Base64CipherKt.decryptBase64(new byte[] {}, 170));
        }
        // The caller's text goes last and unchanged, so any splitting in writeChunked can cut
        // through it but never through an earlier prefix unless the prefix alone exceeds 4000
        // characters.
        sb.append(msg);
        return sb.toString();
    }

    /**
     * 分块写入日志，避免单条日志过长
     */
    private static void writeChunked(int priority, String tag, String msg, Throwable tr) {
        String message = buildMessage(tag, msg);
        // This one tag is used for every segment of the message, so the console groups all pieces
        // under the same tag.
        String logTag = tagEnabled ? Base64CipherKt.decryptBase64(new byte[] {}, 180) : tag;
        // A built message of 9500 characters gives segments 0 to 4000, 4000 to 8000 and 8000 to
        // 9500; the last takes substring(offset) because offset plus 4000 would overrun. An empty
        // built message dispatches nothing, not even a given throwable.
        for (int offset = 0; offset < message.length(); offset += 4000) {
            String segment = (message.length() < offset + 4000)
                    ? message.substring(offset) : message.substring(offset, offset + 4000);
            dispatch(priority, logTag, segment, tr);
        }
    }

    /**
     * 初始化日志系统
     *
     * @param context 应用上下文
     * @param enableCache 是否启用缓存
     */
    public static void init(@NonNull Context context, boolean enableCache) {
        Context appContext = context;
        // A null context skips the setup and leaves appContext null, so the file branch below is
        // skipped as well despite the NonNull annotation.
        if (context != null) {
            // Runs before packageSuffix is updated, so any diagnostic logged inside
            // checkDebuggable still carries the previous suffix, empty on the first call. It also
            // goes to the console only, since logCache is not yet created.
            debuggable = checkDebuggable(context);
            appContext = context.getApplicationContext();
            String pkgName = appContext.getPackageName();
            int dotIdx = pkgName.lastIndexOf(StringDecoder.decode(new byte[] {}, 7));
            // Keeps the part after the last separator. When the separator is absent or sits at
            // index 0, the whole package name is kept.
            packageSuffix = (dotIdx > 0) ? pkgName.substring(dotIdx + 1) : pkgName;
        }
        // Either the configured switch or the caller's argument is enough to request file logging.
        if ((cacheEnabled || enableCache) && appContext != null) {
            synchronized (HttpDnsLogger.class) {
                // The null check inside the lock means only the first successful init creates the
                // FileLogger; later calls, even with different arguments, leave it as is.
                if (logCache == null) {
                    File cacheDir = appContext.getExternalFilesDir(Base64CipherKt.decryptBase64(new byte[] {74, 49, 77, 110, 86, 51, 111, 101, 99, 65, 77, 117, 81, 105, 49, 75, 10}, 79));
                    // 外部存储不可用时 getExternalFilesDir 返回 null
                    if (cacheDir != null && (cacheDir.exists() || cacheDir.mkdirs())) {
                        // The FileLogger receives the suffix as it stands now, so a later init
                        // that changes packageSuffix does not change the file logger's copy.
                        logCache = new FileLogger(new File(cacheDir, Base64CipherKt.decryptBase64(new byte[] {}, 244)), packageSuffix);
                        // The configured size is clamped to 5 to 100 MB: -1 or 3 becomes 5, 50
                        // stays 50, and 200 becomes 100.
                        long sizeMb = 5L;
                        if (cacheSizeMb >= sizeMb) {
                            sizeMb = cacheSizeMb;
                        }
                        if (sizeMb > 100L) {
                            sizeMb = 100L;
                        }
                        // The long literals keep the product in long arithmetic, so 50 MB becomes
                        // 52,428,800 bytes.
                        logCache.setMaxFileSize(sizeMb * 1024L * 1024L);
                    }
                }
            }
        }
    }

    /**
     * 刷新日志缓存到文件
     */
    public static boolean flush() {
        // The field is read once into a local so the null check and the call act on the same
        // instance even if init sets the field meanwhile.
        FileLogger cache = logCache;
        if (cache == null) {
            return false;
        }
        cache.flushEntries();
        return true;
    }

    /**
     * 调度日志输出到不同目标
     */
    private static void dispatch(int priority, String tag, String msg, Throwable tr) {
        // Only the five levels used by the public methods have cases; any other priority value
        // falls through and is silently dropped.
        switch (priority) {
            case Log.VERBOSE:
                try {
                    if (consoleEnabled) {
                        if (tr == null) {
                            ConsoleLog.v(tag, msg);
                        } else {
                            ConsoleLog.v(tag, msg, tr);
                        }
                    }
                    // The file logger records every level it is given; the console gate above does
                    // not apply to it.
                    FileLogger cache = logCache;
                    if (cache != null) {
                        cache.logVerboseThrowable(tag, msg, tr);
                    }
                } catch (Exception e) {
                    // Failures are reported through the platform Log directly rather than through
                    // this class, so a failing write cannot re-enter dispatch.
                    Log.e(Base64CipherKt.decryptBase64(new byte[] {}, 65), StringDecoder.decode(new byte[] {}, 228) + e);
                }
                break;
            case Log.DEBUG:
                try {
                    if (consoleEnabled) {
                        if (tr == null) {
                            ConsoleLog.d(tag, msg);
                        } else {
                            ConsoleLog.d(tag, msg, tr);
                        }
                    }
                    FileLogger cache = logCache;
                    if (cache != null) {
                        cache.logDebugThrowable(tag, msg, tr);
                    }
                } catch (Exception e) {
                    Log.e(Base64CipherKt.decryptBase64(new byte[] {}, 65), StringDecoder.decode(new byte[] {}, 228) + e);
                }
                break;
            case Log.INFO:
                try {
                    // Unlike VERBOSE and DEBUG, INFO, WARN and ERROR reach the console whatever
                    // consoleEnabled holds.
                    if (tr == null) {
                        ConsoleLog.i(tag, msg);
                    } else {
                        ConsoleLog.i(tag, msg, tr);
                    }
                    FileLogger cache = logCache;
                    if (cache != null) {
                        cache.logInfoThrowable(tag, msg, tr);
                    }
                } catch (Exception e) {
                    Log.e(Base64CipherKt.decryptBase64(new byte[] {}, 65), StringDecoder.decode(new byte[] {}, 228) + e);
                }
                break;
            case Log.WARN:
                try {
                    if (tr == null) {
                        ConsoleLog.w(tag, msg);
                    } else {
                        ConsoleLog.w(tag, msg, tr);
                    }
                    FileLogger cache = logCache;
                    if (cache != null) {
                        cache.logWarnThrowable(tag, msg, tr);
                    }
                } catch (Exception e) {
                    Log.e(Base64CipherKt.decryptBase64(new byte[] {}, 65), StringDecoder.decode(new byte[] {}, 228) + e);
                }
                break;
            case Log.ERROR:
                try {
                    if (tr == null) {
                        ConsoleLog.e(tag, msg);
                    } else {
                        ConsoleLog.e(tag, msg, tr);
                    }
                    FileLogger cache = logCache;
                    if (cache != null) {
                        cache.logErrorThrowable(tag, msg, tr);
                    }
                } catch (Exception e) {
                    Log.e(Base64CipherKt.decryptBase64(new byte[] {}, 65), StringDecoder.decode(new byte[] {}, 228) + e);
                }
                break;
        }
    }

    /**
     * 检查应用是否为调试版本
     */
    private static boolean checkDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            // The result is true only when the FLAG_DEBUGGABLE bit is set in the application
            // flags; any exception leaves it false.
            debuggable = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            // The diagnostic goes through info, which itself runs through writeChunked and
            // dispatch, and appears only when internalLogEnabled was true at class load.
            if (internalLogEnabled) {
                info(Base64CipherKt.decryptBase64(new byte[] {}, 8), Base64CipherKt.decryptBase64(new byte[] {}, 57), e);
            }
        }
        if (internalLogEnabled) {
            info(StringDecoder.decode(new byte[] {}, 109), Base64CipherKt.decryptBase64(new byte[] {}, 100) + debuggable);
        }
        return debuggable;
    }
    
}
