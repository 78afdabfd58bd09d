/*
 * Runs one scheduled download as a WorkManager task: doWork reads the inputs and calls download
 * once per attempt until one succeeds, the attempts run out or the work stops, and reports each
 * stage through post and the optional notification. download stores its request in call so that
 * onStopped, running on another thread, can cancel it.
 */
package app.download.cache;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.ad.log.Logger;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.network.http.HttpClientManager;
import app.notify.helper.NotificationHelper;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads the URL that {@link DownloadManager2} scheduled into its file, trying as many times as the
 * task allows, and posts its progress on the EventBus. The input keys are the ones DownloadManager2 writes. A task
 * with the notification flag shows its download in a notification, keyed by its URL (the key DownloadManager2's
 * cancel drops it by).
 */
public class DownloadWorker extends Worker {

    /**
     * Volatile because it is written on the worker thread and read by onStopped on another one; it
     * keeps the latest attempt's request and is never cleared.
     */
    private volatile Call call;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data input = getInputData();
        String url = input.getString(Base64CipherKt.decode(new byte[0], 51));
        File file = new File(input.getString(StringDecoder.decode(new byte[0], 189)));
        long id = input.getLong(StringDecoder.decode(new byte[0], 223), 0);
        // A stored count below one is raised to one, so 0 or -3 still gives a single attempt.
        int tries = Math.max(1, input.getInt(Base64CipherKt.decode(new byte[0], 8), 1));
        boolean overwrite = input.getBoolean(Base64CipherKt.decode(new byte[0], 111), false);
        NotificationHelper notifier = input.getBoolean(StringDecoder.decode(new byte[0], 153), false)
                ? NotificationHelper.getInstance(getApplicationContext()) : null;

        // A non-empty file already in place counts as done, with no request and no notification,
        // unless overwrite is set; an empty file is fetched again.
        if (file.isFile() && file.length() > 0 && !overwrite) {
            post(id, 100, ProgressEvent.STATE_DONE, file);
            return Result.success();
        }
        if (notifier != null) {
            notifier.showNotification(file.getName(), url, url, (int) id, 1);
        }
        // A failed attempt, including one aborted by the stop check in download, is only logged
        // before the next one starts; isStopped ends the loop between attempts.
        for (int i = 0; i < tries && !isStopped(); i++) {
            try {
                download(url, file, id, notifier);
                if (notifier != null) {
                    notifier.showComplete(file, url);
                }
                post(id, 100, ProgressEvent.STATE_DONE, file);
                return Result.success();
            } catch (IOException e) {
                Logger.logDebug(DownloadWorker.class.getSimpleName(), String.valueOf(e));
            }
        }
        // Reached when every attempt failed or the work stopped, so any partial file is removed
        // before the failure is posted with progress 0.
        file.delete();
        if (notifier != null) {
            notifier.cancelNotification(url);
        }
        post(id, 0, ProgressEvent.STATE_FAILED, file);
        return Result.failure();
    }

    @Override
    public void onStopped() {
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    private void download(String url, File file, long id, NotificationHelper notifier) throws IOException {
        // Stored before execute so that onStopped can cancel the blocking request, which makes
        // execute or the read throw IOException.
        call = HttpClientManager.getInstance().client.newCall(new Request.Builder().url(url).build());
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the length is unknown; the percentage then stays 0 until
            // the DONE event.
            long total = body.contentLength();
            long done = 0;
            int percent = -1;
            byte[] buffer = new byte[8192];
            // FileOutputStream truncates the file, so each retry writes from the first byte
            // instead of resuming.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (isStopped()) {
                        throw new IOException("stopped");
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: 4,096 of 10,000 bytes gives 4096*100/10000 = 40; done is a long, so
                    // done*100 cannot overflow an int.
                    int now = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posts only when the whole percent changes and stays below 100, so each
                    // attempt sends at most 100 running events; 100 is left to the DONE event.
                    if (now != percent && now < 100) {
                        percent = now;
                        if (notifier != null) {
                            notifier.updateProgress(now, url);
                        }
                        post(id, now, ProgressEvent.STATE_RUNNING, file);
                    }
                }
            }
        }
    }

    private static void post(long id, int progress, int state, File file) {
        EventBus.getDefault().post(new ProgressEvent(id, progress, state, file.getPath()));
    }
}
