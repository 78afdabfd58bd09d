/*
 * Schedules file downloads as WorkManager jobs and sends their progress back to per-task
 * listeners. A caller builds a DownloadTask and passes it to enqueue, which records URL-keyed
 * flags and fills in a missing timestamp. scheduleDownload then derives a target file and a
 * numeric id from the URL, stores the task under that id, and enqueues a DownloadWorker whose
 * input Data carries the task's settings. Progress arrives as ProgressEvent posts on the default
 * EventBus and is dispatched by task id to the listener given to addListener. cancel finds a task
 * by URL and removes its work, listener, task entry and flags.
 */
package app.download.cache;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import app.ad.log.Logger;
import app.ad.log.SpHelper;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.notify.helper.NotificationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {
    /**
     * Lazily created singleton. Only the context passed on the first getInstance call is kept.
     */
    public static DownloadManager2 instance;
    public Context context;
    /**
     * Keyed by the id from scheduleDownload, while the two flag maps below are keyed by URL, so
     * cancel has to translate a URL back into an id.
     */
    public HashMap<Long, DownloadTask> tasks;
    public HashMap<String, Boolean> overwriteFlags;
    public HashMap<String, Boolean> meteredFlags;
    public HashMap<Long, DownloadListener2> listeners;

    public DownloadManager2(Context context) {
        this.context = context;
        this.tasks = new HashMap<>();
        this.overwriteFlags = new HashMap<>();
        this.meteredFlags = new HashMap<>();
        this.listeners = new HashMap<>();
        // Registration is what lets onMessageEvent receive ProgressEvent posts. Nothing here
        // unregisters, so the instance stays subscribed for as long as it lives.
        EventBus.getDefault().register(this);
    }

    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            // Later calls return this instance and ignore their context argument.
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    public long enqueue(DownloadTask task) {
        long id = 0;
        if (task != null) {
            String url = DownloadTask.getUrl(task);
            // Flags are keyed by URL, so a second task with the same URL overwrites the first
            // task's entries.
            this.overwriteFlags.put(url, DownloadTask.isOverwrite(task));
            this.meteredFlags.put(url, DownloadTask.isAllowMetered(task));
            // TextUtils.isEmpty is true for null as well as "", which covers the default unset
            // timestamp.
            if (TextUtils.isEmpty(DownloadTask.getTimestamp(task))) {
                task.setTimestamp(String.valueOf(System.currentTimeMillis()));
            }
            // A null task skips scheduling, and the returned id stays 0.
            id = scheduleDownload(task);
        }
        return id;
    }

    /**
     * Pass the id that enqueue returned. Re-enqueuing the same URL drops the listener through
     * cancelWork, so add the listener again after each enqueue.
     */
    public void addListener(long id, DownloadListener2 listener) {
        this.listeners.put(id, listener);
    }

    public final long scheduleDownload(DownloadTask task) {
        String fileName;
        String timestamp = DownloadTask.getTimestamp(task);
        String taskDir = DownloadTask.getDirectory(task);
        String taskUrl = DownloadTask.getUrl(task);
        // When the URL lacks the first decoded string, the name stays empty and the File below
        // resolves to the directory itself. Otherwise the name is the text after the last
        // occurrence of the second decoded string.
        if (taskUrl.indexOf(StringDecoder.decode(new byte[0], 5)) == -1) {
            fileName = "";
        } else {
            fileName = taskUrl.substring(taskUrl.lastIndexOf(Base64CipherKt.decode(new byte[0], 130)) + 1);
        }
        if (fileName.contains(StringDecoder.decode(new byte[0], 42))) {
            // replaceAll treats the decoded pattern as a regular expression and removes every
            // match.
            fileName = fileName.replaceAll(Base64CipherKt.decode(new byte[0], 241), "");
        }
        String logText = Base64CipherKt.decode(new byte[0], 95) + fileName;
        Logger.logMessage(Base64CipherKt.decode(new byte[0], 75), logText);
        // The default directory is "", so tasks without a directory fall back to the cache root.
        File file = !TextUtils.isEmpty(taskDir) ? new File(taskDir, fileName) : new File(getCacheRoot(this.context), fileName);
        if (!file.exists()) {
            // The result of mkdirs is ignored, so a directory that cannot be created goes
            // unnoticed until the worker writes.
            file.getParentFile().mkdirs();
        }
        // The mask with ~0L keeps every bit. The int cast then keeps only the low 32 bits,
        // sign-extended back to long. For example, a hash whose low 32 bits are 0x80000000 yields
        // id -2147483648. The same URL always maps to the same id.
        long id = (int) (NotificationHelper.getInstance(this.context).hashBytes(taskUrl.getBytes()) & ~0L);
        if (this.tasks.containsKey(id)) {
            // Cancelling first matters because of the KEEP policy below. Under KEEP, a request is
            // dropped while unfinished work with that name still exists.
            cancelWork(id);
        }
        this.tasks.put(id, task);
        Data data = new Data.Builder()
                .putString(Base64CipherKt.decode(new byte[0], 51), taskUrl)
                .putString(StringDecoder.decode(new byte[0], 189), file.getPath())
                .putLong(StringDecoder.decode(new byte[0], 223), id)
                .putBoolean(StringDecoder.decode(new byte[0], 153), DownloadTask.isAllowMetered(task))
                .putInt(Base64CipherKt.decode(new byte[0], 188), DownloadTask.getPriority(task))
                .putInt(Base64CipherKt.decode(new byte[0], 8), DownloadTask.getRetryCount(task))
                .putBoolean(Base64CipherKt.decode(new byte[0], 111), DownloadTask.isOverwrite(task))
                .putString(StringDecoder.decode(new byte[0], 200), timestamp)
                .putString(StringDecoder.decode(new byte[0], 107), DownloadTask.getExtra(task))
                .build();
        // Tagging with the id lets cancel and cancelWork reach this request through
        // cancelAllWorkByTag.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class).addTag(String.valueOf(id))
                .setInputData(data).build();
        // The unique work name is the same id text used as the tag.
        WorkManager.getInstance(this.context).enqueueUniqueWork(String.valueOf(id), ExistingWorkPolicy.KEEP, request);
        String idText = String.valueOf(id);
        // The id text is handed to SpHelper under two decoded key strings.
        SpHelper.putString4(StringDecoder.decode(new byte[0], 8), Base64CipherKt.decode(new byte[0], 40), idText);
        return id;
    }

    public void cancel(String taskUrl) {
        // If no stored task matches the URL, matchedId stays 0, and the cleanup below targets tag
        // "0" and id 0.
        long matchedId = 0;
        try {
            if (this.tasks != null) {
                Iterator<Long> it = this.tasks.keySet().iterator();
                while (true) {
                    if (it.hasNext()) {
                        long longValue = it.next().longValue();
                        // A task is a match only if its URL is non-empty and equals taskUrl. The
                        // loop stops at the first match in HashMap order.
                        String url = DownloadTask.getUrl(this.tasks.get(longValue));
                        if (!TextUtils.isEmpty(url) && taskUrl.equals(url)) {
                            matchedId = longValue;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            long taskId = matchedId;
            // The notification is cancelled only when the URL's stored metered flag is present and
            // true.
            if (this.meteredFlags != null && this.meteredFlags.containsKey(taskUrl) && this.meteredFlags.get(taskUrl).booleanValue()) {
                NotificationHelper.getInstance(this.context).cancelNotification(taskUrl);
            }
            WorkManager.getInstance(this.context).cancelAllWorkByTag(String.valueOf(taskId));
            if (this.listeners != null && this.listeners.containsKey(taskId)) {
                this.listeners.remove(Long.valueOf(taskId));
            }
            if (this.tasks != null && this.tasks.containsKey(taskId)) {
                this.tasks.remove(Long.valueOf(taskId));
            }
            if (this.overwriteFlags != null && this.overwriteFlags.containsKey(taskUrl)) {
                this.overwriteFlags.remove(taskUrl);
            }
            if (this.meteredFlags != null && this.meteredFlags.containsKey(taskUrl)) {
                this.meteredFlags.remove(taskUrl);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Unlike cancel, this leaves the task entry and the URL flags in place, because
     * scheduleDownload replaces the task right afterwards.
     */
    public final void cancelWork(long id) {
        WorkManager.getInstance(this.context).cancelAllWorkByTag(String.valueOf(id));
        if (this.listeners != null && this.listeners.containsKey(id)) {
            this.listeners.remove(Long.valueOf(id));
        }
    }

    /**
     * EventBus calls this on the main thread, so listeners can touch UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressEvent event) {
        if (event != null) {
            // An event whose task id has no listener is dropped silently.
            DownloadListener2 listener = this.listeners.get(event.getTaskId());
            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }

    public final String getCacheRoot(@NonNull Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        // Prefers the external cache directory and falls back to internal cache when external
        // storage is unavailable. A decoded suffix is then appended to the path.
        return (externalCacheDir == null ? context.getCacheDir().getPath() : externalCacheDir.getPath()) + StringDecoder.decode(new byte[0], 64);
    }

    /**
     * Fluent task description whose setters return this for chaining. Defaults are priority 1,
     * retry count 1, and empty directory and extra. The timestamp stays null until enqueue fills
     * it.
     */
    public static class DownloadTask {
        public boolean allowMetered;
        public String directory = "";
        public String extra = "";
        public boolean overwrite;
        public int priority = 1;
        public int retryCount = 1;
        public String timestamp;
        public String url;

        public DownloadTask(String url) {
            this.url = url;
        }

        public DownloadTask setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public DownloadTask setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public DownloadTask setOverwrite(boolean overwrite) {
            this.overwrite = overwrite;
            return this;
        }

        public DownloadTask setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public DownloadTask setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public DownloadTask setAllowMetered(boolean allowMetered) {
            this.allowMetered = allowMetered;
            return this;
        }

        /**
         * The static accessors take the task as an argument rather than acting on this.
         */
        public static int getPriority(DownloadTask downloadTask) {
            return downloadTask.priority;
        }

        public static String getExtra(DownloadTask downloadTask) {
            return downloadTask.extra;
        }

        public static String getTimestamp(DownloadTask downloadTask) {
            return downloadTask.timestamp;
        }

        public static String getUrl(DownloadTask downloadTask) {
            return downloadTask.url;
        }

        public static String getDirectory(DownloadTask downloadTask) {
            return downloadTask.directory;
        }

        public static boolean isAllowMetered(DownloadTask downloadTask) {
            return downloadTask.allowMetered;
        }

        public static int getRetryCount(DownloadTask downloadTask) {
            return downloadTask.retryCount;
        }

        public static boolean isOverwrite(DownloadTask downloadTask) {
            return downloadTask.overwrite;
        }
    }

    /**
     * Receives the ProgressEvent posts that onMessageEvent routes to a single task id.
     */
    public interface DownloadListener2 {
        void onEvent(ProgressEvent progressEvent);
    }
}
