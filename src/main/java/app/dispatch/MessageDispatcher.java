package app.dispatch;

import android.os.Handler;
import android.os.Looper;

/** The main looper's handler that the project posts its UI work to. */
public final class MessageDispatcher {

    private static Handler handler;

    private MessageDispatcher() {
    }

    public static synchronized Handler getInstance() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
