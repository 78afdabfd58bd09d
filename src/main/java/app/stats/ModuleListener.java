/*
 * Gives every StatsChannel hook listed here an empty body, so a concrete subclass compiles by
 * overriding only the calls it handles; whatever it leaves alone is silently dropped.
 */
package app.stats;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import analytics.bridge.StatsChannel;

/**
 * An analytics plugin that takes only events, pay and the activity lifecycle: the other
 * calls of {@link StatsChannel} do nothing here, so EventHub loads it like any plugin.
 */
public abstract class ModuleListener extends StatsChannel {

    /**
     * Empty by default; events reach a plugin only if its subclass overrides this.
     */
    public void trackEvent(Context context, String eventId, HashMap<String, String> params) {
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    /**
     * Both sign-in overloads are empty, so a subclass that wants the user id must override the one
     * its callers use.
     */
    @Override
    public void profileSignIn(String userId) {
    }

    @Override
    public void profileSignIn(String provider, String userId) {
    }

    @Override
    public void profileSignOff() {
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {
    }

    @Override
    public void setPlayerLevel(int level) {
    }

    @Override
    public void startLevel(String level) {
    }

    @Override
    public void finishLevel(String level, String info) {
    }

    @Override
    public void failLevel(String level, String info) {
    }

    @Override
    public void use(String item, int count, double price) {
    }

    /**
     * Both bonus overloads do nothing, so rewards reported through this plugin are dropped unless
     * a subclass overrides them.
     */
    @Override
    public void bonus(double amount, int source) {
    }

    @Override
    public void bonus(String item, int count, double price, int source) {
    }

    @Override
    public void buy(String item, int count, double price) {
    }
}
