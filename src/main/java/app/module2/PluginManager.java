/*
 * Keeps the registered modules and the application context taken from either Application callback,
 * and runs their init and reInit with that context. init should come after one of those callbacks,
 * or the modules receive a null context.
 */
package app.module2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the {@link BaseModule} plugins: each one's init when the SDK inits, and its reInit
 * once when the SDK inits again.
 */
public final class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    public final List<BaseModule> modules = new ArrayList<>();
    private Context context;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application application) {
        context = application;
    }

    public void applicationOnCreate(Application application) {
        context = application;
    }

    /**
     * The first call inits each module, the second reInits it, and later calls skip it; a module
     * added late gets init on its first pass.
     */
    public void init() {
        for (BaseModule module : modules) {
            if (!module.isExecInit) {
                module.isExecInit = true;
                module.init(context);
            } else if (!module.isExecReInit) {
                module.isExecReInit = true;
                module.reInit(context);
            }
        }
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }
}
