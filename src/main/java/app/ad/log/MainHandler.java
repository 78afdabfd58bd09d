/*
 * Gives static access to one shared Handler from MessageDispatcher; the nested holder class defers
 * fetching it until first use, since Java initializes a class only when it is first accessed.
 */
package app.ad.log;

import android.os.Handler;

import app.dispatch.MessageDispatcher;

public class MainHandler {

    public static class HandlerHolder {
        public static final Handler handler = MessageDispatcher.getInstance();

        public static Handler getHandler() {
            return handler;
        }
    }


    public static Handler getHandler() {
        return HandlerHolder.getHandler();
    }


    public static void post(final Runnable runnable) {
        HandlerHolder.getHandler().post(runnable);
    }

    public static void postDelayed(final Runnable runnable, long delay) {
        HandlerHolder.getHandler().postDelayed(runnable, delay);
    }

}
