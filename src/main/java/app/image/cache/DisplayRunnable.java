/*
 * Delivers a decoded bitmap to a LoadTask's listener when run, after LoadTask posts it to the main
 * handler; anything the listener throws is printed, not propagated.
 */
package app.image.cache;

import android.graphics.Bitmap;

public class DisplayRunnable implements Runnable {

    public final LoadTask loadTask;
    public final Bitmap bitmap;

    public DisplayRunnable(final LoadTask loadTask, final Bitmap bitmap) {
        this.loadTask = loadTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            this.loadTask.listener.onSuccess(loadTask.key, this.bitmap);
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }
}
