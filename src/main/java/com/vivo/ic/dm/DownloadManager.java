/*
 * start gives each download the next id, keeps it in the map and hands a task to the single-thread
 * executor. That task calls download only if the download is still pending, then reports success,
 * or an error other than cancel, to its DownloadTask. pause and cancel change the status under the
 * download's own lock, the same lock download takes to go from pending to running. The copy loop
 * checks the status before each buffer, so either call stops a running download within one more
 * read. resume queues a new task for a paused download, which asks for the rest by range.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;

import com.vivo.mobilead.download.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A small download queue: each download (a URL into a file, given as ContentValues under
 * {@link Downloads.Impl}'s columns) runs on the queue's one thread over HttpURLConnection. A paused
 * download keeps its bytes and resumes with a range request; a cancelled one is forgotten, and its
 * file deleted unless it had finished. Statuses are {@link Downloads.Impl}'s. Each download tells the ad SDK's
 * task that started it its state (running, paused), its progress per buffer and its end (success or failure).
 */
public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * One thread, so downloads run one after another in queue order; a resumed download waits
     * behind any queued before it.
     */
    private final ExecutorService queue = Executors.newSingleThreadExecutor();
    /**
     * Finished and failed downloads stay here; only cancel removes an entry.
     */
    private final Map<Long, Download> downloads = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    /** One download and where it stands. */
    public static final class Download {
        public final long id;
        public final String title;
        public final String url;
        public final String path;
        /**
         * Volatile because the queue thread and the callers' threads both read and write these.
         */
        public volatile int status = Downloads.Impl.STATUS_PENDING;
        /**
         * Bytes in the file so far, and the start of the next range request.
         */
        public volatile long current;
        /**
         * -1 while the server gives no length.
         */
        public volatile long total = -1;
        public final DownloadTask task;

        Download(long id, String title, String url, String path, DownloadTask task) {
            this.id = id;
            this.title = title;
            this.url = url;
            this.path = path;
            this.task = task;
        }
    }

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Whether the queue can take downloads: it can once the manager exists. */
    public boolean isInit() {
        return true;
    }

    /** Queues the download, which reports to the task; its id. */
    public long start(ContentValues values, DownloadTask task) {
        Download download = new Download(nextId.getAndIncrement(), values.getAsString(Downloads.Impl.COLUMN_TITLE),
                values.getAsString(Downloads.Impl.COLUMN_URI), values.getAsString(Downloads.Impl.COLUMN_FILE_PATH), task);
        downloads.put(download.id, download);
        enqueue(download);
        return download.id;
    }

    public void pause(long id) {
        Download download = downloads.get(id);
        if (download != null) {
            // A pending download paused here is skipped when its task comes up; a successful one
            // keeps its status.
            synchronized (download) {
                if (Downloads.Impl.isStatusSuccess(download.status)) {
                    return;
                }
                download.status = Downloads.Impl.STATUS_PAUSED_BY_APP;
            }
            download.task.setStateAndRefresh(Downloads.Impl.STATUS_PAUSED_BY_APP);
        }
    }

    public void resume(long id) {
        Download download = downloads.get(id);
        // Only statuses 193 to 196 resume; current is kept, so the new run sends a range request.
        if (download != null && Downloads.Impl.isStatusPause(download.status)) {
            download.status = Downloads.Impl.STATUS_PENDING;
            enqueue(download);
        }
    }

    public void cancel(long id) {
        // Removed before the status check, so even a finished download leaves the map, while its
        // file is kept.
        Download download = downloads.remove(id);
        if (download != null) {
            synchronized (download) {
                if (Downloads.Impl.isStatusSuccess(download.status)) {
                    return;
                }
                download.status = Downloads.Impl.STATUS_CANCELED;
            }
            new File(download.path).delete();
        }
    }

    /** The download of the id, or null. */
    public Download query(long id) {
        return downloads.get(id);
    }

    /** The download of the URL, or null. */
    public Download find(String url) {
        // With several downloads of one URL, the first in the map's order wins.
        for (Download download : downloads.values()) {
            if (download.url != null && download.url.equals(url)) {
                return download;
            }
        }
        return null;
    }

    /** True when a download of the queue writes to the path. */
    public boolean holds(String path) {
        for (Download download : downloads.values()) {
            if (path.equals(download.path)) {
                return true;
            }
        }
        return false;
    }

    private void enqueue(final Download download) {
        queue.execute(new Runnable() {
            @Override
            public void run() {
                if (download.status == Downloads.Impl.STATUS_PENDING) {
                    download(download);
                    if (Downloads.Impl.isStatusSuccess(download.status)) {
                        download.task.finishWithStatus(download.status);
                    } else if (Downloads.Impl.isStatusError(download.status) && download.status != Downloads.Impl.STATUS_CANCELED) {
                        download.task.abortDownload(download.status);
                    }
                }
            }
        });
    }

    private void download(Download download) {
        HttpURLConnection connection = null;
        try {
            synchronized (download) {
                if (download.status != Downloads.Impl.STATUS_PENDING) {
                    return;
                }
                download.status = Downloads.Impl.STATUS_RUNNING;
            }
            download.task.setStateAndRefresh(Downloads.Impl.STATUS_RUNNING);
            connection = (HttpURLConnection) new URL(download.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (download.current > 0) {
                connection.setRequestProperty("Range", "bytes=" + download.current + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                // e.g. a 404 becomes the status 404 and aborts the task; a 204 or 304 becomes 495.
                download.status = code >= 400 ? code : Downloads.Impl.STATUS_HTTP_DATA_ERROR;
                return;
            }
            // A 206 honours the range, so bytes are appended; a 200 resends everything, so current
            // goes back to 0 and the file is overwritten.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                download.current = 0;
            }
            long length = connection.getContentLengthLong();
            // e.g. resuming at 1000 with a 206 of 500 bytes gives total 1500.
            download.total = length < 0 ? -1 : download.current + length;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(download.path, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // A pause or cancel leaves the loop here without setting a new status, so
                    // enqueue reports nothing to the task.
                    if (download.status != Downloads.Impl.STATUS_RUNNING) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    download.current += read;
                    download.task.updateProgress(download.current, download.total);
                }
            }
            // Total becomes the bytes written, which also fills in an unknown length.
            download.total = download.current;
            download.status = Downloads.Impl.STATUS_SUCCESS;
        } catch (Exception e) {
            // A paused or cancelled status stays as the caller set it.
            if (download.status == Downloads.Impl.STATUS_RUNNING) {
                download.status = Downloads.Impl.STATUS_HTTP_DATA_ERROR;
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
