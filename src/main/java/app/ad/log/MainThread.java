/*
 * Runs the block at once when called on the main looper's thread; otherwise hands it to
 * MainHandler.post.
 */
package app.ad.log;

import android.os.Looper;

public class MainThread {
    public static void runOnMainThread(Runnable block) {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isMainThread) {
            block.run();
            return;
        }
        MainHandler.post(block);
    }
}
