/*
 * Buffers log entries in memory and appends them as formatted lines to one file, using a single
 * background thread and a delayed main-thread message. Each level method wraps its arguments in a
 * LogTask and queues it on the executor. The task checks or creates the file, adds the entry to
 * the static pending list, and then either writes the whole list at once when it reaches
 * maxEntries or schedules a flush after flushInterval. LogWriter drains the list, and LogHandler
 * turns the delayed message into a queued LogWriter. The pending list and the handler are static,
 * so every FileLogger instance shares them.
 */
package com.vivo.httpdns.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public final class FileLogger {
    private static final String UNUSED_TEXT_FIRST = StringDecoder.decode(new byte[]{-0x2C}, 130);
    private static final String UNUSED_TEXT_SECOND = StringDecoder.decode(new byte[]{0x69}, 45);
    private static final String UNUSED_TEXT_THIRD = Base64CipherKt.decryptBase64(new byte[]{}, 161);
    private static final String UNUSED_TEXT_FOURTH = StringDecoder.decode(new byte[]{-0x01}, 168);
    private static final String UNUSED_TEXT_FIFTH = Base64CipherKt.decryptBase64(new byte[]{}, 63);
    // 日志文件最大尺寸，达到后下次写入覆盖原文件
    private long maxFileSize = 5 * 1024 * 1024L;
    /**
     * Message id for a delayed flush; LogTask uses the literal 1 for the same message, so the two
     * must stay equal.
     */
    private static final int MSG_FLUSH = 1;
    private static final long DEFAULT_MAX_FILE_SIZE = 5 * 1024 * 1024L;
    // 设置最大日志数，超过此值立即记录日志到本地文件。日志未达到此数量，到达设置的flushInterval也会落盘。
    private int maxEntries = 32;
    // 设置日志落盘时间间隔，单位ms
    private long flushInterval = 60 * 1000;
    // 列表，暂时存储日志，超过设定的maxEntries则执行写入文件逻辑
    private static LinkedList<LogEntry> pendingEntries = new LinkedList<LogEntry>();
    // 可执行任务的线程池
    private ExecutorService executor;
    private String processTag;
    /**
     * One-way switch: LogTask clears it when the file cannot be used, and after that submitLog
     * drops every call because nothing sets it back.
     */
    private boolean enabled = true;
    private File logFile;
    /**
     * Static, so the first instance that schedules a flush creates it and every later instance
     * reuses it.
     */
    private static Handler handler;

    public FileLogger(File logFile, String processTag) {
        this.logFile = logFile;
        this.processTag = processTag;

        // One core and one max thread with an unbounded queue, so tasks run one at a time in
        // submit order and the pending list is only touched from that thread.
        executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // 单线程执行
    }

    /**
     * Each level method passes its own level string with no throwable; the variants ending in
     * Throwable pass the exception so its stack trace is written after the line.
     */
    public void logVerbose(String tag, String message) {
        String level = StringDecoder.decode(new byte[]{0x55}, 28);
        submitLog(level, tag, message, null);
    }

    public void logDebug(String tag, String message) {
        String level = Base64CipherKt.decryptBase64(new byte[]{}, 92);
        submitLog(level, tag, message, null);
    }

    public void logError(String tag, String message) {
        String level = StringDecoder.decode(new byte[]{0x59}, 14);
        submitLog(level, tag, message, null);
    }

    /**
     * Returns the live shared list, not a copy; callers outside the executor thread would race
     * with LogTask and LogWriter.
     */
    public static LinkedList getPendingEntries() {
        return pendingEntries;
    }

    public static Handler getHandler() {
        return handler;
    }

    public void logInfo(String tag, String message) {
        String level = StringDecoder.decode(new byte[]{0x0A}, 79);
        submitLog(level, tag, message, null);
    }

    public void logVerboseThrowable(String tag, String message, Throwable throwable) {
        String level = Base64CipherKt.decryptBase64(new byte[]{}, 127);
        submitLog(level, tag, message, throwable);
    }

    public void logDebugThrowable(String tag, String message, Throwable throwable) {
        String level = Base64CipherKt.decryptBase64(new byte[]{}, 102);
        submitLog(level, tag, message, throwable);
    }

    public void logErrorThrowable(String tag, String message, Throwable throwable) {
        String level = StringDecoder.decode(new byte[]{0x64}, 51);
        submitLog(level, tag, message, throwable);
    }

    public static Handler setHandler(Handler handler) {
        FileLogger.handler = handler;
        return handler;
    }

    public void logInfoThrowable(String tag, String message, Throwable throwable) {
        String level = Base64CipherKt.decryptBase64(new byte[]{}, 216);
        submitLog(level, tag, message, throwable);
    }

    /**
     * 删除日志文件
     */
    public void deleteLogFile() {
        // Queued behind any pending writes, so entries submitted earlier are written before the
        // file is removed; the next LogTask creates the file again.
        FileDeleter localFileDeleter = new FileDeleter();
        executor.execute(localFileDeleter);
    }

    /**
     * 将日志写到本地日志文件中
     */
    public void flushEntries() {
        // Queued rather than run inline, so it cannot overlap a LogTask that is adding entries.
        LogWriter localTagLogWriter = new LogWriter();
        executor.execute(localTagLogWriter);
    }

    public void logWarn(String tag, String message) {
        String level = Base64CipherKt.decryptBase64(new byte[]{}, 126);
        submitLog(level, tag, message, null);
    }

    /**
     * 设置日志文件最大尺寸
     *
     * @param fileSize 文件尺寸
     */
    public void setMaxFileSize(long fileSize) {
        // Checked only when a flush opens the file, so a file may grow past this size during the
        // flush that crosses it.
        maxFileSize = fileSize;
    }

    public void logWarnThrowable(String tag, String message, Throwable throwable) {
        String level = StringDecoder.decode(new byte[]{0x0C}, 72);
        submitLog(level, tag, message, throwable);
    }

    /**
     * 设置最大 LogEntry 对象个数，超过此数目立即落盘
     *
     * @param entries 对象个数
     */
    public void setMaxEntries(int entries) {
        // A value of 1 or less makes every entry trigger an immediate write.
        maxEntries = entries;
    }

    /**
     * 设置缓存 LogEntry 落盘时间间隔
     *
     * @param interval 时间间隔
     */
    public void setFlushInterval(long interval) {
        // Delay in milliseconds passed to sendMessageDelayed; a change applies only to the next
        // message scheduled.
        flushInterval = interval;
    }

    /**
     * 存储日志到pendingEntries中，按最大日志个数存储，超过限制进行一次本地文件写入
     *
     * @param logLevel  日志级别
     * @param tag       日志Tag
     * @param message   日志内容
     * @param throwable 异常信息
     */
    private void submitLog(String logLevel, String tag, String message, Throwable throwable) {
        if (!enabled) {
            return;
        }

        // The entry, and with it its timestamp, is built here on the caller's thread, so the time
        // written is the submit time, not the write time.
        LogTask task = new LogTask(logLevel, tag, message, throwable);
        executor.execute(task);
    }

    public static class LogEntry {
        private long timestamp;
        private String tag;
        private String message;
        private String detail;
        private Throwable throwable;

        public LogEntry(String tag, String message, String detail, Throwable throwable) {
            // Milliseconds since the epoch; LogWriter formats it with the date pattern.
            this.timestamp = System.currentTimeMillis();
            this.tag = tag;
            this.message = message;
            this.detail = detail;
            this.throwable = throwable;
        }
    }

    public class FileDeleter implements Runnable {
        private FileDeleter() {
        }

        @Override
        public void run() {
            // Only a regular file is deleted; a missing path or a directory is left alone.
            if (logFile != null && logFile.exists() && logFile.isFile()) {
                try {
                    if (!logFile.delete()) {
                        // A failed delete is reported on standard output instead of through this
                        // logger, because the log file is the target.
                        System.out.println(Base64CipherKt.decryptBase64(new byte[]{}, 156));
                    }
                } catch (Exception e) {
                    // 这里就不打印异常了
                }
            }
        }
    }

    public class LogWriter implements Runnable {
        private LogWriter() {
        }

        @Override
        public void run() {
            // The count is taken once; it stays valid because only the executor thread adds
            // entries.
            int size = getPendingEntries().size();
            if (size <= 0) {
                return;
            }
            PrintWriter writer = null;
            try {
                boolean append;
                // With the default 5 * 1024 * 1024 = 5,242,880 bytes, a file of exactly 5,242,880
                // bytes is opened without append and truncated, so the log restarts instead of
                // rotating.
                if (logFile.length() >= maxFileSize) {
                    append = false;
                } else {
                    append = true;
                }

                writer = new PrintWriter(new FileOutputStream(logFile, append));
                String format = Base64CipherKt.decryptBase64(new byte[]{}, 138);
                // A new formatter is built on each run, so it is never shared between threads.
                SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);

                for (int i = 0; i < size; i++) {
                    LogEntry log = (LogEntry) getPendingEntries().get(i);
                    long tag = log.timestamp;

                    // Line layout: formatted time, process id, processTag, then the entry's tag,
                    // message and detail joined by fixed separators.
                    String fullLog = formatter.format(new Date(tag)) +
                            StringDecoder.decode(new byte[]{-0x12}, 206) +
                            android.os.Process.myPid() + Base64CipherKt.decryptBase64(new byte[]{}, 216) +
                            processTag + StringDecoder.decode(new byte[]{0x3A}, 26) + log.tag +
                            Base64CipherKt.decryptBase64(new byte[]{}, 94) + log.message +
                            Base64CipherKt.decryptBase64(new byte[]{}, 101) +
                            log.detail;

                    writer.write(fullLog);
                    writer.write(Base64CipherKt.decryptBase64(new byte[]{}, 175));
                    if (log.throwable != null) {
                        // The stack trace goes straight after the line's terminator, so it takes
                        // its own lines under the entry.
                        log.throwable.printStackTrace(writer);
                    }

                    writer.flush();
                }
                // Reached only if every write succeeded; if one throws, the list is kept and the
                // next flush writes all of it again, including lines already written.
                getPendingEntries().clear();
            } catch (Exception e) {
                // 这里就不打印异常了
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
        }
    }

    /**
     * 日志记录任务
     */
    public class LogTask implements Runnable {
        private LogEntry entry;

        public LogTask(String level, String tag, String message, Throwable throwable) {
            // The constructor's arguments shift by one place, so the level is stored as the
            // entry's tag, the tag as its message, and the message as its detail.
            entry = new LogEntry(level, tag, message, throwable);
        }

        @Override
        public void run() {
            // Here the file is checked and created if needed; a null file, a path that exists but
            // is not a regular file, or a failed create disables the logger.
            if (logFile == null) {
                enabled = false;
            } else if ((logFile.exists()) && (!logFile.isFile())) {
                enabled = false;
            } else {
                try {
                    if (!logFile.exists() && !logFile.createNewFile()) {
                        enabled = false;
                    }
                } catch (Exception e) {
                    enabled = false;
                }
            }

            if (!enabled) {
                return;
            }
            // The entry is added only after the file check passes, so a disabled logger drops this
            // entry too.
            getPendingEntries().add(entry);

            // A full buffer is written at once on this thread; the queued timer message is removed
            // first, so it does not trigger a second flush of an empty list.
            if (getPendingEntries().size() >= maxEntries) {
                if (getHandler() != null) {
                    getHandler().removeMessages(1);
                }

                LogWriter localTagLogWriter = new LogWriter();
                localTagLogWriter.run();
            } else {
                if (getHandler() == null) {
                    // 创建异步处理类
                    LogHandler logHandler = new LogHandler(FileLogger.this);
                    setHandler(logHandler);
                }
                // Only one flush message is kept, so the timer starts with the first entry after a
                // flush and later entries do not push it back. With a 60,000 ms interval, an entry
                // at 0 s and one at 30 s are both written at 60 s.
                if (!getHandler().hasMessages(1)) {
                    Message message = getHandler().obtainMessage(1);
                    getHandler().sendMessageDelayed(message, flushInterval);
                }
            }

        }
    }



    /**
     * 日志异步写入本地文件handler
     */
    public static class LogHandler extends Handler {
        private WeakReference<FileLogger> handlerRef;

        public LogHandler(FileLogger logger) {
            super(Looper.getMainLooper());
            handlerRef = new WeakReference<FileLogger>(logger);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FileLogger.MSG_FLUSH: {
                    // If the logger has been garbage collected the message is dropped, and its
                    // pending entries wait for another logger's flush.
                    FileLogger logger = handlerRef.get();
                    if (logger != null) {
                        logger.flushEntries();
                    }
                    break;
                }
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
