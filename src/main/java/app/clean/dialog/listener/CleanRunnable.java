/*
 * Wraps a ShowDialogRunnable so that its dialog, activity, item and position can be handed to
 * CleanDialog.processItem later, as a Runnable.
 */
package app.clean.dialog.listener;

public class CleanRunnable implements Runnable {
    public final ShowDialogRunnable handler;

    public CleanRunnable(ShowDialogRunnable showDialogRunnable) {
        this.handler = showDialogRunnable;
    }

    @Override
    public void run() {
        ShowDialogRunnable showDialogRunnable = handler;
        CleanDialog.processItem(showDialogRunnable.cleanDialog, showDialogRunnable.activity, showDialogRunnable.item, showDialogRunnable.position);
    }
}
