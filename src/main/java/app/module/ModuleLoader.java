/*
 * Loads modules by class name and reports once when loading counts as finished. init runs a single
 * time: it reflectively creates and initializes every class listed in moduleClassNames and keeps
 * those whose init returns true. It then calls finish with code 1 at once if the list is empty, or
 * with code 2 after five seconds otherwise. finish logs the code and, if a callback is registered
 * at that moment, posts it to the main handler, where it runs at most once and is then cleared.
 */
package app.module;

import java.util.ArrayList;
import java.util.List;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.ads.core.sdk.AdManager;
import app.ad.log.Logger;
import app.ad.log.MainHandler;
import app.dispatch.singleton.ClassSingleton;

public class ModuleLoader extends ClassSingleton {
    static {
        // 类加载时调用一次解码，结果不使用
        StringDecoder.decode(new byte[]{}, 228);
    }

    /**
     * Static and read by init and loadAll; names must be added before init for them to load.
     */
    public static final List<String> moduleClassNames = new ArrayList<String>();
    public static final ModuleLoader instance = instance();
    public final List<AppModule> loadedModules = new ArrayList<AppModule>();
    /**
     * Set before loading starts, so a repeat init call, even one made from inside a module's init,
     * returns without loading again.
     */
    public boolean initialized = false;
    public ModuleLoader.FinishCallback callback = null;

    public interface LoaderMarker {
    }

    public interface FinishCallback {
        void onFinish();
    }

    public static ModuleLoader instance() {
        return (ModuleLoader) ClassSingleton.getInstance(ModuleLoader.class);
    }

    // The loader is made when the application is attached; its modules load at init.
    public void onApplicationAttached(android.app.Application application) {
    }

    public void setCallback(ModuleLoader.FinishCallback cb) {
        this.callback = cb;
    }

    public final void loadAll() {
        for (String name : moduleClassNames) {
            this.loadModule(name);
        }
    }

    /**
     * Returns true once a matching class was instantiated and its init ran, even when init
     * returned false and the module was dropped. Returns false for null, for classes that are not
     * AppModule subclasses, and when lookup, construction or init throws.
     */
    public final boolean loadModule(String className) {
        if (className == null) {
            return false;
        } else {
            try {
                Class<AppModule> appModuleClass = AppModule.class;
                Class<?> clazz = Class.forName(className);
                if (appModuleClass.isAssignableFrom(clazz)) {
                    AppModule module = (AppModule) clazz.newInstance();
                    // 只有初始化成功的模块才会被保留
                    if (module.init(AdManager.getInstance().getApplication())) {
                        this.loadedModules.add(module);
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    public void init() {
        if (!this.initialized) {
            this.initialized = true;
            this.loadAll();
            if (moduleClassNames.size() > 0) {
                this.scheduleRetry();
            } else {
                // Runs synchronously inside init, so with no module names the callback fires only
                // if it was set before init was called.
                this.finish(1);
            }

        }
    }

    // 5秒后以状态2结束
    public void scheduleRetry() {
        MainHandler.postDelayed(new Runnable() {
            public void run() {
                ModuleLoader.this.finish(2);
            }
        }, 5000L);
    }

    public void finish(int code) {
        String message = StringDecoder.decode(new byte[]{}, 9) + code;
        Logger.logInfo(Base64CipherKt.decode(new byte[]{}, 142), message);
        if (this.callback != null) {
            if (2 == code) {
                Logger.logInfo(Base64CipherKt.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 42));
            }

            MainHandler.post(new Runnable() {
                public void run() {
                    // Checked again because an earlier posted run may already have fired and
                    // cleared the callback, so calling finish twice still notifies only once.
                    if (ModuleLoader.this.callback != null) {
                        ModuleLoader.this.callback.onFinish();
                        ModuleLoader.this.callback = null;
                    }

                }
            });
        }

    }
}
