/*
 * Handles the confirm button of a clean dialog by dismissing the dialog, reading a string through
 * SpHelper keyed by the item's URL, and branching on the item type. Type 0 calls
 * startConfirmedClean at once. Types 1 and 2 first log a message and call a DeviceInfoHelper
 * method, and they call startConfirmedClean only when that call returns false. The views and mode
 * go unchanged to startConfirmedClean.
 */
package app.clean.dialog.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ad.log.Logger;
import app.ad.log.SpHelper;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import com.deviceinfo.DeviceInfoHelper;

public class ConfirmCleanClickListener implements View.OnClickListener {
    public final ShowDialogRunnable handler;
    public final Dialog dialog;
    public final TextView messageView;
    public final ProgressBar progressBar;
    public final int mode;

    public ConfirmCleanClickListener(ShowDialogRunnable handler, Dialog dialog, TextView messageView, ProgressBar progressBar, int mode) {
        this.handler = handler;
        this.dialog = dialog;
        this.messageView = messageView;
        this.progressBar = progressBar;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // The dismiss comes before any branch, so the dialog closes even when the type leads to no
        // clean.
        dialog.dismiss();
        String path = handler.item.getUrl();
        // The item's URL is the lookup key, and an empty string is passed as the fallback value.
        String paramKey = SpHelper.getString(StringDecoder.decode(new byte[]{}, 167), path, "");

        if (handler.item.getType() == 0) {
            handler.cleanDialog.startConfirmedClean(handler.activity, paramKey, handler.item, messageView, progressBar, mode);
            return;
        }
        // Types 1 and 2 only start when the handler did not take over; other types do nothing
        if (handler.item.getType() != 1) {
            if (handler.item.getType() != 2) return;
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 166),
                    Base64CipherKt.decryptBase64(new byte[]{}, 216));
            // A true result from openUri ends the click here, so no clean is started for this
            // item.
            if (DeviceInfoHelper.openUri(handler.item.getUrl())) return;
            handler.cleanDialog.startConfirmedClean(handler.activity, paramKey, handler.item, messageView, progressBar, mode);
        } else {
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 147),
                    Base64CipherKt.decryptBase64(new byte[]{}, 8));
            // init receives the activity before tryOpenInstalledApp is called with this app's own
            // package name.
            DeviceInfoHelper.init(handler.activity);
            if (DeviceInfoHelper.tryOpenInstalledApp(handler.activity.getPackageName())) return;
            handler.cleanDialog.startConfirmedClean(handler.activity, paramKey, handler.item, messageView, progressBar, mode);
        }
    }
}
