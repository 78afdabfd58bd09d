/*
 * Declares the callbacks an analytics channel can receive: app and activity lifecycle, events,
 * sign-in, level progress and in-game economy. A concrete channel must implement every abstract
 * member. The remaining methods have empty bodies, so a channel overrides only the hooks it
 * supports, and callers can invoke any hook on any channel without checking whether it is handled.
 * No state is held here.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class StatsChannel {

    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);

    public abstract void setDebugMode(boolean debug);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String label);

    public abstract void event(Context context, String eventId, HashMap<String, String> map);

    /**
     * The body is empty, so an event that carries a numeric value is dropped unless a subclass
     * overrides this. It does not fall back to the three-argument event overload.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {}

    /**
     * Each subclass decides what the returned boolean means. Nothing here reads it.
     */
    public abstract boolean init(Context context);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void profileSignIn(String userId);

    public abstract void profileSignIn(String provider, String userId);

    public abstract void profileSignOff();


    /**
     * Lets a channel receive the GL10 handle of the current OpenGL ES context.
     */
    public abstract void setOpenGLContext(GL10 gl10);

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String info);

    public abstract void failLevel(String level, String info);

    public abstract void use(String item, int count, double price);

    public abstract void bonus(double amount, int source);

    public abstract void bonus(String item, int count, double price, int source);

    public abstract void pay(double money, double amount, int source);

    public abstract void pay(double money, String item, int count, double price, int source);

    public abstract void buy(String item, int count, double price);

    /**
     * This hook and all the hooks below it have empty bodies. A subclass that does not override
     * one ignores that call without any error.
     */
    public void onPageStart(String pageName) {

    }

    public void onPageEnd(String pageName) {
    }

    public void crashUpload(String crashStack, HashMap<String, Object> commonData) {

    }

    public void realTimeUpload(String eventName, HashMap<String, Object> data) {

    }

    /**
     * Takes a generic map of parameters. trackCustomParameter, below it, takes only a uid string.
     */
    public void trackCommonParameter(Map<String, Object> map) {

    }

    public void trackCustomParameter(String uid) {

    }

    public void setFirstLaunchEvent(Context context, List<String> list) {

    }

    public void setAccountId(String userId) {

    }
}
