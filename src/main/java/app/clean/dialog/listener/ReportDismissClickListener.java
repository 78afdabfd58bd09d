/*
 * Handles the dismiss button. It sends one analytics event with the click position, with its name
 * and key chosen by whether the item is forced. It then cancels any download of the item's URL and
 * closes only the dialog, so the activity keeps running.
 */
package app.clean.dialog.listener;

import android.app.Dialog;
import android.view.View;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.download.cache.DownloadManager2;

import com.talmetec.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

public class ReportDismissClickListener implements View.OnClickListener {
    public final ShowDialogRunnable handler;
    public final int position;
    public final Dialog dialog;

    public ReportDismissClickListener(ShowDialogRunnable handler, int position, Dialog dialog) {
        this.handler = handler;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String event;
        Map<String, Object> params;

        if (handler.item.isForced()) {
            params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 34), position);
            event = StringDecoder.decode(new byte[]{}, 76);
        } else {
            params = new HashMap<>();
            params.put(Base64CipherKt.decryptBase64(new byte[]{}, 175), position);
            event = Base64CipherKt.decryptBase64(new byte[]{}, 181);
        }
        AnalyticsTracker.trackEventWithObjects(event, params);

        // A null manager means there is nothing to cancel, so only the dismiss follows.
        DownloadManager2 manager = handler.cleanDialog.downloadManager;
        if (manager != null) {
            manager.cancel(handler.item.getUrl());
        }
        // This closes the dialog alone, unlike the exit listener, which finishes the activity and
        // the process.
        dialog.dismiss();
    }
}
