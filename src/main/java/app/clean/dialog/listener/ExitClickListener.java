/*
 * Handles the exit button. It sends one analytics event whose name and parameter key depend on
 * whether the item is forced, and each event carries the click position. It then cancels any
 * download of the item's URL and ends the process.
 */
package app.clean.dialog.listener;

import android.view.View;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.download.cache.DownloadManager2;

import com.talmetec.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

public class ExitClickListener implements View.OnClickListener {
    public final ShowDialogRunnable handler;
    public final int position;

    public ExitClickListener(ShowDialogRunnable handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String event;
        Map<String, Object> params;

        // Both branches build the same one-entry map, and only the key and the event name differ.
        if (handler.item.isForced()) {
            params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 6), position);
            event = Base64CipherKt.decryptBase64(new byte[]{}, 71);
        } else {
            params = new HashMap<>();
            params.put(Base64CipherKt.decryptBase64(new byte[]{}, 76), position);
            event = StringDecoder.decode(new byte[]{}, 174);
        }
        AnalyticsTracker.trackEventWithObjects(event, params);

        // The manager may be null, and in that case the cancel is skipped while the exit still
        // runs.
        DownloadManager2 manager = handler.cleanDialog.downloadManager;
        if (manager != null) {
            manager.cancel(handler.item.getUrl());
        }
        // Closes the activity and terminates the whole process
        handler.activity.finish();
        System.exit(0);
    }
}
