/*
 * Handles the start button of a clean dialog without dismissing it, so startClean can still update
 * the title, message and progress views. It reads a string through SpHelper keyed by the item's
 * URL, then branches on the item type. Type 0 starts at once. Type 1 calls tryOpenInstalledApp
 * with this app's package name, and type 2 passes the URL to openUri. Each of these starts the
 * clean only when that call returns false.
 */
package app.clean.dialog.listener;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ad.log.Logger;
import app.ad.log.SpHelper;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import com.deviceinfo.DeviceInfoHelper;

public class StartCleanClickListener implements View.OnClickListener {
    public final ShowDialogRunnable handler;
    public final TextView titleView;
    public final TextView messageView;
    public final ProgressBar progressBar;
    public final int mode;

    public StartCleanClickListener(ShowDialogRunnable handler, TextView titleView, TextView messageView, ProgressBar progressBar, int mode) {
        this.handler = handler;
        this.titleView = titleView;
        this.messageView = messageView;
        this.progressBar = progressBar;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        String path = handler.item.getUrl();
        // An empty string is the fallback value passed for a URL that has nothing stored.
        String paramKey = SpHelper.getString(Base64CipherKt.decryptBase64(new byte[]{}, 236), path, "");

        if (handler.item.getType() == 0) {
            handler.cleanDialog.startClean(handler.activity, paramKey, handler.item, titleView, messageView, progressBar, mode);
            return;
        }
        // Types 1 and 2 only start when the handler did not take over; other types do nothing
        if (handler.item.getType() != 1) {
            if (handler.item.getType() != 2) return;
            Logger.logMessage(Base64CipherKt.decryptBase64(new byte[]{}, 243),
                    StringDecoder.decode(new byte[]{}, 154));
            if (DeviceInfoHelper.openUri(handler.item.getUrl())) return;
            handler.cleanDialog.startClean(handler.activity, paramKey, handler.item, titleView, messageView, progressBar, mode);
        } else {
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 112),
                    StringDecoder.decode(new byte[]{}, 155));
            String pkg = handler.activity.getPackageName();
            // init receives the activity before tryOpenInstalledApp runs, and the package name is
            // read first.
            DeviceInfoHelper.init(handler.activity);
            if (DeviceInfoHelper.tryOpenInstalledApp(pkg)) return;
            handler.cleanDialog.startClean(handler.activity, paramKey, handler.item, titleView, messageView, progressBar, mode);
        }
    }
}
