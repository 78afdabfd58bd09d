package app.clean.dialog.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import app.ad.log.FileOpener;
import app.ad.log.SpHelper;
import app.crypto.text.StringDecoder;
import app.download.cache.DownloadManager2;
import app.download.cache.ProgressEvent;

/**
 * The app-update dialog: the new version's message over the game, the update downloaded with its
 * progress shown on the dialog, then its package opened to install. Update type 1 is forced (download
 * or leave the game), type 2 optional (update or later); type 0 shows nothing.
 */
public class CleanDialog {

    /** The update config: its type ("0", "1" or "2") and the message shown for the new version. */
    public static class Config {
        private final String cleanType;
        private final String message;

        public Config(String cleanType, String message) {
            this.cleanType = cleanType;
            this.message = message;
        }

        public String getCleanType() {
            return cleanType;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Config config;
    public DownloadManager2 downloadManager;

    public CleanDialog(Config config) {
        this.config = config;
    }

    static Config access$000(CleanDialog dialog) {
        return dialog.config;
    }

    /** The dialog on the activity now; without one, the update is downloaded in the background a little later. */
    public void show(Activity activity, UpdateInfo info, boolean showDialog) {
        activity.runOnUiThread(new ShowDialogRunnable(this, showDialog, activity, info));
    }

    /** The dialog with the app's own update icon: the message, and download (or install) and, unless forced, later. */
    static void showWithIcon(final CleanDialog dialog, final Activity activity, int iconId, final UpdateInfo info, final int cleanType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setIcon(iconId)
                .setMessage(dialog.config.getMessage()).setCancelable(!info.isForced())
                .setPositiveButton(android.R.string.ok, (d, which) -> dialog.startConfirmedClean(activity, "", info, null, null, cleanType));
        if (!info.isForced()) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }

    /** The update without a dialog: downloaded in the background, then opened to install. */
    static void processItem(CleanDialog dialog, Activity activity, UpdateInfo info, int position) {
        dialog.startConfirmedClean(activity, "", info, null, null, position);
    }

    /** The dialog's download button: installs a package already downloaded, else downloads it with progress on the dialog. */
    public void startClean(Activity activity, String path, UpdateInfo info, TextView button, TextView title, ProgressBar progressBar, int mode) {
        Object tag = button == null ? null : button.getTag();
        download(activity, TextUtils.isEmpty(path) && tag != null ? tag.toString() : path, info, button, progressBar, mode);
    }

    /** The download after the dialog is gone (the optional update's "update"). */
    public void startConfirmedClean(Activity activity, String path, UpdateInfo info, TextView label, ProgressBar progressBar, int mode) {
        download(activity, path, info, label, progressBar, mode);
    }

    private void download(final Activity activity, String path, final UpdateInfo info, final TextView label,
            final ProgressBar progressBar, final int mode) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            FileOpener.openFile(activity, new File(path));
            return;
        }
        if (downloadManager == null) {
            downloadManager = DownloadManager2.getInstance(activity);
        }
        long id = downloadManager.enqueue(new DownloadManager2.DownloadTask(info.getUrl()).setOverwrite(true));
        downloadManager.addListener(id, event -> {
            if (progressBar != null) {
                progressBar.setProgress(event.progress);
            }
            if (event.state == ProgressEvent.STATE_DONE) {
                info.setDownloaded(true);
                // The file is kept under the key the dialog looks for it by, per update type.
                SpHelper.putString4(StringDecoder.decode(new byte[]{}, mode == 2 ? 229 : 88), info.getVersionKey(), event.path);
                if (label != null) {
                    label.setTag(event.path);
                }
                FileOpener.openFile(activity, new File(event.path));
            }
        });
    }
}
